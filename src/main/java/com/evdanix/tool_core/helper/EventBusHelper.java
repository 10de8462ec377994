package com.evdanix.tool_core.helper;

import org.greenrobot.eventbus.EventBus;

/**
 * Static shortcuts to EventBus.getDefault(), so every call goes to the same process-wide bus.
 */
public class EventBusHelper {
    public static void post(Object event){
        EventBus.getDefault().l(event);
    }
    public static void postSticky(Object event){
        EventBus.getDefault().o(event);
    }
    public  static void registerIfNeeded(Object object){
        if(!EventBus.getDefault().j(object)){
            EventBus.getDefault().q(object);
        }
    }

    public static void unregister(Object object) {
        EventBus.getDefault().t(object);
    }
}
