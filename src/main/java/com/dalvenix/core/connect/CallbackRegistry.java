/*
 * Keeps a many-to-many registry between dispatchers and keys, plus one extra value per key.
 * register merges a key into an existing dispatcher's entry or appends a new entry. getDispatchers
 * scans the entries in registration order. unregister drops a dispatcher's key and discards the
 * key's extra only when no other dispatcher still holds that key.
 */
package com.dalvenix.core.connect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CallbackRegistry<Dispatcher, T, Extra> {

    /**
     * One entry per distinct dispatcher, compared by equals, kept in the order dispatchers were
     * first registered.
     */
    private ArrayList<CallbackRegistry<Dispatcher, T, Extra>.DispatcherEntry> entries = new ArrayList<>();
    private Map<T, Extra> extraByKey = new HashMap<>();
    private Map<Extra, T> keyByExtra = new HashMap<>();

    /**
     * The first call for a key stores its extra even when it is null. After that, a non-null extra
     * replaces the stored one only if the stored one is non-null. Example: register(A,5,X) then
     * register(B,5,Y) leaves getExtra(5)==Y, but starting with register(A,5,null) keeps the extra
     * null.
     */
    public void register(Dispatcher dispatcher, T key, Extra extra) {
        if (!extraByKey.keySet().contains(key)) {
            extraByKey.put(key, extra);
        }
        if (extraByKey.get(key) != null && extra != null) {
            extraByKey.put(key, extra);
            keyByExtra.put(extra, key);
        }

        for (CallbackRegistry<Dispatcher, T, Extra>.DispatcherEntry entry : entries) {
            if (entry.dispatcher.equals(dispatcher)) {
                if (!entry.keys.contains(key)) {
                    entry.keys.add(key);
                }
                return;
            }
        }

        DispatcherEntry entry = new DispatcherEntry(dispatcher, key);
        entries.add(entry);

    }

    public void register(Dispatcher dispatcher, T key) {
        register(dispatcher, key, null);
    }

    /**
     * Matches the dispatcher by reference. Example: with A and B both on key 5, unregister(A,5)
     * keeps B's entry and the extra, and only a later unregister(B,5) removes the extra.
     */
    public void unregister(Dispatcher dispatcher, T key) {
        if (!extraByKey.keySet().contains(key)) {
            return;
        }

        boolean remove = true;
        Iterator<CallbackRegistry<Dispatcher, T, Extra>.DispatcherEntry> iter = entries.iterator();
        while (iter.hasNext()) {
            DispatcherEntry entry = iter.next();
            if (entry.dispatcher == dispatcher && entry.keys.contains(key)) {
                entry.keys.remove(key);
                if (entry.keys.isEmpty()) {
                    iter.remove();
                }
            } else if (entry.keys.contains(key)) { // 其他 dispatcher 仍在使用该 key，保留其 extra
                remove = false;
            }
        }

        if (remove) {
            extraByKey.remove(key);
        }

    }
    /**
     * Each dispatcher appears at most once, and the list is empty when no entry holds the key.
     */
    public java.util.List<Dispatcher> getDispatchers(T key) {
        List<Dispatcher> ret = new ArrayList<>();
        for (CallbackRegistry<Dispatcher, T , Extra>.DispatcherEntry entry : entries) {
            if (entry.keys.contains(key)) {
                ret.add(entry.dispatcher);
            }
        }
        return ret;
    }

    public Extra getExtra(T key) {
        return extraByKey.get(key);
    }

    private class DispatcherEntry {
        Set<T> keys = new HashSet<>();
        final Dispatcher dispatcher;

        DispatcherEntry(Dispatcher dispatcher, T key) {
            this.dispatcher = dispatcher;
            keys.add(key);
        }
    }
}
