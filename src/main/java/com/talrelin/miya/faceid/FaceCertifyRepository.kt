package com.talrelin.miya.faceid

import com.dalvenix.core.EventBus
import com.vellara.service.protocol.suspends.FaceIdSuspends

/**
 * Real-name certification with the server's FaceID calls: a FaceID token for the user, then the
 * name and id number with it; the server's verdict is posted as a FaceCertifyEvent.
 */
object FaceCertifyRepository {
    suspend fun certify(userId: String, name: String, idNumber: String) {
        val token = FaceIdSuspends.INSTANCE.getFaceIdToken(null, userId, "certify")
        if (!token.isSuccess) {
            EventBus.post(FaceCertifyEvent(false, token.msg))
            return
        }
        val result = FaceIdSuspends.INSTANCE.postFaceVerifyResult(null, idNumber, token.res.token, name, "", "")
        EventBus.post(FaceCertifyEvent(result.isSuccess, result.msg))
    }
}
