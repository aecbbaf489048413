/**
 * Stand-in for the LD account SDK's AccountMgr (com.ld.sdk.account.api), not published. The real
 * keep-alive asks the account server for the push gateway of the signed-in account; here
 * startKeepAlive hands back, at once, the gateway the setting setNetGateway names (a test points it
 * at the gateway stand-in on 127.0.0.1, stubs/push-gateway). With none set it gives null.
 */
package com.ld.sdk.account.api;

import com.brinonex.net.NetGatewayInfo;
import com.ld.sdk.account.api.result.NetGatewayListener;

public class AccountMgr {

    private static final AccountMgr INSTANCE = new AccountMgr();

    private volatile NetGatewayInfo netGateway;

    public static AccountMgr getInstance() {
        return INSTANCE;
    }

    public void setNetGateway(NetGatewayInfo netGateway) {
        this.netGateway = netGateway;
    }

    public void startKeepAlive(NetGatewayListener listener) {
        listener.callback(netGateway);
    }
}
