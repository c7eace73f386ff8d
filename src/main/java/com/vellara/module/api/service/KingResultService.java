package com.vellara.module.api.service;

import com.vellara.bounty.api.service.IBountyConfManager;

/**
 * The king (bounty game) result service, told of permission results and of the room screen's end.
 */
public interface KingResultService {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onDestroy();

    IBountyConfManager getBountyConfManager();
}
