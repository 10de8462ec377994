package com.torvofen.app.bean;

import java.io.Serializable;

/**
 * The answer to a verification-code request: the code that was sent by SMS.
 */
public class VerCode implements Serializable {

    private String captcha;

    public String getCaptcha() {
        return captcha;
    }
}
