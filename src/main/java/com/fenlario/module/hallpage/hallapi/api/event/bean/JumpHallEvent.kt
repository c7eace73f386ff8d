package com.fenlario.module.hallpage.hallapi.api.event.bean

/** Asks for the hall (a game match found no room). */
class JumpHallEvent
