package com.evdanix.duiba.base_core.eventbus;

/**
 * Posted on EventBus once a login has been stored, so open screens reload what depends on the
 * signed-in user.
 */
public class LoginSuccessEvent {
}
