package com.garradex.miya.service.gift;

import com.garradex.miya.service.gift.data.FlowBannerBean;

import protocol.nano.SureListener;

/**
 * Flow banner config and background resources, looked up by bannerId.
 */
public interface IBannerConfigManager {
    void reqBannerConfig();

    FlowBannerBean getFlowBanner(int bannerId);

    String getBannerSrcUnzipPath(int bannerId);

    void downloadFlowBannerBgSrc(SureListener.FlowBannerConf banner);
}
