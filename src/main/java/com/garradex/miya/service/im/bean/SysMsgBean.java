package com.garradex.miya.service.im.bean;

/**
 * One system message of the IM page: msgType 1 a system notice, 2 a bounty message, 3 an official
 * message; a title, the words (with a link's words put after them), a picture with its route and
 * mask words, a bottom bar's words and route, and an accessory (a mate-match reward's JSON).
 */
public class SysMsgBean {
    private int msgType;
    private String msgTitle;
    private String content;
    private String hyperlink;
    private String pictureUrl;
    private String pictureRouter;
    private String maskText;
    private String bottomText;
    private String bottomRouter;
    private String accessory;
    private long createDate;

    public int getMsgType() {
        return msgType;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public String getContent() {
        return content;
    }

    public String getHyperlink() {
        return hyperlink;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getPictureRouter() {
        return pictureRouter;
    }

    public String getMaskText() {
        return maskText;
    }

    public String getBottomText() {
        return bottomText;
    }

    public String getBottomRouter() {
        return bottomRouter;
    }

    public String getAccessory() {
        return accessory;
    }

    public long getCreateDate() {
        return createDate;
    }
}
