package com.talrelin.miya.lib.qigsaw.util

/** The split loading strategy handed to qigsaw's set-up (the stand-in loads no split). */
class SplitStrategy
