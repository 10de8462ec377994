/*
 * Checks EventBusHelper's static bus with one subscriber. Registering it twice still delivers
 * "one" a single time, and after unregistering, "two" never arrives, so the list holds just "one".
 */
package com.evdanix.tool_core.helper;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

/** The process-wide bus: a subscriber registered twice gets each event once, and none after unregistering. */
public class EventBusHelperTest {

    public static class Listener {
        /**
         * Records each String event in the order it arrives, so a duplicate delivery would show up
         * as a repeat.
         */
        final List<String> got = new ArrayList<>();

        @Subscribe
        public void onEvent(String event) {
            got.add(event);
        }
    }

    @Test
    public void registerIfNeededPostAndUnregister() {
        Listener listener = new Listener();
        EventBusHelper.registerIfNeeded(listener);
        EventBusHelper.registerIfNeeded(listener);
        EventBusHelper.post("one");
        EventBusHelper.unregister(listener);
        EventBusHelper.post("two");
        assertEquals(List.of("one"), listener.got);
    }
}
