/*
 * Five request classes for the song servant. Each constructor passes the servant, a literal
 * function name, the caller's query message and a new result message. All pairs come from
 * SongMessages in proto.message, where requests end in Query and answers in Result.
 */
package com.vellara.service.protocol;

import com.dalvenix.core.data.request.DataRequest;

import proto.message.SongMessages;

/**
 * The song catalogue on the server's song object: its list and search, and the player's own
 * list.
 */
public class MusicRequests {
    /**
     * Used by all five classes in this file; no other file shown here shares this servant.
     */
    public static final String SERVANT = "song.SongExtObj";

    /**
     * Sends QueryMyMusic with the MyMusicQuery and MyMusicResult pair.
     */
    public static class QueryMyMusic extends DataRequest<SongMessages.MyMusicQuery, SongMessages.MyMusicResult> {
        public QueryMyMusic(SongMessages.MyMusicQuery req) {
            super(SERVANT, "QueryMyMusic", req, new SongMessages.MyMusicResult());
        }
    }

    /**
     * The catalogue list uses its own message pair, separate from the player's own list above.
     */
    public static class QueryMusicList extends DataRequest<SongMessages.MusicListQuery, SongMessages.MusicListResult> {
        public QueryMusicList(SongMessages.MusicListQuery req) {
            super(SERVANT, "QueryMusicList", req, new SongMessages.MusicListResult());
        }
    }

    /**
     * Update, delete and report are separate functions, each with its own query and result types;
     * none of them refers back to a list request.
     */
    public static class UpdateMusic extends DataRequest<SongMessages.UpdateMusicQuery, SongMessages.UpdateMusicResult> {
        public UpdateMusic(SongMessages.UpdateMusicQuery req) {
            super(SERVANT, "UpdateMusic", req, new SongMessages.UpdateMusicResult());
        }
    }

    public static class DeleteMusic extends DataRequest<SongMessages.DeleteMusicQuery, SongMessages.DeleteMusicResult> {
        public DeleteMusic(SongMessages.DeleteMusicQuery req) {
            super(SERVANT, "DeleteMusic", req, new SongMessages.DeleteMusicResult());
        }
    }

    /**
     * Every new instance builds a new ReportMusicResult, so two report requests never share a
     * result object.
     */
    public static class ReportMusic extends DataRequest<SongMessages.ReportMusicQuery, SongMessages.ReportMusicResult> {
        public ReportMusic(SongMessages.ReportMusicQuery req) {
            super(SERVANT, "ReportMusic", req, new SongMessages.ReportMusicResult());
        }
    }
}
