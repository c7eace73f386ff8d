// Part of the server stand-in: the song catalogue (its list, search, a player's own list and song
// reports) answered from the data file's "songs" and what each player added to their list in the run.
package com.vellara.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.protobuf.nano.MessageNano;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import proto.message.SongMessages;

/**
 * Data: {"songs": [{"id", "name", "singer", "url"}]}, listed in that order. Pages count from 1 (a
 * page index of 0 is the first page too); a page size of 0 gives the whole list.
 */
class MusicDesk {
    static final String SERVANT = "song.SongExtObj";
    static final int CODE_NO_SONG = 35001;

    private static final Map<String, Class<? extends MessageNano>> REQUESTS = new HashMap<>();

    static {
        REQUESTS.put(SERVANT + ".QueryMusicList", SongMessages.MusicListQuery.class);
        REQUESTS.put(SERVANT + ".QueryMyMusic", SongMessages.MyMusicQuery.class);
        REQUESTS.put(SERVANT + ".UpdateMusic", SongMessages.UpdateMusicQuery.class);
        REQUESTS.put(SERVANT + ".DeleteMusic", SongMessages.DeleteMusicQuery.class);
        REQUESTS.put(SERVANT + ".ReportMusic", SongMessages.ReportMusicQuery.class);
    }

    private final Map<Long, SongMessages.Song> songs = new LinkedHashMap<>();
    /** The songs each player added to their own list, in the order added. */
    private final Map<Long, List<Long>> mine = new HashMap<>();
    private final AccountDesk accounts;

    MusicDesk(JsonArray data, AccountDesk accounts) {
        this.accounts = accounts;
        if (data == null) return;
        for (JsonElement e : data) {
            SongMessages.Song song = new Gson().fromJson(e, SongMessages.Song.class);
            songs.put(song.id, song);
        }
    }

    boolean handles(String call) {
        return REQUESTS.containsKey(call);
    }

    synchronized MessageNano answer(String call, byte[] body, Map<String, String> headers) throws Exception {
        MessageNano req = MessageNano.mergeFrom(REQUESTS.get(call).getDeclaredConstructor().newInstance(), body);
        long uid = accounts.holder(headers.get("token")).uid;
        List<Long> own = mine.get(uid);
        if (own == null) mine.put(uid, own = new ArrayList<>());
        switch (call.substring(SERVANT.length() + 1)) {
            case "QueryMusicList": {
                SongMessages.MusicListQuery q = (SongMessages.MusicListQuery) req;
                List<SongMessages.Song> found = new ArrayList<>();
                for (SongMessages.Song s : songs.values()) {
                    if (s.name.contains(q.keyword) || s.singer.contains(q.keyword)) found.add(s);
                }
                SongMessages.MusicListResult rsp = new SongMessages.MusicListResult();
                rsp.songs = page(found, q.pageIndex, q.pageSize);
                return rsp;
            }
            case "QueryMyMusic": {
                SongMessages.MyMusicQuery q = (SongMessages.MyMusicQuery) req;
                SongMessages.MyMusicResult rsp = new SongMessages.MyMusicResult();
                rsp.songs = page(list(own), q.pageIndex, q.pageSize);
                return rsp;
            }
            case "UpdateMusic": {
                long id = song(((SongMessages.UpdateMusicQuery) req).songId);
                if (!own.contains(id)) own.add(id);
                SongMessages.UpdateMusicResult rsp = new SongMessages.UpdateMusicResult();
                rsp.songs = list(own).toArray(new SongMessages.Song[0]);
                return rsp;
            }
            case "DeleteMusic": {
                own.remove(song(((SongMessages.DeleteMusicQuery) req).songId));
                SongMessages.DeleteMusicResult rsp = new SongMessages.DeleteMusicResult();
                rsp.songs = list(own).toArray(new SongMessages.Song[0]);
                return rsp;
            }
            default: {
                song(((SongMessages.ReportMusicQuery) req).songId);
                SongMessages.ReportMusicResult rsp = new SongMessages.ReportMusicResult();
                rsp.code = "0";
                return rsp;
            }
        }
    }

    private long song(long id) throws AccountDesk.Refusal {
        if (!songs.containsKey(id)) throw new AccountDesk.Refusal(CODE_NO_SONG, "歌曲不存在");
        return id;
    }

    private List<SongMessages.Song> list(List<Long> ids) {
        List<SongMessages.Song> list = new ArrayList<>();
        for (long id : ids) list.add(songs.get(id));
        return list;
    }

    private static SongMessages.Song[] page(List<SongMessages.Song> list, int index, int size) {
        if (size <= 0) return list.toArray(new SongMessages.Song[0]);
        int from = Math.min(list.size(), Math.max(0, index - 1) * size);
        return list.subList(from, Math.min(list.size(), from + size)).toArray(new SongMessages.Song[0]);
    }
}
