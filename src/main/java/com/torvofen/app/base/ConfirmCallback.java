package com.torvofen.app.base;

/**
 * Told when the user confirms a dialog, with the value the dialog confirms.
 */
public interface ConfirmCallback<T> {
    void onConfirm(T t);
}
