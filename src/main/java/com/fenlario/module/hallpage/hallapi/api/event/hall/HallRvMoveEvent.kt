package com.fenlario.module.hallpage.hallapi.api.event.hall

/** A hall page's list of that type moved up (its content scrolls on) or down. */
class HallRvMoveEvent(val type: Int, val isMoveUp: Boolean)
