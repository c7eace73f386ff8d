package com.talrelin.miya.faceid

/** View contract of the real-name certification screen. */
interface FaceCertifyView {
    fun onFaceCertifyEvent(event: FaceCertifyEvent)
}
