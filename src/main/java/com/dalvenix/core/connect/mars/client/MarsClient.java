/*
 * Keeps at most one long Link: connect opens one only when none exists, and the field is cleared
 * by disconnect or by a reported loss. Each long-link send stores its callback in pending under
 * its seq. An incoming frame with seq 0 is a push and goes, still encoded, to the push callback;
 * any other frame is matched by removing its seq from pending. Closing or losing the link fails
 * every pending callback with a local error. Short-link sends skip pending: each one runs
 * Link.exchange on a pool thread and gives the response straight to its callback.
 */
package com.dalvenix.core.connect.mars.client;

import com.dalvenix.core.api.error.ErrorResponse;
import com.dalvenix.core.api.request.ResultCallback;
import com.dalvenix.core.api.request.model.ResponseData;
import com.dalvenix.core.connect.mars.service.MarsProfile;
import com.tencent.mars.Link;
import com.tencent.mars.app.AppLogic;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's side of the Mars link: opens the long link to the profile's host, pairs responses
 * with their requests by sequence, hands pushes to the push callback, and sends short-link
 * requests one connection each.
 */
public class MarsClient {
    /**
     * This is the timeout passed to Link.exchange for each short-link request.
     */
    private static final int SHORT_LINK_TIMEOUT = 15000;
    private static final MarsClient INSTANCE = new MarsClient();

    private AppLogic.AccountInfo accountInfo;
    private MarsPushCallback pushCallback;
    private MarsListener.Callback listener;
    private MarsListener statusListener;
    private MarsProfile profile;
    /**
     * The field is volatile so that the unsynchronized readers see connect and disconnect take
     * effect. Each reader copies it to a local first, so a concurrent clear cannot null it partway
     * through.
     */
    private volatile Link link;
    /**
     * This is a concurrent map because send, onFrame, cancel and failPending all use it without a
     * shared lock.
     */
    private final Map<Integer, ResultCallback<ResponseData>> pending = new ConcurrentHashMap<>();
    /**
     * This is a cached pool: each short-link request gets a thread, and idle threads are reused.
     */
    private final ExecutorService shortLinks = Executors.newCachedThreadPool();

    public static MarsClient getInstance() {
        return INSTANCE;
    }

    public void setAccountInfo(AppLogic.AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public AppLogic.AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public void setPushCallback(MarsPushCallback pushCallback) {
        this.pushCallback = pushCallback;
    }

    public void setListener(MarsListener.Callback listener) {
        this.listener = listener;
    }

    public void setStatusListener(MarsListener statusListener) {
        this.statusListener = statusListener;
    }

    public synchronized void connect(MarsProfile profile) {
        // A second call while a link exists is ignored, even if it brings a different profile.
        if (link != null) return;
        this.profile = profile;
        // The callback needs to compare against its own Link, which is not yet assigned when the
        // anonymous class is built; the one-element array holds it for that later check.
        final Link[] self = new Link[1];
        self[0] = link = new Link(profile.getHost(), profile.getPort(), new Link.Callback() {
            @Override
            public void onFrame(Link.Frame frame) {
                MarsClient.this.onFrame(frame);
            }

            @Override
            public void onStatus(boolean connected) {
                // A link already replaced or closed by disconnect() reports nothing.
                if (link == self[0]) MarsClient.this.onStatus(connected);
            }
        });
        // link is set before connect() runs, so a status report that arrives at once already finds
        // link == self[0].
        link.connect();
    }

    public synchronized void disconnect() {
        if (link == null) return;
        Link old = link;
        // Clearing the field before close() makes the closing link's status callback see a
        // different link, so it reports nothing.
        link = null;
        old.close();
        failPending("long link closed");
    }

    public boolean isLongLinkConnected() {
        Link l = link;
        return l != null && l.isConnected();
    }

    /** Sends on the long link; the callback gets the response with the same seq. */
    public void send(int cmdId, int seq, Map<String, String> headers, byte[] body, ResultCallback<ResponseData> callback) throws IOException {
        Link l = link;
        if (l == null) throw new IOException("long link not started");
        // The callback is registered before the frame goes out, so a quick reply cannot arrive
        // before its entry exists; if the send fails, the entry is removed again.
        pending.put(seq, callback);
        try {
            l.send(new Link.Frame(cmdId, seq, headers, body));
        } catch (IOException e) {
            pending.remove(seq);
            throw e;
        }
    }

    /** Sends on a short link of its own; the callback runs on a pool thread. */
    public void sendShort(final MarsProfile p, final int cmdId, final int seq, final Map<String, String> headers, final byte[] body, final ResultCallback<ResponseData> callback) {
        shortLinks.execute(new Runnable() {
            @Override
            public void run() {
                ResponseData response;
                try {
                    response = toResponse(Link.exchange(p.getHost(), p.getPort(), new Link.Frame(cmdId, seq, headers, body), SHORT_LINK_TIMEOUT));
                } catch (IOException e) {
                    // An IOException is turned into a local error response instead of escaping the
                    // pool thread.
                    response = new ErrorResponse(ErrorResponse.CODE_LOCAL, "short link: " + e.getMessage());
                }
                callback.onResult(response);
            }
        });
    }

    /** Sends a noop frame on the long link, if it is open. */
    public void heartbeat() {
        Link l = link;
        if (l == null) return;
        try {
            // An empty Frame is the noop.
            l.send(new Link.Frame());
        } catch (IOException ignored) {
            // a dead link reports itself through onStatus
        }
    }

    public void cancel(int seq) {
        // After this, a late reply with this seq finds no entry and is dropped.
        pending.remove(seq);
    }

    private void onFrame(Link.Frame frame) {
        // Seq 0 marks a server push, so any request sent with seq 0 would be handled as a push.
        if (frame.seq == 0) {
            if (pushCallback != null) pushCallback.onMessage(frame.cmdId, frame.body);
            return;
        }
        // remove, not get: a second frame with the same seq finds nothing, so each callback runs
        // at most once.
        ResultCallback<ResponseData> callback = pending.remove(frame.seq);
        if (callback != null) callback.onResult(toResponse(frame));
    }

    private void failPending(String reason) {
        for (Integer seq : pending.keySet()) {
            // Each entry is removed before its callback runs, so a response racing in through
            // onFrame cannot call it as well.
            ResultCallback<ResponseData> callback = pending.remove(seq);
            if (callback != null) callback.onResult(new ErrorResponse(ErrorResponse.CODE_LOCAL, reason));
        }
    }

    private void onStatus(boolean connected) {
        if (!connected) {
            synchronized (this) {
                // The field is cleared under the same lock that connect and disconnect use, so the
                // next connect() opens a fresh link.
                link = null;
            }
            failPending("long link lost");
            if (listener != null && profile != null) listener.onLongLinkError(1, -1, profile.getHost(), profile.getPort(), 0, 0);
        }
        // This runs on both up and down; ConnectService registers itself here and sends or fails
        // its held tasks.
        if (statusListener != null) statusListener.onLongLinkStatus(connected);
    }

    /** The server puts the result code and message in the "code" and "msg" headers. */
    private static ResponseData toResponse(Link.Frame frame) {
        // A missing "code" header means success (0). For example, headers code "2001" and msg "x"
        // give a failed response with code 2001. A non-numeric code throws NumberFormatException.
        String code = frame.headers.get("code");
        return new ResponseData(code == null ? 0 : Integer.parseInt(code), frame.headers.get("msg"), frame.body, frame.headers);
    }
}
