/**
 * Stand-in for the LD account SDK's NetGatewayListener (com.ld.sdk.account.api.result), not
 * published: receives the push gateway the keep-alive fetched, or null.
 */
package com.ld.sdk.account.api.result;

import com.brinonex.net.NetGatewayInfo;

public interface NetGatewayListener {

    void callback(NetGatewayInfo info);
}
