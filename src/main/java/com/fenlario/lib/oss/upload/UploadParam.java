package com.fenlario.lib.oss.upload;

/**
 * The app server's call the storage makes once it holds the file (servant, function, body).
 */
public class UploadParam {
    private String servantName;
    private String funcName;
    private byte[] data;

    public String getServantName() {
        return servantName;
    }

    public void setServantName(String servantName) {
        this.servantName = servantName;
    }

    public String getFuncName() {
        return funcName;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
