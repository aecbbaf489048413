/*
 * Tests the push connection at three levels: ConnectionManager against a local PushGateway over
 * TCP, the Netty pipeline with its heartbeat on an EmbeddedChannel, and TcpChannel's report of a
 * refused connect. The first test gives the client the gateway's address, token and RSA private
 * key through AccountMgr. It then waits on blocking queues that listener callbacks fill from other
 * threads.
 */
package app.tcpchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brinonex.net.ChannelListener;
import com.brinonex.net.NetGatewayInfo;
import com.brinonex.net.TcpChannel;
import com.brinonex.net.handler.HeartbeatHandler;
import com.brinonex.net.handler.codec.DecodeHandler;
import com.brinonex.net.handler.codec.EncodeHandler;
import com.brinonex.net.handler.codec.ResponseHandler;
import com.brinonex.net.message.GatewayMessageCode;
import com.brinonex.net.service.GameMessageService;
import com.brinonex.net.service.event.OnlineEvent;
import com.brinonex.net.service.event.OnlineEventListener;
import com.brinonex.net.service.event.PushMsgEvent;
import com.brinonex.net.service.event.PushMsgEventListener;
import com.ld.sdk.account.api.AccountMgr;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import io.netty.buffer.ByteBuf;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import pushgateway.PushGateway;
import session.GameSession;

@RunWith(RobolectricTestRunner.class)
public class PushChannelTest {

    /**
     * Gateway info on the loopback address; the connect-failure test passes null as the key
     * because it never reaches a server.
     */
    private static NetGatewayInfo gatewayAt(int port, String token, String rsaPrivateKey) {
        NetGatewayInfo info = new NetGatewayInfo();
        info.ip = "127.0.0.1";
        info.port = port;
        info.token = token;
        info.rsaPrivateKey = rsaPrivateKey;
        return info;
    }

    @Test
    public void startedChannelCompletesHandshakeAndDeliversPushAndOffline() throws Exception {
        LinkedBlockingQueue<OnlineEvent> onlineEvents = new LinkedBlockingQueue<>();
        LinkedBlockingQueue<String> pushes = new LinkedBlockingQueue<>();
        // Try-with-resources closes the gateway only after the inner finally has released the
        // manager and cleared the gateway info.
        try (PushGateway gateway = new PushGateway("token-1").start()) {
            AccountMgr.getInstance().setNetGateway(gatewayAt(gateway.getPort(), "token-1", gateway.getRsaPrivateKey()));
            ConnectionManager manager = ConnectionManager.getInstance();
            // Online and offline events share one queue, so they are read back in the order they
            // happened.
            manager.addListener(new OnlineEventListener() {
                @Override
                public void onlineEvent(OnlineEvent event) {
                    onlineEvents.add(event);
                }

                @Override
                public void outlineEvent(OnlineEvent event) {
                    onlineEvents.add(event);
                }
            });
            manager.addListener((PushMsgEventListener) event -> pushes.add(event.getMsgbody()));
            try {
                // Waits up to ten seconds for the handshake; online status 1 marks it done.
                manager.start();
                OnlineEvent online = onlineEvents.poll(10, TimeUnit.SECONDS);
                assertNotNull("handshake not completed", online);
                assertEquals(1, online.getOnlineStatus());

                // Gzipped, then encrypted with the key the handshake unwrapped.
                gateway.push("{\"msg\":\"维护通知\"}");
                assertEquals("{\"msg\":\"维护通知\"}", pushes.poll(10, TimeUnit.SECONDS));

                // A kick-out arrives as an offline event with status 0, carrying the gateway's
                // text unchanged.
                gateway.kickOut("在其他设备登录");
                OnlineEvent offline = onlineEvents.poll(10, TimeUnit.SECONDS);
                assertEquals(0, offline.getOnlineStatus());
                assertEquals("在其他设备登录", offline.getOfflineDesc());

                // handlerThread is private, so reflection fetches it to show that release ends the
                // thread instead of leaving it to reconnect.
                Field field = ConnectionManager.class.getDeclaredField("handlerThread");
                field.setAccessible(true);
                Thread reconnectThread = (Thread) field.get(manager);
                manager.release();
                // Waits up to five seconds; a thread still alive after that fails the assertion.
                reconnectThread.join(5000);
                assertFalse("release stops the reconnect loop", reconnectThread.isAlive());
            } finally {
                // Also runs when an assertion fails, so the manager is released and the static
                // gateway info is cleared either way.
                manager.release();
                AccountMgr.getInstance().setNetGateway(null);
            }
        }
    }

    @Test
    public void heartbeatGoesOutEveryMinuteAndItsAnswerIsConsumed() throws Exception {
        HeartbeatHandler heartbeat = new HeartbeatHandler();
        heartbeat.setEnabled(true);
        // Encoder, frame decoder, decoder, response handler and heartbeat in one pipeline. The
        // frame decoder reads a 4-byte length at offset 0 with adjustment -4, so the length counts
        // its own field: a value of 20 means 16 more bytes. Frames up to 4194304 bytes pass, and
        // the header is kept.
        EmbeddedChannel channel = new EmbeddedChannel(new EncodeHandler(new GameSession()),
                new LengthFieldBasedFrameDecoder(4194304, 0, 4, -4, 0), new DecodeHandler(),
                new ResponseHandler(GameMessageService.getInstance()), heartbeat);

        // EmbeddedChannel's clock is virtual: moving it 60 seconds and running the due tasks fires
        // the heartbeat timer at once.
        channel.advanceTimeBy(60, TimeUnit.SECONDS);
        channel.runScheduledPendingTasks();
        ByteBuf sent = channel.readOutbound();
        // The message id sits as an int at byte offset 8 of the encoded frame.
        assertEquals(GatewayMessageCode.Heartbeat.getMessageId(), sent.getInt(8));
        sent.release();

        byte[] answer = ("{\"serverTime\":" + System.currentTimeMillis() + "}").getBytes(StandardCharsets.UTF_8);
        // A heartbeat answer framed the way the gateway frames it; readInbound returning null
        // shows the pipeline consumed it instead of passing it on.
        channel.writeInbound(PushGateway.frame(1, PushGateway.HEARTBEAT, answer, null, false));
        assertNull(channel.readInbound());

        // Another heartbeat after a second minute shows the timer is set again after each send.
        channel.advanceTimeBy(60, TimeUnit.SECONDS);
        channel.runScheduledPendingTasks();
        ByteBuf next = channel.readOutbound();
        assertNotNull("heartbeat not rescheduled", next);
        next.release();
        channel.finishAndReleaseAll();
    }

    @Test
    public void failedConnectIsReported() throws Exception {
        int closedPort;
        // Binding port 0 gets a free port, and closing the socket at once leaves nothing listening
        // there, so the connect is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        CountDownLatch failed = new CountDownLatch(1);
        TcpChannel channel = new TcpChannel();
        channel.setListener(new ChannelListener() {
            @Override
            public void onPushMsg(PushMsgEvent event) {
            }

            @Override
            public void onOnlineEvent(OnlineEvent event) {
            }

            @Override
            public void onConnectFailed() {
                failed.countDown();
            }

            @Override
            public void onDisconnected() {
            }
        });
        try {
            // The failure may be reported later, so the latch waits up to ten seconds for
            // onConnectFailed.
            channel.connect(gatewayAt(closedPort, "token-1", null));
            assertTrue("failed connect not reported", failed.await(10, TimeUnit.SECONDS));
        } finally {
            channel.close();
        }
    }
}
