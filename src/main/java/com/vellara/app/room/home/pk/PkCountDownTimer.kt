package com.vellara.app.room.home.pk

import android.os.CountDownTimer

/** Counts a PK phase down, telling the listener the seconds left each interval and at the end. */
class PkCountDownTimer {
    private var timer: CountDownTimer? = null
    private var durationMs = 0L
    private var intervalMs = 1000L
    private var listener: PkCountDownListener? = null

    fun setCountDownListener(listener: PkCountDownListener?) {
        this.listener = listener
    }

    fun setDuration(durationMs: Long, intervalMs: Long) {
        this.durationMs = durationMs
        this.intervalMs = intervalMs
    }

    /** Starts again from the duration set; a running count is dropped. */
    fun start() {
        cancel()
        timer = object : CountDownTimer(durationMs.coerceAtLeast(0L), intervalMs) {
            override fun onTick(millisUntilFinished: Long) {
                listener?.onTick((millisUntilFinished + 999) / 1000)
            }

            override fun onFinish() {
                listener?.onFinish()
            }
        }.start()
    }

    fun cancel() {
        timer?.cancel()
        timer = null
    }

    interface PkCountDownListener {
        fun onTick(time: Long?)
        fun onFinish()
    }
}
