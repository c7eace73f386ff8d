package com.talrelin.miya.lib_shanyan.config

/**
 * What a one-click page config hands its views and events to.
 */
interface OneClickUiListener
