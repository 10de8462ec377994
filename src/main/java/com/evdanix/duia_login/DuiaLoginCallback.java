/*
 * Receives one sign-in outcome: a token on success, an error code with a message, or a cancel.
 */
package com.evdanix.duia_login;

/**
 * 第三方（账号 App）授权登录的结果
 */
public interface DuiaLoginCallback {

    void onSuccess(String token);

    void onError(int code, String message);

    void onCancel();
}
