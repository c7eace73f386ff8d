package com.vellara.app.order.zone

import android.widget.LinearLayout
import android.widget.TextView
import com.dalvenix.core.ui.baseview.BaseFragment
import com.google.protobuf.nano.MessageNano
import com.vellara.app.order.R
import proto.message.SkillProto

/**
 * A zone's service tab ("/order/zone/OrderSkillFragment"): the player's order skills in service
 * (status 1), one line each by name. Its "playerBean" argument is the zone's SkillListRes.
 */
class OrderSkillFragment : BaseFragment() {
    override fun getContentViewId() = R.layout.order_zone_skill_fragment

    override fun setView() {
        val list = mContentView?.findViewById<LinearLayout>(R.id.order_skill_list_ll) ?: return
        val bytes = arguments?.getByteArray("playerBean") ?: return
        for (skill in MessageNano.mergeFrom(SkillProto.SkillListRes(), bytes).skillInfos) {
            if (skill.status != 1) continue
            val name = TextView(context)
            name.text = skill.name
            name.textSize = 16f
            name.setPadding(0, 12, 0, 12)
            list.addView(name)
        }
    }
}
