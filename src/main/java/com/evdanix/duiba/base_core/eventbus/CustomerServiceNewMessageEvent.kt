package com.evdanix.duiba.base_core.eventbus

/**
 * Posted on the EventBus when the customer-service chat has new messages. The count of unread
 * messages is kept in NEW_NESSAGE_COUNT, where the forum home reads it for its red dot.
 */
class CustomerServiceNewMessageEvent {
    companion object {
        @JvmField
        var NEW_NESSAGE_COUNT: Int = 0
    }
}
