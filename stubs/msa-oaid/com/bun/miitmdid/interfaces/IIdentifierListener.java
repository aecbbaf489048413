/**
 * Plain stand-in for the MSA OAID SDK (com.bun.miitmdid), a device-identifier SDK that no registry
 * serves: the callback that receives the IdSupplier.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
