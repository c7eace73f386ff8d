/*
 * Keeps the CP dating state as fields that are replaced or drained in place: results wait in a
 * first-in, first-out queue, seat points sit in a map keyed by seat id, and the match list and
 * blind date are single references.
 */
package com.talrelin.miya.module.cp.service

import android.graphics.Point
import com.garradex.miya.service.cp.ICPDatingSession
import pb.nano.BlinddateExt
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

/** The room's CP dating state: the blind date, its matches, the seats' places and the queued results. */
class CPDatingSessionImpl : ICPDatingSession {
    private val sceneAndBanners = ConcurrentLinkedQueue<BlinddateExt.BlindDateRes>()
    private val chairCoordinates = ConcurrentHashMap<Int, Point>()
    private var cpUserInfo: List<BlinddateExt.MatchList> = emptyList()
    private var blindDateInfo: BlinddateExt.BlindDateInfo? = null

    override fun clearCpSceneInfoAndBannerList() = sceneAndBanners.clear()

    override fun addCpSceneInfoAndBannerToList(list: List<BlinddateExt.BlindDateRes>) {
        sceneAndBanners.addAll(list)
    }

    /**
     * Removes and returns the oldest queued result, or null when none is left;
     * CPDatingManagerImpl's banner call then returns without a toast.
     */
    override fun pollCpSceneInfoAndBanner(): BlinddateExt.BlindDateRes? = sceneAndBanners.poll()

    override fun registerChairCoordinate(chairId: Int, coordinate: Point) {
        chairCoordinates[chairId] = coordinate
    }

    override fun clearChairCoordinate() = chairCoordinates.clear()

    override fun updateCpUserInfo(list: List<BlinddateExt.MatchList>) {
        cpUserInfo = list
    }

    override fun clearCpUserInfo() {
        // Clearing the matches also drops the blind date, while the seat points and the queued
        // results stay.
        cpUserInfo = emptyList()
        blindDateInfo = null
    }

    override fun setBlindDateInfo(info: BlinddateExt.BlindDateInfo?) {
        blindDateInfo = info
    }

    override fun getBlindDateInfo(): BlinddateExt.BlindDateInfo? = blindDateInfo
}
