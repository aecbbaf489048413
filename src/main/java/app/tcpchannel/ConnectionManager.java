/*
 * Singleton that keeps one TcpChannel connected to a gateway supplied by AccountMgr's keep-alive.
 * It fans push-message and online events out to registered listeners. start creates a dedicated
 * HandlerThread, requests a gateway, and schedules a repeating check that requests a new gateway
 * whenever no live channel exists. Gateway callbacks and channel failures are posted to that
 * handler, so the client field is changed only on its thread. release closes the channel, drops
 * all listeners and stops the thread.
 */
package app.tcpchannel;

import android.os.Handler;
import android.os.HandlerThread;

import com.brinonex.net.ChannelListener;
import com.brinonex.net.NetGatewayInfo;
import com.brinonex.net.TcpChannel;
import com.brinonex.net.service.event.OnlineEvent;
import com.brinonex.net.service.event.OnlineEventListener;
import com.brinonex.net.service.event.PushMsgEvent;
import com.brinonex.net.service.event.PushMsgEventListener;
import com.ld.sdk.account.api.AccountMgr;
import com.ld.sdk.account.api.result.NetGatewayListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 管理、维护连接的管理类 提供连接相关操作的接口
 */
public class ConnectionManager {
    private static ConnectionManager instance = null;
    /**
     * Last gateway from the keep-alive callback; set to null after a failed connect.
     */
    private NetGatewayInfo gatewayInfo = null;
    private TcpChannel client = null;
    /**
     * The thread and handler are created only by start, and the channel callbacks below post to
     * the handler.
     */
    private HandlerThread handlerThread  = null;
    private Handler handler  = null;
    private int counter;
    
    private ChannelListener channelListener = new ChannelListener() {

        @Override
        public void onPushMsg(PushMsgEvent event) {
            dispatchPushMsg(event);
        }

        @Override
        public void onOnlineEvent(OnlineEvent event) {
            notifyListenerEvent(event);
        }

        @Override
        public void onConnectFailed() {
            // Posting keeps the close and reset on the handler thread, together with
            // connectChannel.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    disconnectChannel();
                    // Dropping the gateway means the next connect uses one delivered by a fresh
                    // requestGateway callback.
                    gatewayInfo = null;
                }
            });
        }

        @Override
        public void onDisconnected() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    disconnectChannel();
                }
            });
        }
    };
    
    private int nextSequence() {
        return ++counter;
    }

    public static synchronized ConnectionManager getInstance() {
        if (instance == null) {
            instance = new ConnectionManager();
        }

        return instance;
    }

    // 取服务信息 及保活信息
    public void start() {
        // Returns at once if a live channel already exists; the thread is created only if none
        // exists yet.
        if (isConnected())
            return;
        if (handlerThread == null) {
            handlerThread = new HandlerThread("TcpChannel");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
        requestGateway();
        // Random interval from 30000 to 59999 ms, chosen on each call to start and reused by every
        // repeat.
        reconnectInterval = new Random().nextInt(30000) + 30000;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reconnects only when there is no live client; a stale client is closed before a
                // new gateway is requested.
                if (client == null || !client.isConnected()) {
                    if (client != null) {
                        client.close();
                    }
                    requestGateway();
                }
                // Reschedules itself, so the check repeats until release removes all pending
                // callbacks.
                handler.postDelayed(this, reconnectInterval);
            }
        }, reconnectInterval);
    }

    public void setPriority(int level) {
        if (client != null) {
            client.setPriority(level);
        }
    }

    private int reconnectInterval = 0;

    private void requestGateway() {
        AccountMgr.getInstance().startKeepAlive(new NetGatewayListener() {
            @Override
            public void callback(NetGatewayInfo info) {
                // A null gateway is ignored, and the state stays as it was.
                if (info != null) {
                    gatewayInfo = info;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            connectChannel();
                        }
                    });
                }
            }
        });
    }

    private void connectChannel() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The client is created once, with the listener attached, and reused until
                // disconnectChannel sets it to null.
                if (client == null) {
                    client = new TcpChannel();
                    client.setListener(channelListener);
                }
                if (!isConnected()) {
                    client.connect(gatewayInfo);
                }
            }
        });
    }

    /**
     * 断开连接
     */
    private boolean disconnectChannel() {
        if (client != null) {
            client.close();
            client = null;
        }
        return true;
    }

    private boolean isConnected() {
        return client != null && client.isConnected();
    }

    private List<OnlineEventListener> onlineListeners = new ArrayList<>();
    private List<PushMsgEventListener> pushListeners = new ArrayList<>();

    public void notifyListenerEvent(OnlineEvent event) {
        for (OnlineEventListener listener : onlineListeners) {
            // Status 1 goes to onlineEvent; any other value goes to outlineEvent.
            if (event.getOnlineStatus() == 1) {
                listener.onlineEvent(event);
            } else {
                listener.outlineEvent(event);
            }
        }
    }

    public void dispatchPushMsg(PushMsgEvent event) {
        for (PushMsgEventListener listener : pushListeners) {
            listener.pushmsgEvent(event);
        }
    }

    /**
     * An object that implements both interfaces is added only to the push listeners; objects that
     * implement neither are ignored.
     */
    public void addListener(Object listener) {
        if (listener instanceof PushMsgEventListener) {
            pushListeners.add((PushMsgEventListener) listener);
        } else if (listener instanceof OnlineEventListener) {
            onlineListeners.add((OnlineEventListener) listener);
        }
    }

    public void release() {
        disconnectChannel();
        pushListeners.clear();
        onlineListeners.clear();
        // After release, handlerThread is null, so a later start builds a new thread and handler.
        if (handlerThread != null) {
            handler.removeCallbacksAndMessages(null);
            handlerThread.quit();
            handlerThread = null;
        }
    }
}
