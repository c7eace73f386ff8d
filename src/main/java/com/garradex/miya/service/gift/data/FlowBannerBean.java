/*
 * Holds one flow-banner background source from the gift protocol. The getter returns the same
 * reference the constructor was given.
 */
package com.garradex.miya.service.gift.data;

import pb.nano.GiftProto;

/**
 * One flow banner's config: its background source.
 */
public class FlowBannerBean {
    private final GiftProto.FlowBannerBgSrc flowBannerBgSrc;

    public FlowBannerBean(GiftProto.FlowBannerBgSrc flowBannerBgSrc) {
        this.flowBannerBgSrc = flowBannerBgSrc;
    }

    public GiftProto.FlowBannerBgSrc getFlowBannerBgSrc() {
        return flowBannerBgSrc;
    }
}
