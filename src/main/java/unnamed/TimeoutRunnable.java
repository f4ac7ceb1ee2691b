/*
 * Runnable that, once run, calls finishJob on the notify worker service it was given; the kind
 * value is stored but never read here.
 */
package unnamed;

import ca.melrezo.spillty.NotifyWorkerService;

/** Ends the notify worker's job when its time is up. */
public final class TimeoutRunnable implements Runnable {
    public final int kind;
    public final NotifyWorkerService service;

    public TimeoutRunnable(int kind, NotifyWorkerService service) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public void run() {
        service.finishJob();
    }
}
