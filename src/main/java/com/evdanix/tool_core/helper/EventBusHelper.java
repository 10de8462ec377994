/*
 * Thin static wrappers over greenrobot's default EventBus; registerIfNeeded checks isRegistered
 * first because registering the same subscriber twice makes EventBus throw.
 */
package com.evdanix.tool_core.helper;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {
    public static void post(Object event){
        EventBus.getDefault().post(event);
    }
    public static void postSticky(Object event){
        EventBus.getDefault().postSticky(event);
    }
    public  static void registerIfNeeded(Object object){
        if(!EventBus.getDefault().isRegistered(object)){
            EventBus.getDefault().register(object);
        }
    }

    public static void unregister(Object object) {
        EventBus.getDefault().unregister(object);
    }
}
