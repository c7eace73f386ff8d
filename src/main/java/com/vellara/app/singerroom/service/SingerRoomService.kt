package com.vellara.app.singerroom.service

import com.dalvenix.core.service.BaseService
import com.vellara.api.room.singer.ISingerRoomService

/**
 * The singer room's service, registered by SingerRoomModule under ISingerRoomService. Its sing
 * session is read only by the singer seat views, which are not in the build.
 */
class SingerRoomService : BaseService(), ISingerRoomService
