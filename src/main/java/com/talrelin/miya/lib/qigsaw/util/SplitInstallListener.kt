package com.talrelin.miya.lib.qigsaw.util

import android.app.Application

/** Handed to qigsaw's set-up to hear its split events (the stand-in loads no split, so it hears none). */
class SplitInstallListener(val application: Application)
