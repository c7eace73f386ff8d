/*
 * Holds the router path of the face certification screen, plus a Companion whose private
 * constructor allows only the static instance.
 */
package com.garradex.miya.service.faceid;

public class FaceConstant {
    public static final Companion Companion = new Companion();
    public static final String FaceCertifyActivity = "/talrelin/miya/faceid/FaceCertifyActivity";

    public static final class Companion {
        private Companion() {
        }
    }
}
