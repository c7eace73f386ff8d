package com.vellara.app.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

/**
 * Bitmaps from the app's assets or a file, and a text drawn centred into a bitmap of a given size.
 */
object BitmapUtils {
    fun getBitmapFromAssets(context: Context, path: String): Bitmap? =
        try {
            context.assets.open(path).use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            null
        }

    fun getBitmapFromFile(path: String?): Bitmap? = if (path == null) null else BitmapFactory.decodeFile(path)

    fun createTextBitmap(width: Int, height: Int, textSize: Int, text: String?, color: String): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.textSize = textSize.toFloat()
        paint.color = Color.parseColor(color)
        paint.textAlign = Paint.Align.CENTER
        val y = height / 2f - (paint.descent() + paint.ascent()) / 2f
        Canvas(bitmap).drawText(text ?: "", width / 2f, y, paint)
        return bitmap
    }
}
