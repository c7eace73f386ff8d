package com.vellara.app.im;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import proto.nano.IntimateProto;

/**
 * Hands IM broadcasts to the listener the chat screens set, and keeps the newcomers to greet: all
 * of them in arrival order, and by the time their broadcast expires.
 */
public class ImBroadcastManager {
    private static final ImBroadcastManager INSTANCE = new ImBroadcastManager();
    private Listener mListener;
    private final List<Integer> expireTimes = new ArrayList<>();
    private final List<IntimateProto.BroadcastNovice> noviceList = new ArrayList<>();
    private final Map<Integer, List<IntimateProto.BroadcastNovice>> noviceMap = new HashMap<>();

    public static ImBroadcastManager getInstance() {
        return INSTANCE;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public List<Integer> getExpireTimes() {
        return expireTimes;
    }

    public void saveNoviceList(List<IntimateProto.BroadcastNovice> list) {
        noviceList.addAll(list);
    }

    public Map<Integer, List<IntimateProto.BroadcastNovice>> getNoviceMap() {
        return noviceMap;
    }

    public List<IntimateProto.BroadcastNovice> getNoviceList() {
        return new ArrayList<>(noviceList);
    }

    public interface Listener {
    }
}
