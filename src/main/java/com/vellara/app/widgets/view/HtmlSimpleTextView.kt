/*
 * Renders HTML with inline remote images in a TextView. The image getter serves drawables from a
 * per-view cache keyed by CDN path. On a miss it starts an asynchronous Glide load. When the
 * bitmap arrives it is cached and the stored htmlText is parsed again so the image appears. Image
 * size comes from setBitmapShowSize, the auto-size flag and sizeRate.
 */
package com.vellara.app.widgets.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.android.arouter.utils.TextUtils
import com.garradex.miya.service.app.PathData
import com.kerry.AppInstallHelper
import com.vellara.app.coroutine.launch
import com.vellara.app.glide.GlideLoader
import com.vellara.app.utils.ext.toPx
import com.vellara.app.utils.html.HtmlCompat as RoomOperationContract
import com.dalvenix.core.util.StringUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class HtmlSimpleTextView : AppCompatTextView {

    /**
     * Holds the renamed markup so image callbacks can parse it again later; only setHtmlText
     * writes it.
     */
    var htmlText: String = ""
        private set

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setHtmlText(text: String?) {
        if (text == null) {
            return
        }

        val td = StringUtil.toDisplayText(text as CharSequence?).toString()
        if (this.htmlText != td) {
            // Every occurrence of "span" is replaced, including inside plain text.
            this.htmlText = td.replace("span", "myspan")
        }

        setText(
            RoomOperationContract.fromHtml(
                this.htmlText, 63, this.imageGetter,
                HtmlTagHandler(this.context, textColors, sizeRate)
            )
        )
    }

    /**
     * Non-empty text, including the parsed HTML, passes through StringUtil.toDisplayText; empty or
     * null text is set unchanged.
     */
    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        if (TextUtils.isEmpty(text)) {
            super.setText(text, type)
        } else {
            super.setText(StringUtil.toDisplayText(text), type)
        }
    }

    private var imgAutoSize = false
    fun isImgAutoSize(): Boolean {
        return this.imgAutoSize
    }

    fun setImgAutoSize(imgAutoSize: Boolean) {
        this.imgAutoSize = imgAutoSize
    }

    /**
     * Defaults are 16dp converted to pixels; setBitmapShowSize stores its arguments without
     * further conversion.
     */
    private var imageWidth: Int = AppInstallHelper.dp2px(16f)
    private var imageHeight: Int = AppInstallHelper.dp2px(16f)

    /**
     * Only images loaded after this call use the new size; drawables already cached keep theirs.
     */
    fun setBitmapShowSize(width: Int, height: Int, autoSize: Boolean = false) {
        this.imageWidth = width
        this.imageHeight = height
        this.imgAutoSize = autoSize
    }

    /**
     * Scales the requested image width and height, and is also passed to HtmlTagHandler on every
     * parse.
     */
    var sizeRate = 1F

    /**
     * Entries are added only when a load succeeds, so a failed path stays uncached and a later
     * parse tries it again.
     */
    private val bitmapCache = HashMap<String, LevelListDrawable>()

    private val imageGetter = object : RoomOperationContract.ImageGetter {
        private fun loadDrawable(source: String?, width: Int, height: Int): LevelListDrawable? {

            val path = PathData.getCdnImagePath(source)
            try {
                // Because the load is asynchronous, this lookup still returns null after a miss
                // and the first parse shows no image. The re-parse in loadImage then finds the
                // cached drawable.
                if (this@HtmlSimpleTextView.bitmapCache[path] == null) {
                    this@HtmlSimpleTextView.loadImage(path, width, height)
                }
            } catch (e2: Exception) {
                e2.printStackTrace()
                return null
            }

            return this@HtmlSimpleTextView.bitmapCache[path]
        }

        override fun getDrawable(source: String?, width: Int, height: Int): Drawable? {
            return loadDrawable(source, width, height)
        }
    }

    private fun loadImage(path: String, showImageWidth: Int, showImageHeight: Int) {

        requestBitmap(context, path, showImageWidth, showImageHeight) {

            // A null bitmap adds no cache entry and triggers no re-parse.
            if (it == null) {
                return@requestBitmap
            }

            val loadBitmap: Bitmap = it

            val mDrawable = BitmapDrawable(context.resources, loadBitmap)
            val drawable = LevelListDrawable()
            drawable.addLevel(1, 1, mDrawable)
            // Bounds equal the bitmap's pixel size, which sets the size the image takes in the
            // text.
            drawable.setBounds(0, 0, loadBitmap.width, loadBitmap.height)
            drawable.level = 1

            this@HtmlSimpleTextView.bitmapCache[path] = drawable

            setText(
                RoomOperationContract.fromHtml(
                    this@HtmlSimpleTextView.htmlText, 63,
                    this@HtmlSimpleTextView.imageGetter,
                    HtmlTagHandler(this@HtmlSimpleTextView.context, this@HtmlSimpleTextView.textColors, sizeRate)
                )
            )
        }
    }

    private fun requestBitmap(context: Context, path: String, showWidth: Int, showHeight: Int, callback: (Bitmap?) -> Unit) {
        launch(Dispatchers.IO) {
            // Example: with imgAutoSize false, density 2 and sizeRate 1.5, imageWidth is 32 px and
            // 48 px is requested. With imgAutoSize true and showWidth 20, toPx(20) is used
            // instead. A showWidth of zero or less falls back to imageWidth.
            val width = if (imgAutoSize) {// 自动
                if (showWidth <= 0) {
                    imageWidth
                } else {
                    toPx(showWidth)
                }
            } else {
                imageWidth
            }

            val height = if (imgAutoSize) {// 自动
                if (showHeight <= 0) {
                    imageHeight
                } else {
                    toPx(showHeight)
                }
            } else {
                imageHeight
            }

            val bitmap = GlideLoader.load(context, path, (width * sizeRate).toInt(), (height * sizeRate).toInt())

            // The callback runs on the main thread because it changes the cache and calls setText.
            withContext(Dispatchers.Main) {
                callback(bitmap)
            }
        }
    }

}
