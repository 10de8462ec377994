package com.evdanix.duiba.base_core.eventbus

/**
 * Posted on the EventBus once the user has signed out; screens that show user data reload on it.
 */
class OutLoginSuccessEvent
