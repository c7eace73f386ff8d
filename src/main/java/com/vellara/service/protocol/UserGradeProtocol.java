/*
 * Wraps the grade server object's GetGradeConfig call; the nested Request class pairs the caller's
 * request with a new empty response message.
 */
package com.vellara.service.protocol;

import com.dalvenix.core.data.request.DataRequest;

import gradeproto.nano.GradeConfigProto;

/**
 * Calls of the server's grade object: level-up resource configs.
 */
public class UserGradeProtocol {
    public static final String SERVANT = "grade.GradeExtObj";

    public static class Request extends DataRequest<GradeConfigProto.GetGradeConfigReq, GradeConfigProto.GetGradeConfigRes> {
        public Request(GradeConfigProto.GetGradeConfigReq req) {
            // The method is chosen by this string, not by the generic class name.
            super(SERVANT, "GetGradeConfig", req, new GradeConfigProto.GetGradeConfigRes());
        }
    }
}
