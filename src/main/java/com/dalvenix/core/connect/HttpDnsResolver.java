/*
 * Resolves a set of known hosts in the background and caches their addresses for an OkHttp Dns
 * hook. Hosts are queued by addHosts, init, reconnect events or cache misses, and resolveTask
 * drains them on the ThreadHelper handler. Each host is mapped through the optional HostMapper and
 * looked up with the system resolver, and the result is stored in ipByHost under the unmapped
 * name. getIpByHost only reads that cache and never waits on a lookup, while HttpDnsLookup falls
 * back to system DNS when the cache has nothing.
 */
package com.dalvenix.core.connect;

import android.os.Handler;
import android.text.TextUtils;

import com.dalvenix.core.AppContext;
import com.dalvenix.core.connect.service.event.ConnectStateChangedEvent;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.thread.ThreadHelper;
import com.dalvenix.core.util.NetworkUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpDnsResolver {
    private Handler handler;
    private List<String> hosts = new ArrayList<>();
    /**
     * Holds at most 50 pending names; offer silently drops a host when the queue is full.
     */
    private ArrayBlockingQueue<String> pendingHosts = new ArrayBlockingQueue<>(50);

    private HostMapper hostMapper;

    private HttpDnsResolver() {
        handler = ThreadHelper.getInstance().getHandler();
        com.dalvenix.core.EventBus.register(this);
    }

    /**
     * Resolved addresses by host, filled by resolveTask.
     */
    private final Map<String, String> ipByHost = new ConcurrentHashMap<>();

    private Runnable resolveTask = new Runnable() {
        @Override
        public void run() {
            String host;
            // Drains everything queued so far in one run. A failed lookup is logged and leaves any
            // earlier address for that host in place.
            while ((host = pendingHosts.poll()) != null) {
                try {
                    ipByHost.put(host, InetAddress.getByName(mapHost(host)).getHostAddress());
                } catch (UnknownHostException e) {
                    Log2.warn("HttpDns", "resolve %s failed: %s", host, e.getMessage());
                }
            }
        }
    };

    public static HttpDnsResolver getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Queues the current hosts and schedules a drain one second later.
     */
    public void init(String msfAppID, String userGuid) {
        try {
            Log2.warn("HttpDns", "initDnsResolver");

            preResolveHosts();

            handler.postDelayed(resolveTask, 1000);
        } catch(Exception e) {
            Log2.warn("HttpDns", "initDnsResolver fail !");
        }
    }

    public void setHostMapper(HostMapper hostMapper) {
        this.hostMapper = hostMapper;
    }

    /**
     * 通过 hostMapper 替换 host，出错或未设置时返回原 host
     */
    public String mapHost(String host) {
        try {
            return hostMapper != null ? hostMapper.mapHost(host) : host;
        } catch (Exception e) {
            Log2.error(this, "mapHost", e);
        }
        return host;
    }

    /**
     * Skips a host only when it equals the head of the queue, so the same name can still appear
     * further back. Each accepted host cancels and re-posts resolveTask, so a burst of enqueues
     * produces one drain a second after the last one.
     */
    private void enqueueHost(final String host) {
        if (TextUtils.isEmpty(host)) return;
        if (TextUtils.isEmpty(pendingHosts.peek()) || !host.equals(pendingHosts.peek())) {
            pendingHosts.offer(host);
            handler.removeCallbacks(resolveTask);
            handler.postDelayed(resolveTask, 1000);
        }
    }

    /**
     * The first call made while the list is empty keeps the given list object itself, and later
     * calls append to it. Every call queues all known hosts again.
     */
    public void addHosts(List<String> hosts) {
        if (hosts == null) return;
        if (this.hosts.size() == 0) {
            this.hosts = hosts;
        } else {
            this.hosts.addAll(hosts);
        }
        preResolveHosts();
    }

    /**
     * The hosts are queued again each time the long link comes back.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onConnectStateChanged(ConnectStateChangedEvent event) {
        if (event.isConnected()) preResolveHosts();
    }

    private void preResolveHosts() {
        Log2.warn("HttpDns", "preResolveHosts");
        for (String host : hosts) {
            enqueueHost(host);
        }
    }

    /**
     * Returns null for an empty host or when NetworkUtil reports the network as blocked; otherwise
     * it answers from the cache. The IP check only logs, and only in debug builds.
     */
    public String getIpByHost(String host) {
        Log2.info("HttpDns", "getIpByHost %s", host);
        if (TextUtils.isEmpty(host)) {
            return null;
        }

        if (AppContext.isDebug() && isIpAddress(host)) {
            Log2.verbose("HttpDns", "host isIp %s", host);
        }

        if (!NetworkUtil.isBlocked() && !TextUtils.isEmpty(host)) {
            return getIpAsync(host);
        }

        return null;
    }

    private String getIpAsync(String host) {
        Log2.info("HttpDns", "getIp async:%s", host);
        // An unknown host is queued for resolveTask; this call then answers null.
        String result = ipByHost.get(host);
        if (result == null) {
            enqueueHost(host);
        }
        return result;
    }

    /**
     * Accepts 7 to 15 characters with a first octet of 1 to 255 and three more of 0 to 255, e.g.
     * 10.0.0.1. Because it uses find, the pattern only has to occur somewhere inside the value.
     */
    public boolean isIpAddress(String value) {
        if(value.length() < 7 || value.length() > 15 || "".equals(value)) {
            return false;
        }
        String regx = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
        Pattern p1 = Pattern.compile(regx);
        Matcher m = p1.matcher(value);
        return m.find();
    }

    public static class HttpDnsLookup implements okhttp3.Dns {

        /**
         * A cached address is a literal, so getAllByName wraps it without a lookup. Otherwise the
         * mapped host goes to system DNS, which means the first request for a host uses system DNS
         * while its background resolution is queued.
         */
        @Override
        public List<InetAddress> lookup(String host) throws UnknownHostException {
            String ip = HttpDnsResolver.getInstance().getIpByHost(host);
            if (!TextUtils.isEmpty(ip)) {
                return Arrays.asList(InetAddress.getAllByName(ip));
            } else {
                return okhttp3.Dns.SYSTEM.lookup(HttpDnsResolver.getInstance().mapHost(host));
            }
        }
    }

    private static class InstanceHolder {
        private static final HttpDnsResolver INSTANCE = new HttpDnsResolver();
    }

    public interface HostMapper {
        /**
         * @param host
         * @return 能替换的domain
         */
        String mapHost(String host);
    }

}
