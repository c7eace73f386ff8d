package com.vellara.app.room.view.quickspeechview

/** What the quick speech bar's presenter asks of its view. */
interface QuickSpeechContract {
    fun showSpeechList()
}
