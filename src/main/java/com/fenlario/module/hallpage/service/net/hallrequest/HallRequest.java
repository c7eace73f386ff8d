package com.fenlario.module.hallpage.service.net.hallrequest;

import com.dalvenix.core.data.request.DataRequest;

/**
 * A call of the server's hall object. The answer reaches onResponse(Object, boolean) as the
 * response message the request names.
 */
public abstract class HallRequest<REQ> extends DataRequest<REQ, Object> {
    public static final String SERVANT = "hall.HallExtObj";

    protected HallRequest(String funcName, REQ req, Object response) {
        super(SERVANT, funcName, req, response);
    }
}
