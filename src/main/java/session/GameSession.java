package session;

import com.brinonex.net.GameClient;
import com.brinonex.net.GameEventListener;
import com.brinonex.net.service.event.OnlineEvent;
import com.brinonex.net.service.event.PushMsgEvent;

import config.GameClientConfig;

/**
 * One connection's state: the gateway's address and token, the RSA key (the config's app key),
 * and the client whose listener gets the online, offline and push events the processors post.
 */
public class GameSession extends GameClientConfig {

    private String ip;
    private int port;
    private String token;
    private GameClient client;

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * The host is the address given to setIp; there is no separate host field.
     */
    public String getHost() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The key is kept as the config's app key; this class has no RSA field of its own.
     */
    public void setRsaPrivateKey(String rsaPrivateKey) {
        setAppKey(rsaPrivateKey);
    }

    public GameClient getClient() {
        return client;
    }

    public void setClient(GameClient client) {
        this.client = client;
    }

    @Override
    protected void onEvent(Object event) {
        // Events that arrive before setClient, or while the client has no listener, are dropped.
        GameEventListener listener = client == null ? null : client.getListener();
        if (listener == null) {
            return;
        }
        // Only online and push events are forwarded; any other event type is ignored.
        if (event instanceof OnlineEvent) {
            listener.onOnlineEvent((OnlineEvent) event);
        } else if (event instanceof PushMsgEvent) {
            listener.onPushMsgEvent((PushMsgEvent) event);
        }
    }
}
