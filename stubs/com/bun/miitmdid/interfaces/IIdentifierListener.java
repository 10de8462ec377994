package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA OAID SDK's result callback.
 */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
