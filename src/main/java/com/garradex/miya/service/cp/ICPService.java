package com.garradex.miya.service.cp;

/**
 * The CP (couple) dating service, as the room screen calls it.
 */
public interface ICPService {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    ICPDatingSession getCpDatingSession();
}
