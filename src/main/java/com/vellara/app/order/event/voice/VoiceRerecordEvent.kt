package com.vellara.app.order.event.voice

/** The skill certification voice clip is being recorded again (rerecord: the old clip is dropped). */
class VoiceRerecordEvent(val rerecord: Boolean)
