package com.vellara.app.halfloveroom.view

/** One picture of the boss's community posts, with the post's text. */
data class CommunityItem(val avatar: String?, val name: String?)
