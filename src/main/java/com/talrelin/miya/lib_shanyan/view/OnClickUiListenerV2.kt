package com.talrelin.miya.lib_shanyan.view

/**
 * The V2 page config, handed to the view that hosts the page.
 */
interface OnClickUiListenerV2
