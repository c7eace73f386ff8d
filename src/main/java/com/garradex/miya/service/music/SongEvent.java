/*
 * Message posted on EventBus for music list and track operations: eventId picks one of the
 * constants, and the constructor chosen sets the payload, a server song array, a single Music, or
 * a numeric code. Fields a constructor leaves out stay null, or 0 for code.
 */
package com.garradex.miya.service.music;

import com.dalvenix.core.util.DontProguardClass;

import proto.message.SongMessages;

@DontProguardClass
public class SongEvent {

    private SongMessages.Song songList[];
    public Music music;
    private int code;
    private int eventId;
    /**
     * Ids run from 1 to 8 with no repeats, so a subscriber can switch on getEventId().
     */
    public static final int MY_SONG = 0X01;//我的音乐
    public static final int SEARCH = 0X02;//搜索音乐
    public static final int HOT_SONG = 0X03;
    public static final int UPDATE_SONG = 0X04;//更新音乐
    public static final int DELTE_SONG = 0X05;//删除音乐
    public static final int ADD_SONG = 0X06;//添加音乐
    public static final int REFRESH_HOT_SONG = 0X07;//刷新在线音乐
    /**
     * Events with this id come from the id-only constructor, so getSongList() returns null.
     */
    public static final int LOAD_FAIL = 0X08;//加载数据失败
    /**
     * True unless the three-argument Music constructor or setLoad changes it.
     */
    private boolean load = true;


    public SongEvent( int eventId){
        this.eventId = eventId;
    }


    public SongEvent( int code,int eventId){
        this.code = code;
        this.eventId = eventId;
    }

    public SongEvent(Music music, int eventId) {
        this.music = music;
        this.eventId = eventId;
    }

    public SongEvent(Music music, int eventId, boolean load) {
        this.music = music;
        this.eventId = eventId;
        this.load = load;
    }

    public SongEvent(SongMessages.Song songList[], int eventId){
        this.songList = songList;
        this.eventId = eventId;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public SongMessages.Song[] getSongList() {
        return songList;
    }

    public void setSongList(SongMessages.Song[] songList) {
        this.songList = songList;
    }




    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public boolean isLoad() {
        return load;
    }

    public void setLoad(boolean load) {
        this.load = load;
    }


}
