/*
 * PageAction opens this route, copying the link's query parameters as string extras.
 */
package com.vellara.app.user.router;

/** Opens the face certification. */
public class FaceCertifyAction extends PageAction {
    @Override
    protected String path() {
        return "/talrelin/miya/faceid/FaceCertifyActivity";
    }
}
