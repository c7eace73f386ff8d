// Stand-in for the Cocos native game runtime (an engine that is not rebuilt here): it holds no game, so ending one frees nothing.
package com.garradex.miya.service.cocos;

import com.dalvenix.core.service.BaseService;

public class CocosRuntimeStandIn extends BaseService implements ICocosService {
    @Override
    public void destroy() {
    }
}
