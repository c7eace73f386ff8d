/*
 * Declares no members, so it adds nothing to what BaseCtrl and ITipsCtrl give it.
 */
package com.garradex.miya.service.room.basicmgr;

public class TipsCtrl extends BaseCtrl implements ITipsCtrl {
}
