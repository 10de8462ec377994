/*
 * Wraps the default EventBus: register and unregister check isRegistered first, so repeating
 * either call does nothing, and post hands the event straight to the bus.
 */
package pay.events;

import org.greenrobot.eventbus.EventBus;

/**
 * The pay pages' events on the default EventBus.
 */
public class EventBusUtil {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
