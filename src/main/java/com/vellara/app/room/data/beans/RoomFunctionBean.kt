package com.vellara.app.room.data.beans

/**
 * 功能按钮集合
 */
data class RoomFunctionBean(
        val id: Int,
        val drawableRes: Int,
        val title: Int,
        var isShowUnread: Boolean = false,
        val iconResStr: String? = "",
        val titleResStr: String? = "",
        val router: String? = ""
)
