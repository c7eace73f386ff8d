package com.dalvenix.core.api.request.model;

import java.util.Map;

/**
 * One request as the connect layer sends it: a command id, headers (servant and method among
 * them) and the encoded body.
 */
public interface RequestData {
    int getCmdId();

    Map<String, String> getHeaders();

    byte[] getBody();
}
