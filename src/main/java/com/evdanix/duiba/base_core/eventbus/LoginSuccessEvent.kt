package com.evdanix.duiba.base_core.eventbus

/**
 * Posted on the EventBus once a user has signed in; screens that show user data reload on it.
 */
class LoginSuccessEvent
