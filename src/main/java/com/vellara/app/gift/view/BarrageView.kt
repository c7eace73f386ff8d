/*
 * Renders one gift notice barrage line. The template in NoticeInfo.contentPrefix is split around
 * the %from_name and %to_name placeholders into front, middle and tail texts, with optional round
 * avatars of the two users and a separate content text. showNotice is the single entry point: it
 * first calls reset so a reused view starts with everything hidden and no user ids. It then fills
 * the texts, which bindText shows only when non-empty, and loads avatars for sides with positive
 * ids. Tapping an avatar posts a VisitingCardEvent for that user.
 */
package com.vellara.app.gift.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.kerry.image.loader.ImageLoaderProvider
import com.vellara.app.common.util.ColorParser
import com.vellara.app.gift.R
import com.vellara.app.room.event.card.VisitingCardEvent
import com.vellara.skin.R.color
import com.vellara.skin.R.drawable
import com.dalvenix.core.EventBus
import pb.nano.GiftProto

/**
 * 弹幕Item
 *
 */

class BarrageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    @BindView(R.id.mFrontTv)
    lateinit var mFrontTv: TextView

    @BindView(R.id.mMiddleTv)
    lateinit var mMiddleTv: TextView

    @BindView(R.id.mTailTv)
    lateinit var mTailTv: TextView

    @BindView(R.id.mFrontHeadIv)
    lateinit var mFrontHeadIv: ImageView

    @BindView(R.id.mTailHeadIv)
    lateinit var mTailHeadIv: ImageView

    @BindView(R.id.mContentTv)
    lateinit var mContentTv: TextView

    /** 左侧用戶id */
    private var fromUserId = 0L
    /** 右側用戶id */
    private var toUserId = 0L

    /** 左侧用户的头像 */
    private var fromIconUrl = ""
    /** 右侧用户的头像 */
    private var toIconUrl = ""

    init {
        LayoutInflater.from(context).inflate(R.layout.gift_view_notice_barrage, this)
        ButterKnife.bind(this)
    }

    fun showNotice(fromId: Long, toId: Long, fromIcon: String, toIcon: String, content: String, notice: GiftProto.NoticeInfo) {
        reset()
        setTextColor(notice)

        // 需要拼接用戶名
        var strTemp = notice.contentPrefix
        // The id placeholders are replaced before the name placeholders are located, so the
        // indexes below refer to the substituted string.
        strTemp = strTemp.replace("%from_id", fromId.toString())
        strTemp = strTemp.replace("%to_id", toId.toString())

        var fromIndex = strTemp.indexOf("%from_name")
        var toIndex = strTemp.indexOf("%to_name")

        var frontContent = ""
        var middleContent = ""
        var tailContent = ""

        // The offsets 10 and 8 are the lengths of "%from_name" and "%to_name", so each substring
        // skips its placeholder. With both present in order, "A%from_nameB%to_nameC" gives front
        // "A", middle "B" and tail "C", with the sender on the left.
        if (fromIndex != -1) {
            if (fromIndex < toIndex) {
                fromUserId = fromId
                toUserId = toId
                this.fromIconUrl = fromIcon
                this.toIconUrl = toIcon
                frontContent = strTemp.substring(0, fromIndex)
                middleContent = strTemp.substring(fromIndex + 10, toIndex)
                tailContent = strTemp.substring(toIndex + 8, strTemp.length)
            } else {
                toUserId = fromId
                this.toIconUrl = fromIcon
                if (toIndex != -1) {
                    fromUserId = toId
                    this.fromIconUrl = toIcon
                    frontContent = strTemp.substring(0, toIndex)
                    middleContent = strTemp.substring(toIndex + 8, fromIndex)
                } else {
                    middleContent = strTemp.substring(0, fromIndex)
                }
                tailContent = strTemp.substring(fromIndex + 10, strTemp.length)
            }
        } else if (toIndex != -1) {
            toUserId = toId
            this.toIconUrl = toIcon
            tailContent = strTemp.substring(toIndex + 8, strTemp.length)
            middleContent = strTemp.substring(0, toIndex)
        }

        // With neither placeholder, all three template texts stay empty and only content is shown.
        bindText(frontContent, mFrontTv)
        bindText(middleContent, mMiddleTv)
        bindText(tailContent, mTailTv)
        bindText(content, mContentTv)
        loadHeadIcons()
    }

    /**
     * Only makes a view visible; hiding is left to reset, so an empty string keeps the view GONE.
     */
    private fun bindText(text: String, textView: TextView) {
        if (!TextUtils.isEmpty(text)) {
            textView.visibility = View.VISIBLE
            textView.text = text
        }
    }

    /**
     * 加载两侧用户的头像
     */
    private fun loadHeadIcons() {
        // A zero id, the value reset leaves, means that side has no user, so its avatar stays
        // hidden and its click handler does nothing.
        if (fromUserId > 0) {
            mFrontHeadIv.visibility = View.VISIBLE
            ImageLoaderProvider.getLoader().loadRound(mFrontHeadIv, fromIconUrl, drawable.skin_ic_default_round_dark_placeholder)
        }
        if (toUserId > 0) {
            mTailHeadIv.visibility = View.VISIBLE
            ImageLoaderProvider.getLoader().loadRound(mTailHeadIv, toIconUrl, drawable.skin_ic_default_round_dark_placeholder)
        }
    }

    private fun setTextColor(notice: GiftProto.NoticeInfo) {
        // notice.textColor is parsed with COLOR_T6 as the second argument, and the one resulting
        // colour is applied to all four text views.
        val textColor = ColorParser.parseColor(notice.textColor, color.COLOR_T6)
        mFrontTv.setTextColor(textColor)
        mMiddleTv.setTextColor(textColor)
        mTailTv.setTextColor(textColor)
        mContentTv.setTextColor(textColor)
    }

    @OnClick(R.id.mFrontHeadIv)
    fun onFrontHeadClick() {
        // Posts nothing for a side that showNotice left without a user.
        if (fromUserId > 0)
            EventBus.post(VisitingCardEvent(fromUserId, true))
    }

    @OnClick(R.id.mTailHeadIv)
    fun onTailHeadClick() {
        if (toUserId > 0)
            EventBus.post(VisitingCardEvent(toUserId, true))
    }

    /**
     * Icon URLs are not cleared here, but loadHeadIcons reads a URL only for a side whose id the
     * current showNotice set again together with that URL.
     */
    private fun reset() {
        mFrontTv.visibility = View.GONE
        mMiddleTv.visibility = View.GONE
        mTailTv.visibility = View.GONE
        mContentTv.visibility = View.GONE
        mFrontHeadIv.visibility = View.GONE
        mTailHeadIv.visibility = View.GONE
        fromUserId = 0L
        toUserId = 0L
    }

    companion object
}
