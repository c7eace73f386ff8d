/*
 * Shows the current room's recent PK records as the lines of one TextView. They are fetched in a
 * coroutine through PkInfoRepository, and an empty-state text shows when there are none.
 */
package com.vellara.app.room.home.pk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.dalvenix.core.service.CoroutineLauncher
import com.vellara.skin.R

/**
 * The room's PK record page: its recent results and score.
 */
class RoomPkRecordActivity : androidx.appcompat.app.AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = TextView(this)
        setContentView(text)
        CoroutineLauncher.launch(this) {
            // The request takes the room id from the room session, not from the intent.
            val records = PkInfoRepository().fetchRecentPkResult()?.records
            // Null or empty records show the empty-state string. Otherwise each record gives one
            // line, formatted with its result-code count and its score.
            text.text = if (records.isNullOrEmpty()) getString(R.string.room_info_cell_empty_win)
            else records.joinToString("\n") { getString(R.string.room_pk_record_line, it.resultCodes.size, it.score) }
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, roomId: Long) {
            val intent = Intent(context, RoomPkRecordActivity::class.java).putExtra("roomId", roomId)
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so
            // the flag is added only then.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
