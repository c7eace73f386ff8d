/*
 * A BaseCtrl behind IRankCtrl with no members of its own.
 */
package com.garradex.miya.service.room.basicmgr;

public class RankCtrl extends BaseCtrl implements IRankCtrl {
}
