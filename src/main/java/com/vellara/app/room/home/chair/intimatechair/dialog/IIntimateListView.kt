package com.vellara.app.room.home.chair.intimatechair.dialog

import proto.nano.IntimateProto

/** The intimate friends list as its presenter fills it. */
interface IIntimateListView {
    fun updateItems(list: MutableList<IntimateProto.FriendItem2>?)
}
