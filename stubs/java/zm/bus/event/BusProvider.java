// Stand-in for the in-house event bus provider (zm.bus.event), written from the app's callers.
package zm.bus.event;

import com.squareup.otto.Bus;

/**
 * The app-wide Otto bus.
 */
public class BusProvider extends Bus {

    private static final BusProvider INSTANCE = new BusProvider();

    private BusProvider() {
    }

    public static BusProvider getInstance() {
        return INSTANCE;
    }
}
