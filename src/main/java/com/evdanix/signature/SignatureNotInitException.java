package com.evdanix.signature;

/**
 * Thrown when a request is signed before the signing token was set.
 */
public class SignatureNotInitException extends RuntimeException {
    public SignatureNotInitException(String message) {
        super(message);
    }
}
