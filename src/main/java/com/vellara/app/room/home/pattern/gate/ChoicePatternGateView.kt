/*
 * Room header control that shows the room's pattern name, plus an arrow when enabled. A tap opens
 * the room mode dialog through the room template. setView reads the presenter's enabled state and
 * passes it to applyEnabledState. That method resolves the name and decides whether the whole view
 * is visible. The name comes from the first match in this order: patternName, the first two
 * characters of shortName, a fixed label keyed by patternType, then an empty string.
 */
package com.vellara.app.room.home.pattern.gate

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.garradex.miya.service.room.IRoomService
import com.vellara.app.modules.room.R
import com.vellara.app.utils.ext.debounceClick
import com.vellara.app.utils.ext.hide
import com.vellara.app.utils.ext.show
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.mvp.MvpBaseView
import kotlinx.android.synthetic.main.room_view_choice_pattern_gate.*

class ChoicePatternGateView : MvpBaseView<PatternGateContract, PatternGatePresenter>, PatternGateContract {
    override fun createPresenter(): PatternGatePresenter {
        return buildPresenter()
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    protected fun buildPresenter(): PatternGatePresenter {
        return PatternGatePresenter()
    }

    override fun findView() {
    }

    // With no presenter attached, nothing is applied and the view keeps its layout defaults.
    override fun setView() {
        mPresenter?.let {
            applyEnabledState(it.isEnabledState())
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.room_view_choice_pattern_gate
    }

    override fun applyEnabledState(enabled: Boolean) {
        // isEnabled is set first because the hide check below reads this.isEnabled and must see
        // the new value.
        this.isEnabled = enabled
        tvPatternName?.text = getRoomPatternName()
        tvPatternName?.isEnabled = enabled
        ivArrow.visibility =
            if (enabled) View.VISIBLE else View.GONE
        // The view is hidden only when the presenter asks for hide-when-disabled and the view is
        // disabled. In every other case it is shown, even when disabled.
        if (presenter.isHideWhenDisabled() && !this.isEnabled) {
            this.hide()
        } else {
            this.show()
        }
    }

    // Given an empty patternName, a shortName of "ABC" yields "AB". A one-character shortName
    // falls through to the patternType table, and an unlisted type yields an empty string.
    private fun getRoomPatternName(): String {
        var patternName = ""
        mPresenter?.run {
            val name = this.patternName()
            if (!TextUtils.isEmpty(name)) {
                patternName = name!!
            } else {
                patternName = if (!TextUtils.isEmpty(this.shortName())
                    && (this.shortName()?.length ?: 0) >= 2
                ) {
                    this.shortName()?.substring(0, 2).toString()
                } else if (this.patternType() == 1) {
                    "娱乐"
                } else if (this.patternType() == 100) {
                    "心动"
                } else if (this.patternType() == 102) {
                    "开黑"
                } else if (this.patternType() == 103) {
                    "电竞"
                } else if (this.patternType() == 104) {
                    "交友"
                } else if (this.patternType() == 105) {
                    "歌友"
                } else if (this.patternType() == 81) {
                    "游戏"
                } else {
                    ""
                }
            }
        }
        return patternName
    }

    override fun setText(text: String?) {
        // A null text leaves the current label unchanged, while an empty string clears it.
        if (text == null) return
        tvPatternName?.text = text
    }

    override fun setListener() {
        // Taps are filtered with a debounce of 1000, and the dialog opens only while the view is
        // attached to an activity.
        debounceClick(debounce = 1000, blockFun = {
            if (activity != null) {
                val roomTemplate =
                    ServiceCenter.get(IRoomService::class.java).roomTemplate
                roomTemplate.showRoomModeDialog()
            }
        })
    }

}
