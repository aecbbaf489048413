/**
 * Plain stand-in for the game's servers (the maker's, not reachable here): the game API and the
 * queue, on one port of 127.0.0.1.
 *
 * Game API (HTTP GET, answers in the app's envelope {"code":..,"msg":..,"data":..}, code 0 = ok):
 * game/details?gameId=.. gives the game this server holds under that id; game/remainTimes?userId=
 * ..&token=..&gameId=..&vipLevel=.. gives {"minutes":n}, the user's play minutes left (every user
 * starts with the free minutes given to the constructor), or code 403 when the request names no
 * user or token. user/coins?userId=..&token=..&type=coin|fcoin gives {"usableCoin":n}, the user's
 * coins of that kind (0 until {@link #setCoins} gives some), or 403 likewise.
 *
 * Queue (WebSocket at /queue?userId=..&token=..&gameId=..&vipLevel=..; the client sends
 * {"id":"<user>","code":n}, the server answers {"msg":..,"code":n,"data":{..}}):
 * 1003 asks for a place: with no minutes left the answer is 1103 (out of minutes); with a free
 * seat and nobody waiting the seat is offered at once (1002, data.deviceId); otherwise the user
 * joins the end of the queue and gets 2002 with data.order, the place counted from 1 (also the
 * answer to a 2002 query). 2000 (heartbeat) and 2001 (ping) get 2001 (pong). 2003 takes the
 * offered seat; 2004 declines it, and it goes to the next in the queue. A user whose connection
 * ends leaves the queue and gives back a seat offered to them. Seats free up when the holder of
 * this server calls {@link #freeSeat()}; the first in the queue is then offered it and the others
 * get their new places.
 */
package gameserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.codec.http.websocketx.CloseWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PingWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PongWebSocketFrame;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketServerHandshaker;
import io.netty.handler.codec.http.websocketx.WebSocketServerHandshakerFactory;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GameServer {

    /** One game as the game API describes it. */
    public static class Game {
        public String gameName;
        public String name;
        public String gamePic1;
        public String gamePic2;
        public int queueskip;
    }

    private final Gson gson = new Gson();
    private final int freeMinutes;
    private final Map<Integer, Game> games = new HashMap<>();
    private final Map<String, Integer> minutes = new HashMap<>();
    private final Map<String, Integer> coins = new HashMap<>();
    /** Queued users in order, with their connection. */
    private final LinkedHashMap<String, Channel> queue = new LinkedHashMap<>();
    /** Users offered a seat (device id), not yet taken or declined. */
    private final Map<String, Integer> offered = new HashMap<>();
    /** Users playing on a seat (device id). */
    private final Map<String, Integer> playing = new HashMap<>();
    private final List<Channel> channels = new ArrayList<>();
    private final List<String> received = new ArrayList<>();
    private int freeSeats;
    private int nextDeviceId = 1;
    private EventLoopGroup group;
    private Channel serverChannel;

    /** seats: game seats free at start; freeMinutes: the play minutes each user starts with. */
    public GameServer(int seats, int freeMinutes) {
        this.freeSeats = seats;
        this.freeMinutes = freeMinutes;
    }

    public synchronized void addGame(int gameId, Game game) {
        games.put(gameId, game);
    }

    public synchronized void setMinutes(String userId, int left) {
        minutes.put(userId, left);
    }

    public synchronized void setCoins(String userId, String type, int usable) {
        coins.put(userId + "/" + type, usable);
    }

    public void start() throws InterruptedException {
        group = new NioEventLoopGroup(1);
        serverChannel = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new HttpServerCodec(), new HttpObjectAggregator(65536), new Handler());
                    }
                })
                .bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0)).sync().channel();
    }

    public void stop() {
        if (serverChannel != null) serverChannel.close().syncUninterruptibly();
        if (group != null) group.shutdownGracefully(0, 0, java.util.concurrent.TimeUnit.MILLISECONDS).syncUninterruptibly();
    }

    public int port() {
        return ((InetSocketAddress) serverChannel.localAddress()).getPort();
    }

    /** Base URL of the game API, e.g. "http://127.0.0.1:41234/". */
    public String apiUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Address of the queue, e.g. "ws://127.0.0.1:41234/queue". */
    public String socketUrl() {
        return "ws://127.0.0.1:" + port() + "/queue";
    }

    /** A seat frees up: offered to the first in the queue, or kept free. */
    public synchronized void freeSeat() {
        freeSeats++;
        serveQueue();
    }

    /** Starts over: every connection ended, no users known, this many seats free. */
    public synchronized void reset(int seats) {
        dropConnections();
        queue.clear();
        offered.clear();
        playing.clear();
        minutes.clear();
        coins.clear();
        received.clear();
        freeSeats = seats;
    }

    /** Ends every queue connection at once, without a closing handshake (a dropped network). */
    public synchronized void dropConnections() {
        for (Channel channel : new ArrayList<>(channels)) channel.close();
    }

    /** The messages received so far, each as "user:code". */
    public synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    /** Open queue connections. */
    public synchronized int connections() {
        return channels.size();
    }

    private synchronized JsonObject api(QueryStringDecoder query) {
        String path = query.path();
        if (path.endsWith("/game/details")) {
            Game game = games.get(intParam(query, "gameId"));
            return game == null ? envelope(1, "没有这个游戏", null) : envelope(0, "ok", gson.toJsonTree(game));
        }
        if (path.endsWith("/game/remainTimes")) {
            String userId = param(query, "userId");
            if (userId.isEmpty() || param(query, "token").isEmpty()) return envelope(403, "请重新登录", null);
            JsonObject data = new JsonObject();
            data.addProperty("minutes", minutesOf(userId));
            return envelope(0, "ok", data);
        }
        if (path.endsWith("/user/coins")) {
            String userId = param(query, "userId");
            if (userId.isEmpty() || param(query, "token").isEmpty()) return envelope(403, "请重新登录", null);
            JsonObject data = new JsonObject();
            data.addProperty("usableCoin", coins.getOrDefault(userId + "/" + param(query, "type"), 0));
            return envelope(0, "ok", data);
        }
        return null;
    }

    private synchronized void onMessage(Channel channel, String text) {
        JsonObject message = gson.fromJson(text, JsonObject.class);
        String user = message.get("id").getAsString();
        int code = message.get("code").getAsInt();
        received.add(user + ":" + code);
        switch (code) {
            case 1003:
                if (minutesOf(user) <= 0) {
                    send(channel, 1103, "游戏时长已用完", null);
                } else if (!offered.containsKey(user) && !playing.containsKey(user)) {
                    // A user already waiting keeps their place (LinkedHashMap keeps the first put).
                    queue.put(user, channel);
                    serveQueue();
                    sendOrder(user);
                }
                break;
            case 2002:
                sendOrder(user);
                break;
            case 2000:
            case 2001:
                send(channel, 2001, "pong", null);
                break;
            case 2003:
                Integer device = offered.remove(user);
                if (device != null) playing.put(user, device);
                break;
            case 2004:
                if (offered.remove(user) != null) {
                    freeSeats++;
                    serveQueue();
                }
                break;
            default:
                break;
        }
    }

    private synchronized void onConnectionEnd(Channel channel, String user) {
        channels.remove(channel);
        if (user == null) return;
        if (queue.get(user) == channel) queue.remove(user);
        if (offered.remove(user) != null) {
            freeSeats++;
            serveQueue();
        }
    }

    /** Offers free seats to the first in the queue; tells the rest their new places. */
    private void serveQueue() {
        boolean moved = false;
        while (freeSeats > 0 && !queue.isEmpty()) {
            Map.Entry<String, Channel> first = queue.entrySet().iterator().next();
            queue.remove(first.getKey());
            freeSeats--;
            int device = nextDeviceId++;
            offered.put(first.getKey(), device);
            JsonObject data = new JsonObject();
            data.addProperty("deviceId", device);
            send(first.getValue(), 1002, "排队成功", data);
            moved = true;
        }
        if (moved) for (String user : queue.keySet()) sendOrder(user);
    }

    private void sendOrder(String user) {
        int order = 1;
        for (Map.Entry<String, Channel> entry : queue.entrySet()) {
            if (entry.getKey().equals(user)) {
                JsonObject data = new JsonObject();
                data.addProperty("order", order);
                send(entry.getValue(), 2002, "排队中", data);
                return;
            }
            order++;
        }
    }

    private int minutesOf(String user) {
        Integer left = minutes.get(user);
        return left == null ? freeMinutes : left;
    }

    private void send(Channel channel, int code, String msg, JsonObject data) {
        channel.writeAndFlush(new TextWebSocketFrame(gson.toJson(envelope(code, msg, data))));
    }

    private static JsonObject envelope(int code, String msg, com.google.gson.JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        if (data != null) body.add("data", data);
        return body;
    }

    private static String param(QueryStringDecoder query, String name) {
        List<String> values = query.parameters().get(name);
        return values == null || values.isEmpty() || values.get(0) == null || values.get(0).equals("null") ? "" : values.get(0);
    }

    private static int intParam(QueryStringDecoder query, String name) {
        try {
            return Integer.parseInt(param(query, name));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** One connection: the game API over HTTP, or the queue after a WebSocket upgrade. */
    private class Handler extends SimpleChannelInboundHandler<Object> {
        private WebSocketServerHandshaker handshaker;
        private String user;

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, Object msg) {
            if (msg instanceof FullHttpRequest) {
                FullHttpRequest request = (FullHttpRequest) msg;
                QueryStringDecoder query = new QueryStringDecoder(request.uri());
                if (query.path().equals("/queue")) {
                    String userId = param(query, "userId");
                    if (userId.isEmpty() || param(query, "token").isEmpty()) {
                        respond(ctx, HttpResponseStatus.FORBIDDEN, "{\"code\":403,\"msg\":\"请重新登录\"}");
                        return;
                    }
                    handshaker = new WebSocketServerHandshakerFactory(socketUrl(), null, false)
                            .newHandshaker(request);
                    handshaker.handshake(ctx.channel(), request);
                    user = userId;
                    synchronized (GameServer.this) {
                        channels.add(ctx.channel());
                    }
                    return;
                }
                JsonObject answer = api(query);
                if (answer == null) respond(ctx, HttpResponseStatus.NOT_FOUND, "{}");
                else respond(ctx, HttpResponseStatus.OK, gson.toJson(answer));
            } else if (msg instanceof CloseWebSocketFrame) {
                handshaker.close(ctx.channel(), ((CloseWebSocketFrame) msg).retain());
            } else if (msg instanceof PingWebSocketFrame) {
                ctx.writeAndFlush(new PongWebSocketFrame(((WebSocketFrame) msg).content().retain()));
            } else if (msg instanceof TextWebSocketFrame) {
                onMessage(ctx.channel(), ((TextWebSocketFrame) msg).text());
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            if (handshaker != null) onConnectionEnd(ctx.channel(), user);
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            ctx.close();
        }

        private void respond(ChannelHandlerContext ctx, HttpResponseStatus status, String body) {
            FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, status,
                    Unpooled.copiedBuffer(body, StandardCharsets.UTF_8));
            response.headers().set(HttpHeaderNames.CONTENT_TYPE, "application/json; charset=utf-8");
            response.headers().setInt(HttpHeaderNames.CONTENT_LENGTH, response.content().readableBytes());
            ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
        }
    }
}
