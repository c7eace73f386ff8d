package com.vellara.app.singerroom.service

import com.dalvenix.core.service.BaseService
import com.vellara.api.room.singer.ISingerRoomService

/**
 * The singer room's service, registered by SingerRoomModule under ISingerRoomService. Its sing
 * session is read by the singer seat views.
 */
class SingerRoomService : BaseService(), ISingerRoomService {
    /** The room's singing: who sings on which seat, and the song. */
    val singerRoomSession = SingerRoomSession()
}
