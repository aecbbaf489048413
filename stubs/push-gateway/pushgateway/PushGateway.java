/**
 * Stand-in for the game's TCP push gateway, the server com.brinonex.net.GameClient talks to, which
 * no one serves here. A Netty server on 127.0.0.1 at an ephemeral port, speaking the client's
 * frames (each size field counts the frame's own 4 bytes):
 * <ul>
 * <li>client to gateway: size(4), sequence id(4), message id(4), service id(4), send time(8),
 * version(4), compress flag(1), body;</li>
 * <li>gateway to client: size(4), sequence id(4), message id(4), send time(8), version(4),
 * compress flag(1), error code(4), body.</li>
 * </ul>
 * Bodies are JSON, a push's is plain text. Message 1 carries the client's token: the gateway's
 * own token is answered with a fresh 16-character AES key behind a timestamp, RSA-encrypted
 * (1024-bit, PKCS#1 blocks) with the public half of the pair whose private key getRsaPrivateKey
 * gives, in Base64; any other token is answered with message 4 (offline). From then on bodies both
 * ways are AES-encrypted (the key text's UTF-8 bytes as an AES-128 key, ECB, PKCS#5), and a push
 * (message 3) is gzipped before that. A heartbeat (message 2) is answered with the gateway's
 * clock. push and kickOut go to every confirmed client.
 */
package pushgateway;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.util.AttributeKey;
import io.netty.util.ReferenceCountUtil;

public class PushGateway implements Closeable {

    public static final int CONFIRM = 1;
    public static final int HEARTBEAT = 2;
    public static final int PUSH = 3;
    public static final int OUT_ONLINE = 4;

    private static final AttributeKey<String> AES_KEY = AttributeKey.valueOf("pushgateway.aesKey");
    private static final Gson GSON = new Gson();

    private final String token;
    private final KeyPair rsaKeys;
    private final NioEventLoopGroup group = new NioEventLoopGroup(1);
    private final Set<Channel> confirmed = ConcurrentHashMap.newKeySet();
    private Channel server;

    public PushGateway(String token) throws Exception {
        this.token = token;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        rsaKeys = generator.generateKeyPair();
    }

    public PushGateway start() throws InterruptedException {
        server = new ServerBootstrap()
                .group(group)
                .channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new LengthFieldBasedFrameDecoder(4194304, 0, 4, -4, 0),
                                new Connection());
                    }
                })
                .bind("127.0.0.1", 0).sync().channel();
        return this;
    }

    public int getPort() {
        return ((InetSocketAddress) server.localAddress()).getPort();
    }

    /** The Base64 PKCS#8 private key a client needs to unwrap the AES key. */
    public String getRsaPrivateKey() {
        return Base64.getEncoder().encodeToString(rsaKeys.getPrivate().getEncoded());
    }

    public void push(String text) throws Exception {
        for (Channel client : confirmed) {
            client.writeAndFlush(frame(0, PUSH, text.getBytes(StandardCharsets.UTF_8), client.attr(AES_KEY).get(), true));
        }
    }

    public void kickOut(String offlineDesc) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("offlineDesc", offlineDesc);
        for (Channel client : confirmed) {
            client.writeAndFlush(frame(0, OUT_ONLINE, json(body), client.attr(AES_KEY).get(), false));
        }
    }

    @Override
    public void close() {
        if (server != null) {
            server.close();
        }
        group.shutdownGracefully(0, 1, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** A gateway-to-client frame; a null key sends the body as it is, message 1 is never encrypted. */
    public static ByteBuf frame(int seqId, int messageId, byte[] body, String aesKey, boolean compress) throws Exception {
        if (compress) {
            ByteArrayOutputStream packed = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(packed)) {
                gzip.write(body);
            }
            body = packed.toByteArray();
        }
        if (aesKey != null && messageId != CONFIRM) {
            body = aes(Cipher.ENCRYPT_MODE, aesKey, body);
        }
        ByteBuf out = Unpooled.buffer(29 + body.length);
        out.writeInt(29 + body.length);
        out.writeInt(seqId);
        out.writeInt(messageId);
        out.writeLong(System.currentTimeMillis());
        out.writeInt(0);
        out.writeByte(compress ? 1 : 0);
        out.writeInt(0);
        out.writeBytes(body);
        return out;
    }

    private static byte[] aes(int mode, String keyText, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyText.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher.doFinal(data);
    }

    private static byte[] json(JsonObject body) {
        return GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
    }

    private byte[] wrapKey(String aesKey) throws Exception {
        byte[] plain = (System.currentTimeMillis() + aesKey).getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, rsaKeys.getPublic());
        ByteArrayOutputStream wrapped = new ByteArrayOutputStream();
        for (int off = 0; off < plain.length; off += 117) {
            wrapped.write(cipher.doFinal(plain, off, Math.min(117, plain.length - off)));
        }
        return wrapped.toByteArray();
    }

    private class Connection extends ChannelInboundHandlerAdapter {

        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
            ByteBuf in = (ByteBuf) msg;
            try {
                in.readInt();
                int seqId = in.readInt();
                int messageId = in.readInt();
                in.readInt();
                in.readLong();
                in.readInt();
                byte compressFlag = in.readByte();
                byte[] body = new byte[in.readableBytes()];
                in.readBytes(body);
                String aesKey = ctx.channel().attr(AES_KEY).get();
                if (aesKey != null && messageId != CONFIRM && body.length > 0) {
                    body = aes(Cipher.DECRYPT_MODE, aesKey, body);
                }
                if (compressFlag == 1) {
                    body = new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes();
                }
                if (messageId == CONFIRM) {
                    confirm(ctx.channel(), seqId, new String(body, StandardCharsets.UTF_8));
                } else if (messageId == HEARTBEAT) {
                    JsonObject answer = new JsonObject();
                    answer.addProperty("serverTime", System.currentTimeMillis());
                    ctx.writeAndFlush(frame(seqId, HEARTBEAT, json(answer), aesKey, false));
                }
            } finally {
                ReferenceCountUtil.release(in);
            }
        }

        private void confirm(Channel client, int seqId, String body) throws Exception {
            JsonObject request = GSON.fromJson(body, JsonObject.class);
            if (!request.has("token") || !token.equals(request.get("token").getAsString())) {
                JsonObject answer = new JsonObject();
                answer.addProperty("offlineDesc", "登录已失效");
                client.writeAndFlush(frame(seqId, OUT_ONLINE, json(answer), null, false));
                return;
            }
            StringBuilder aesKey = new StringBuilder();
            SecureRandom random = new SecureRandom();
            for (int i = 0; i < 16; i++) {
                aesKey.append(Character.forDigit(random.nextInt(16), 16));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("secretKey", Base64.getEncoder().encodeToString(wrapKey(aesKey.toString())));
            ByteBuf reply = frame(seqId, CONFIRM, json(answer), null, false);
            client.attr(AES_KEY).set(aesKey.toString());
            confirmed.add(client);
            client.writeAndFlush(reply);
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            confirmed.remove(ctx.channel());
        }
    }
}
