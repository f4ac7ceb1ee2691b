package unnamed;

import java.util.function.Supplier;

import ca.melrezo.spillty.LocationService;

/** Creates LocationService's location client for its LazyValue (kind 1, the only kind used). */
public final class ClientFactory implements Supplier<Object> {
    private final int kind;
    private final LocationService service;

    public ClientFactory(int kind, LocationService service) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public Object get() {
        return new FusedLocationClient(service);
    }
}
