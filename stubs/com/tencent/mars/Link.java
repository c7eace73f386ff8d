// Stand-in for the Tencent Mars long/short link (not served). It carries the app's frames over
// TCP to a host and port the app takes from its settings: a long link that stays open for
// responses and pushes, and a short link that opens a connection per request.
package com.tencent.mars;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public class Link {

    /** One message: seq 0 is a push, any other seq pairs a request with its response. */
    public static class Frame {
        public int cmdId;
        public int seq;
        public Map<String, String> headers = new HashMap<>();
        public byte[] body = new byte[0];

        public Frame() {
        }

        public Frame(int cmdId, int seq, Map<String, String> headers, byte[] body) {
            this.cmdId = cmdId;
            this.seq = seq;
            if (headers != null) this.headers = headers;
            if (body != null) this.body = body;
        }

        public static Frame read(DataInputStream in) throws IOException {
            Frame f = new Frame();
            f.cmdId = in.readInt();
            f.seq = in.readInt();
            int n = in.readUnsignedShort();
            for (int i = 0; i < n; i++) f.headers.put(in.readUTF(), in.readUTF());
            f.body = new byte[in.readInt()];
            in.readFully(f.body);
            return f;
        }

        public void write(DataOutputStream out) throws IOException {
            out.writeInt(cmdId);
            out.writeInt(seq);
            out.writeShort(headers.size());
            for (Map.Entry<String, String> e : headers.entrySet()) {
                out.writeUTF(e.getKey());
                out.writeUTF(e.getValue() == null ? "" : e.getValue());
            }
            out.writeInt(body.length);
            out.write(body);
            out.flush();
        }
    }

    public interface Callback {
        void onFrame(Frame frame);

        void onStatus(boolean connected);
    }

    private static final int CONNECT_TIMEOUT = 5000;
    private final String host;
    private final int port;
    private final Callback callback;
    private volatile Socket socket;
    private DataOutputStream out;

    public Link(String host, int port, Callback callback) {
        this.host = host;
        this.port = port;
        this.callback = callback;
    }

    /** Connects on a thread of its own, then reads frames until the socket closes. */
    public void connect() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Socket s = new Socket();
                try {
                    s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
                    DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
                    synchronized (Link.this) {
                        out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
                        socket = s;
                        // A first frame with command 0 tells the server this is a long link.
                        new Frame().write(out);
                    }
                    callback.onStatus(true);
                    while (true) callback.onFrame(Frame.read(in));
                } catch (IOException e) {
                    synchronized (Link.this) {
                        if (socket == s) {
                            socket = null;
                            out = null;
                        }
                    }
                    try {
                        s.close();
                    } catch (IOException ignored) {
                    }
                    callback.onStatus(false);
                }
            }
        }, "MarsLink").start();
    }

    public boolean isConnected() {
        return socket != null;
    }

    public synchronized void send(Frame frame) throws IOException {
        if (out == null) throw new IOException("long link not connected");
        frame.write(out);
    }

    public synchronized void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        socket = null;
        out = null;
    }

    /** Short link: one request on a new connection, answered by one frame. */
    public static Frame exchange(String host, int port, Frame request, int timeoutMs) throws IOException {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
            s.setSoTimeout(timeoutMs);
            request.write(new DataOutputStream(new BufferedOutputStream(s.getOutputStream())));
            return Frame.read(new DataInputStream(new BufferedInputStream(s.getInputStream())));
        }
    }
}
