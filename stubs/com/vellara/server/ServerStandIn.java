// Stand-in for the app's own server, which can't be had. It listens on loopback at the port of
// the setting "link.port" (the one the app's ConnectService reads), reads the app's frames (the
// Mars link stand-in's format), decodes each request by the classes its data file names for the
// call, and answers with that call's response message: the fields the response shares with the
// request copied from it, then the data file's values on top, or the data file's error code.
// Account calls are answered by AccountDesk from the data file's "accounts", room calls by
// RoomDesk from its "rooms", wallet, bag and gift calls by GiftDesk from the accounts' coins, "bags"
// and "gifts", hall calls by HallDesk from its "hall", song calls by MusicDesk from its "songs",
// intimate (close-friend) calls by IntimateDesk from the run, a player's skills and the words of a
// skill's voice certification by OrderDesk, and the fleets of its "fleets" by FleetDesk.
// Gift and animation files are served over HTTP on loopback by GiftDesk's file server.
// It sends pushes on command (push() from a test, or "push <cmdId> <class> <json>" on stdin).
package com.vellara.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.nano.MessageNano;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mars.Link;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Data file: {"calls": {"servant.Func": {"req": "request class", "rsp": "response class",
 * "code": 0, "msg": "", "data": {response fields}}}}. A call the file doesn't name is answered
 * with code 404.
 */
public class ServerStandIn {
    public static final int CMD_NOOP = 0;
    private static final Gson GSON = new Gson();

    private final ServerSocket server;
    private final HttpServer files;
    private volatile JsonObject calls;
    private volatile AccountDesk accounts;
    private volatile RoomDesk rooms;
    private volatile GiftDesk gifts;
    private volatile IntimateDesk intimates;
    private volatile HallDesk hall;
    private volatile MusicDesk music;
    private volatile OrderDesk orders;
    private volatile FleetDesk fleets;
    private final List<Conn> longLinks = new CopyOnWriteArrayList<>();
    /** Every request answered, as "servant.Func", in order. */
    public final List<String> served = new CopyOnWriteArrayList<>();

    public ServerStandIn(int port, Reader data) throws IOException {
        setData(data);
        server = new ServerSocket();
        // A test may stop the server and start another on the same port.
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        Thread accept = new Thread(this::acceptLoop, "ServerStandIn");
        accept.setDaemon(true);
        accept.start();
        files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/", exchange -> gifts.serveFile(exchange));
        files.start();
    }

    /** Host and port of the file server, as links to it name them. */
    String fileHost() {
        return "localhost:" + files.getAddress().getPort();
    }

    /** Player uid answers the intimate apply of applicant, as from his own client. */
    public void replyIntimate(long uid, long applicant, boolean agree) throws Exception {
        intimates.reply(uid, applicant, agree);
    }

    /** The gifts sent so far, as "sender>receiver:giftId x num". */
    public List<String> sentGifts() {
        List<String> list = new java.util.ArrayList<>();
        for (GiftDesk.Sent g : gifts.sent) list.add(g.senderId + ">" + g.receiverId + ":" + g.giftId + "x" + g.num);
        return list;
    }

    /** Answers from now on by another data file. */
    public void setData(Reader data) {
        JsonObject root = JsonParser.parseReader(data).getAsJsonObject();
        calls = root.has("calls") ? root.getAsJsonObject("calls") : new JsonObject();
        accounts = new AccountDesk(root.has("accounts") ? root.getAsJsonArray("accounts") : null);
        rooms = new RoomDesk(root.has("rooms") ? root.getAsJsonArray("rooms") : null, accounts, this);
        music = new MusicDesk(root.has("songs") ? root.getAsJsonArray("songs") : null, accounts);
        gifts = new GiftDesk(root, accounts, rooms, this);
        intimates = new IntimateDesk(root, accounts, rooms, this);
        orders = new OrderDesk(root, accounts);
        fleets = new FleetDesk(root, accounts);
        try {
            hall = new HallDesk(root);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The SMS code the stand-in last sent to phone, or null: what the user reads on the phone. */
    public String smsCode(String phone) {
        return accounts.smsCode(phone);
    }

    /** The privacy switches (type -> status, 1 on) the player with uid has set. */
    public Map<Integer, Integer> privacy(long uid) {
        return accounts.privacy(uid);
    }

    /** Who sits where (seat index -> uid) in the room roomId. */
    public Map<Integer, Long> seats(long roomId) {
        return rooms.seats(roomId);
    }

    /** The players the player with uid has blocked. */
    public java.util.Set<Long> blocked(long uid) {
        return accounts.blocked(uid);
    }

    /** The players the player with uid follows. */
    public java.util.Set<Long> follows(long uid) {
        return accounts.follows(uid);
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
        files.stop(0);
        for (Conn c : longLinks) c.close();
    }

    /** Waits until at least one long link is open. */
    public boolean awaitLongLink(long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (longLinks.isEmpty() && System.currentTimeMillis() < end) TimeUnit.MILLISECONDS.sleep(20);
        return !longLinks.isEmpty();
    }

    /** Sends a push to every open long link; returns how many got it. */
    public int push(int cmdId, MessageNano message) {
        return push(cmdId, message, null);
    }

    /** Sends a push with its context headers (such as "roomid") to every open long link. */
    public int push(int cmdId, MessageNano message, Map<String, String> context) {
        int sent = 0;
        for (Conn c : longLinks) {
            if (c.send(new Link.Frame(cmdId, 0, context, MessageNano.toByteArray(message)))) sent++;
        }
        return sent;
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                new Conn(server.accept()).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private Link.Frame answer(Link.Frame request) {
        String call = request.headers.get("servant") + "." + request.headers.get("func");
        try {
            return answerCall(call, request);
        } finally {
            served.add(call);   // once answered: a test that sees it served sees what the call changed
        }
    }

    private Link.Frame answerCall(String call, Link.Frame request) {
        Link.Frame reply = new Link.Frame(request.cmdId, request.seq, null, null);
        AccountDesk desk = accounts;
        RoomDesk roomDesk = rooms;
        GiftDesk giftDesk = gifts;
        HallDesk hallDesk = hall;
        MusicDesk musicDesk = music;
        IntimateDesk intimateDesk = intimates;
        OrderDesk orderDesk = orders;
        FleetDesk fleetDesk = fleets;
        if (desk.handles(call) || roomDesk.handles(call) || giftDesk.handles(call) || hallDesk.handles(call)
                || musicDesk.handles(call) || intimateDesk.handles(call) || orderDesk.handles(call) || fleetDesk.handles(call)) {
            try {
                reply.body = MessageNano.toByteArray(desk.handles(call)
                        ? desk.answer(call, request.body, request.headers)
                        : musicDesk.handles(call) ? musicDesk.answer(call, request.body, request.headers)
                        : orderDesk.handles(call) ? orderDesk.answer(call, request.body)
                        : fleetDesk.handles(call) ? fleetDesk.answer(call, request.body, request.headers)
                        : hallDesk.handles(call) ? hallDesk.answer(call, request.body)
                        : giftDesk.handles(call) ? giftDesk.answer(call, request.body, request.headers)
                        : intimateDesk.handles(call) ? intimateDesk.answer(call, request.body, request.headers)
                        : roomDesk.answer(call, request.body, request.headers));
                reply.headers.put("code", "0");
            } catch (AccountDesk.Refusal r) {
                reply.headers.put("code", String.valueOf(r.code));
                reply.headers.put("msg", r.getMessage());
            } catch (Exception e) {
                reply.headers.put("code", "500");
                reply.headers.put("msg", "stand-in cannot answer " + call + ": " + e);
            }
            return reply;
        }
        JsonObject all = calls;
        JsonObject spec = all.has(call) ? all.getAsJsonObject(call) : null;
        if (spec == null) {
            reply.headers.put("code", "404");
            reply.headers.put("msg", "no such call: " + call);
            return reply;
        }
        int code = spec.has("code") ? spec.get("code").getAsInt() : 0;
        if (code != 0) {
            reply.headers.put("code", String.valueOf(code));
            reply.headers.put("msg", spec.has("msg") ? spec.get("msg").getAsString() : "");
            return reply;
        }
        try {
            MessageNano req = MessageNano.mergeFrom(newMessage(spec.get("req").getAsString()), request.body);
            JsonObject fields = GSON.toJsonTree(req).getAsJsonObject();
            Class<?> rspClass = Class.forName(spec.get("rsp").getAsString());
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
                if (hasField(rspClass, e.getKey())) out.add(e.getKey(), e.getValue());
            }
            if (spec.has("data")) {
                for (Map.Entry<String, JsonElement> e : spec.getAsJsonObject("data").entrySet()) out.add(e.getKey(), e.getValue());
            }
            reply.body = MessageNano.toByteArray((MessageNano) GSON.fromJson(out, rspClass));
            reply.headers.put("code", "0");
        } catch (Exception e) {
            reply.headers.put("code", "500");
            reply.headers.put("msg", "stand-in cannot answer " + call + ": " + e);
        }
        return reply;
    }

    private static MessageNano newMessage(String className) throws ReflectiveOperationException {
        return (MessageNano) Class.forName(className).getDeclaredConstructor().newInstance();
    }

    private static boolean hasField(Class<?> c, String name) {
        try {
            return !java.lang.reflect.Modifier.isStatic(c.getField(name).getModifiers());
        } catch (NoSuchFieldException e) {
            return false;
        }
    }

    private class Conn extends Thread {
        private final Socket socket;
        private DataOutputStream out;

        Conn(Socket socket) {
            super("ServerStandIn-conn");
            setDaemon(true);
            this.socket = socket;
        }

        synchronized boolean send(Link.Frame frame) {
            try {
                frame.write(out);
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        @Override
        public void run() {
            try {
                DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
                while (true) {
                    Link.Frame frame = Link.Frame.read(in);
                    if (frame.cmdId == CMD_NOOP) {
                        if (!longLinks.contains(this)) longLinks.add(this);
                    } else {
                        send(answer(frame));
                    }
                }
            } catch (IOException e) {
                longLinks.remove(this);
                close();
            }
        }
    }

    /** Usage: ServerStandIn data.json (port from -Dlink.port, default 8600). */
    public static void main(String[] args) throws Exception {
        ServerStandIn s;
        try (Reader r = Files.newBufferedReader(new File(args[0]).toPath(), StandardCharsets.UTF_8)) {
            s = new ServerStandIn(Integer.getInteger("link.port", 8600), r);
        }
        System.out.println("server stand-in on port " + s.getPort());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] p = line.trim().split("\\s+", 4);
            if (p.length >= 3 && p[0].equals("push")) {
                MessageNano m = (MessageNano) GSON.fromJson(p.length > 3 ? p[3] : "{}", Class.forName(p[2]));
                System.out.println("pushed to " + s.push(Integer.parseInt(p[1]), m));
            }
        }
    }
}
