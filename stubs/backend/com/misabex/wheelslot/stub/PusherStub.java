// Stand-in for the Pusher live-bid service: a Pusher-protocol WebSocket server on loopback that the app's
// pusher-java-client connects to (ws://localhost:18081/app/<key>?...). BackendStub broadcasts every accepted
// bid on channel auction_wheelslot as event buy_detail_event.
package com.misabex.wheelslot.stub;

import com.pusher.java_websocket.WebSocket;
import com.pusher.java_websocket.handshake.ClientHandshake;
import com.pusher.java_websocket.server.WebSocketServer;
import org.json.JSONException;
import org.json.JSONObject;

import static com.misabex.wheelslot.stub.BackendStub.obj;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PusherStub extends WebSocketServer {
    public static final int PORT = 18081;
    private static PusherStub running;

    private final Map<WebSocket, Set<String>> subscriptions = new ConcurrentHashMap<>();
    /** Every message broadcast so far ({event, channel, data}), for tests. */
    public final List<JSONObject> broadcasts = new CopyOnWriteArrayList<>();
    private final Random random = new Random();

    public PusherStub() {
        // This 1.4.1 fork of java-websocket has no setReuseAddr(); its ServerSocketChannel already binds
        // with SO_REUSEADDR on Linux, so a restart right after a stop can bind the port again.
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
    }

    /** Starts the server once per JVM and waits until it accepts connections. */
    public static synchronized PusherStub startOnce() {
        if (running != null) return running;
        PusherStub p = new PusherStub();
        p.start();
        for (int i = 0; i < 100; i++) { // the server binds on its own thread
            try (Socket probe = new Socket(InetAddress.getLoopbackAddress(), PORT)) {
                probe.getPort();
                break;
            } catch (IOException e) {
                try { Thread.sleep(50); } catch (InterruptedException ie) { Thread.currentThread().interrupt(); break; }
            }
        }
        return running = p;
    }

    @Override public void onOpen(WebSocket conn, ClientHandshake handshake) {
        subscriptions.put(conn, ConcurrentHashMap.newKeySet());
        String socketId = random.nextInt(1_000_000) + "." + random.nextInt(1_000_000);
        send(conn, obj("event", "pusher:connection_established", "data", obj("socket_id", socketId, "activity_timeout", 120).toString()));
    }

    @Override public void onMessage(WebSocket conn, String message) {
        try {
            JSONObject m = new JSONObject(message);
            String event = m.optString("event");
            if (event.equals("pusher:ping")) {
                send(conn, obj("event", "pusher:pong", "data", "{}"));
            } else if (event.equals("pusher:subscribe") || event.equals("pusher:unsubscribe")) {
                Object data = m.opt("data"); // an object, or the same as a JSON string
                JSONObject d = data instanceof JSONObject ? (JSONObject) data : new JSONObject(String.valueOf(data));
                String channel = d.getString("channel");
                Set<String> channels = subscriptions.get(conn);
                if (event.equals("pusher:unsubscribe")) { if (channels != null) channels.remove(channel); return; }
                if (channels != null) channels.add(channel);
                send(conn, obj("event", "pusher_internal:subscription_succeeded", "channel", channel, "data", "{}"));
            }
        } catch (JSONException e) {
            System.err.println("[pusher stub] unreadable message: " + message);
        }
    }

    /** Sends the event (data: a JSON string) to every connection subscribed to the channel. */
    public void broadcast(String channel, String event, String data) {
        JSONObject m = obj("event", event, "channel", channel, "data", data);
        broadcasts.add(m);
        subscriptions.forEach((conn, channels) -> { if (channels.contains(channel)) send(conn, m); });
    }

    /** How many connections are subscribed to the channel (tests wait for a screen's subscription). */
    public int subscribers(String channel) {
        return (int) subscriptions.values().stream().filter(c -> c.contains(channel)).count();
    }

    private static void send(WebSocket conn, JSONObject m) {
        try {
            if (conn.isOpen()) conn.send(m.toString());
        } catch (RuntimeException e) {
            System.err.println("[pusher stub] send failed: " + e);
        }
    }

    @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) { subscriptions.remove(conn); }

    @Override public void onError(WebSocket conn, Exception ex) {
        if (conn != null) subscriptions.remove(conn);
        System.err.println("[pusher stub] " + (conn == null ? "server error: " : "connection error: ") + ex);
    }
}
