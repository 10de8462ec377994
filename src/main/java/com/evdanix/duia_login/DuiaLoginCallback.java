package com.evdanix.duia_login;

/**
 * The outcome of a sign-in through the vendor's account app.
 */
public interface DuiaLoginCallback {

    void onSuccess(String token);

    void onError(int code, String message);

    void onCancel();
}
