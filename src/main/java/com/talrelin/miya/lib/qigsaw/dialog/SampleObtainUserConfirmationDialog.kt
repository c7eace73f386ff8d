package com.talrelin.miya.lib.qigsaw.dialog

import android.app.Activity

/** The screen qigsaw shows to ask the user to confirm a split download (the stand-in never asks). */
class SampleObtainUserConfirmationDialog : Activity()
