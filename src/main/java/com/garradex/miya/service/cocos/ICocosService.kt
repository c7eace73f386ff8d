package com.garradex.miya.service.cocos

/** The native game runtime that runs the in-room games packed as folders (game runtime type 1). */
interface ICocosService {
    /** Ends the game the runtime holds and frees it. */
    fun destroy()
}
