/**
 * Plain stand-in for the MSA OAID SDK (com.bun.miitmdid), a device-identifier SDK that no registry
 * serves: what the SDK hands back to the listener.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    /**
     * Unlike the SDK's IdSupplier, this one has no getVAID or getAAID.
     */
    boolean isSupported();

    String getOAID();
}
