package com.garradex.miya.service.cp;

import android.util.LongSparseArray;

import java.util.List;

import pb.nano.BlinddateExt;

/**
 * The CP (couple) dating service, as the room screen calls it.
 */
public interface ICPService {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    ICPDatingSession getCpDatingSession();

    ICPDatingManager getCpDatingManager();

    /** The scenes' local or direct paths by scene id. */
    LongSparseArray<String> getCpScenePathArray();

    /** The mp4 scenes' pictures by scene id. */
    LongSparseArray<String> getCpSceneImagePathArray();

    /** A scene's resource kind: 0 none, 1 a direct path, 2 an mp4 or a downloaded file. */
    int getCpSceneResType(long resType);

    /** Whether the storage permissions are held (else they are asked for). */
    boolean checkPermissions();

    List<BlinddateExt.BlindDateRes> getSceneInfoList();

    BlinddateExt.BlindDateRes getSceneInfoById(long id);

    /** Asks the server for the room's blind date. */
    void getBlindDateInfo();

    /** Queues the pushed results with their scenes and shows the banner. */
    void playScene(BlinddateExt.BlindDateResultAndBanner message);
}
