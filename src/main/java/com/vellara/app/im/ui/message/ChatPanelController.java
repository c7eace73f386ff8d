package com.vellara.app.im.ui.message;

/**
 * The header state of the chat panel shown inside a room (title, online, relation) that the
 * embedded chat fills in; the panel redraws through its friend info callback.
 */
public class ChatPanelController {
    /** A page inside the panel that fills it in. */
    public interface PresenterAware {
        void setChatPanel(ChatPanelController chatPanel);
    }

    public interface FriendInfoCallback {
        void onFriendInfoUpdated();

        default void refresh() {
            onFriendInfoUpdated();
        }
    }

    /** The page that opened the panel, told the panel's type. */
    public interface Callback {
        void setType(Integer type);
    }

    private FriendInfoCallback friendInfoCallback;
    private Callback callback;
    private String title = "";
    private boolean online;
    /** 2 once the chat has told whether its friend is online, else 0. */
    private int onlineStatus;
    private int type;
    private boolean relationVisible;
    private long friendId;

    public void setFriendInfoCallback(FriendInfoCallback friendInfoCallback) {
        this.friendInfoCallback = friendInfoCallback;
    }

    public FriendInfoCallback getFriendInfoCallback() {
        return friendInfoCallback;
    }

    public Callback getCallback() {
        return callback;
    }

    public Integer getCallerType() {
        return type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOnline(boolean online) {
        this.online = online;
        this.onlineStatus = 2;
    }

    public String getTitle() {
        return title;
    }

    public boolean isOnline() {
        return online;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    /** Whether the head offers to follow the friend of the chat. */
    public boolean hasRelation() {
        return relationVisible;
    }

    /** The friend the head's follow is for. */
    public long getRelationId() {
        return friendId;
    }

    /** A new page in the panel: its head starts empty. */
    public void resetPanel() {
        title = "";
        online = false;
        onlineStatus = 0;
        relationVisible = false;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRelationVisible(boolean relationVisible) {
        this.relationVisible = relationVisible;
    }

    public void setFriendId(long friendId) {
        this.friendId = friendId;
    }
}
