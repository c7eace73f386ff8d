/*
 * A BaseCtrl that adds no members to what the base provides.
 */
package com.garradex.miya.service.room.basicmgr;

public class ReconnectCtrl extends BaseCtrl {
}
