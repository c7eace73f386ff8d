/*
 * Passes each StreamService call on to the ILiveService registered with ServiceCenter.
 */
package com.fenlario.lib.liveimpl;

import com.fenlario.lib.liveapi.ILiveService;
import com.fenlario.lib.liveapi.StreamService;
import com.dalvenix.core.service.BaseService;
import com.dalvenix.core.service.ServiceCenter;

/** StreamService for the callers that ask for it by that name: the live service's streams. */
public class LiveStreamService extends BaseService implements StreamService {
    private StreamService live() {
        // Looked up on every call and not cached, so calls follow whichever ILiveService is
        // registered at that moment.
        return ServiceCenter.get(ILiveService.class);
    }

    @Override
    public String getMultiClientStreamId(String streamId) {
        return live().getMultiClientStreamId(streamId);
    }

    @Override
    public long getUidByOpenId(long openId) {
        return live().getUidByOpenId(openId);
    }

    @Override
    public boolean startPlay(String streamId) {
        return live().startPlay(streamId);
    }

    @Override
    public boolean stopPlay(String streamId) {
        return live().stopPlay(streamId);
    }
}
