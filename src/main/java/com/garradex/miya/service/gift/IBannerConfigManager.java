/*
 * Contract for flow banner config: requesting it, looking up banners by id, and downloading and
 * locating their unzipped background files.
 */
package com.garradex.miya.service.gift;

import com.garradex.miya.service.gift.data.FlowBannerBean;

import pb.nano.GiftProto;

public interface IBannerConfigManager {
    void reqBannerConfig();

    FlowBannerBean getFlowBanner(int bannerId);

    String getBannerSrcUnzipPath(int bannerId);

    void downloadFlowBannerBgSrc(GiftProto.FlowBannerBgSrc banner);
}
