package com.bokecc.sskt.base.common.exception;

/**
 * Thrown when the room client is used before the SDK was initialized.
 */
public class InitializeException extends Exception {

    public InitializeException(String message) {
        super(message);
    }
}
