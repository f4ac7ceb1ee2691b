/*
 * Each invoke builds a new FusedLocationClient on the LocationService, so how often a client is
 * made depends on the code that calls invoke.
 */
package unnamed;

import ca.melrezo.spillty.LocationService;

import kotlin.jvm.functions.Function0;

/** Creates LocationService's location client for its lazy value (kind 1, the only kind used). */
public final class ClientFactory implements Function0<Object> {
    private final int kind;
    private final LocationService service;

    public ClientFactory(int kind, LocationService service) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public Object invoke() {
        return new FusedLocationClient(service);
    }
}
