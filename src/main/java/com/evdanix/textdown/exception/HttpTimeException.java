package com.evdanix.textdown.exception;

/**
 * A download that failed on the network or while its body was written to the file.
 */
public class HttpTimeException extends RuntimeException {
    public HttpTimeException(String detailMessage) {
        super(detailMessage);
    }
}
