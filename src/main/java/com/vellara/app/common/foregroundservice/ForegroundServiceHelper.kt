/*
 * Posts and cancels one ongoing, low-importance notification that shows the given text. start may
 * be called again to replace the text, and stop removes the notification.
 */
package com.vellara.app.common.foregroundservice

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.dalvenix.core.app.BaseApp
import com.vellara.skin.R

/**
 * While the app is in the background in a room, an ongoing notification says so.
 */
class ForegroundServiceHelper {
    companion object {
        private const val CHANNEL = "room"
        /**
         * The fixed id means each start replaces the same notification and stop cancels exactly
         * that one.
         */
        private const val ID = 1001

        fun start(text: String) {
            val context = BaseApp.getContext()
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Channels exist from API 26; on those versions the text also names the channel.
            if (Build.VERSION.SDK_INT >= 26) {
                manager.createNotificationChannel(NotificationChannel(CHANNEL, text, NotificationManager.IMPORTANCE_LOW))
            }
            manager.notify(ID, NotificationCompat.Builder(context, CHANNEL).setContentText(text)
                .setSmallIcon(R.drawable.ic_loading).setOngoing(true).build())
        }

        fun stop() {
            (BaseApp.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(ID)
        }
    }
}
