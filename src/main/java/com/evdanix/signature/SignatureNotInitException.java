package com.evdanix.signature;

import java.io.UnsupportedEncodingException;

/**
 * Thrown while signing when no device token was set up by init. It extends
 * UnsupportedEncodingException so that the signing methods, which declare only that exception,
 * can pass it on to their callers.
 */
public class SignatureNotInitException extends UnsupportedEncodingException {

    public SignatureNotInitException(String message) {
        super(message);
    }
}
