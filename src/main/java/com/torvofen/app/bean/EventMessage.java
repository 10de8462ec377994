package com.torvofen.app.bean;

/**
 * EventBus message: a type code (1000 unread chat messages, 8890 login) and the value that goes
 * with it.
 */
public class EventMessage {
    private int messageType;
    private Object bean;

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public Object getBean() {
        return bean;
    }

    public void setBean(Object bean) {
        this.bean = bean;
    }
}
