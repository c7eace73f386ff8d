package com.garradex.miya.community.bean;

/**
 * The result of uploading a picture: the local file, the address it got, and why it failed.
 */
public class UploadPicStatusInfo {
    private final String localPath;
    private final String remotePath;
    private final boolean uploadStatus;
    private final String errMsg;

    public UploadPicStatusInfo(String localPath, String remotePath, boolean uploadStatus, String errMsg) {
        this.localPath = localPath;
        this.remotePath = remotePath;
        this.uploadStatus = uploadStatus;
        this.errMsg = errMsg;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public boolean getUploadStatus() {
        return uploadStatus;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
