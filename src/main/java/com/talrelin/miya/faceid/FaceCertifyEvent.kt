package com.talrelin.miya.faceid

/** The outcome of a certification, with the server's message. */
class FaceCertifyEvent(val isSuccess: Boolean, val message: String?)
