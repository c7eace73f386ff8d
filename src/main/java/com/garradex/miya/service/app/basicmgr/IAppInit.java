package com.garradex.miya.service.app.basicmgr;

/**
 * The app's calls at start and from its dialogs: switch queries and dialog callbacks.
 */
public interface IAppInit {
    void queryOnOffStatus();

    void queryNoAuthOnOffStatus();

    void dialogCallback(byte[] content, int type, int result);

    void dialogCallbackV2(int iCode);

    void dialogCallbackV2(int iCode, byte[] bytJson);

    void downLoadAppConfig();
}
