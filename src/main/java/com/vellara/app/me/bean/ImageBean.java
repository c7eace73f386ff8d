/*
 * Serializable holder for one image or video entry: its id, pixel size, URL, audit status, like
 * and forward counts, and whether the user liked it. It can be filled field by field, copied from
 * an UpdateProtocol.ImageInfo message, or created empty and filled through the setters.
 */
package com.vellara.app.me.bean;

import proto.nano.UpdateProtocol;

import java.io.Serializable;

public class ImageBean implements Serializable {

    private long mId;
    private int mWidth;
    private int mHeight;
    private boolean mIsVideo;
    private String mImageUrl;
    private int mAuditStatus;
    private int mLikeCount;
    private int mForwardCount;
    private boolean mIsLike;

    /**
     * Like count, forward count and the like flag are not taken here and keep their defaults of 0
     * and false.
     */
    public ImageBean(long id, int width, int height, boolean isVideo, String imageUrl, int auditStatus) {
        mId = id;
        mWidth = width;
        mHeight = height;
        mIsVideo = isVideo;
        mImageUrl = imageUrl;
        mAuditStatus = auditStatus;
    }

    /**
     * A null message leaves every field at its default: 0 for numbers, false for flags and a null
     * URL. Otherwise each field is copied one to one from the message.
     */
    public ImageBean(UpdateProtocol.ImageInfo imageProto) {
        if (imageProto != null) {
            this.mId = imageProto.id;
            this.mWidth = imageProto.width;
            this.mHeight = imageProto.height;
            this.mIsVideo = imageProto.isVideo;
            this.mImageUrl = imageProto.url;
            this.mAuditStatus = imageProto.auditStatus;
            this.mLikeCount = imageProto.likeCount;
            this.mForwardCount = imageProto.forwardCount;
            this.mIsLike = imageProto.isLike;
        }
    }

    public ImageBean() {

    }


    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public boolean isVideo() {
        return mIsVideo;
    }

    public void setIsVideo(boolean isVideo) {
        mIsVideo = isVideo;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public int getAuditStatus() {
        return mAuditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        mAuditStatus = auditStatus;
    }

    public int getLikeCount() {
        return mLikeCount;
    }

    public void setLikeCount(int likeCount) {
        mLikeCount = likeCount;
    }

    public int getForwardCount() {
        return mForwardCount;
    }

    public void setForwardCount(int forwardCount) {
        mForwardCount = forwardCount;
    }

    /**
     * Returns the like flag, which is false unless set by the proto constructor or setIsLike.
     */
    public boolean getIsLike() {
        return mIsLike;
    }

    public void setIsLike(boolean like) {
        mIsLike = like;
    }
}
