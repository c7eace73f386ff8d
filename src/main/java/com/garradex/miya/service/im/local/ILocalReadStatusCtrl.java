/*
 * Declares the contract for tracking read status per numeric id: which session is current, hooks
 * for new messages and login, logout or account change, marking everything read, deleting an entry
 * and totalling unread counts. Status can be read or written directly, fire-and-forget through
 * setUserStatusAsync, or through the Continuation-taking methods.
 */
package com.garradex.miya.service.im.local;

import com.tencent.qcloud.local.ReadStatus;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.List;

public interface ILocalReadStatusCtrl {

    public void setCurrentSessionId(long id);

    public long getCurrentSessionId();

    public void onNewMessage(long id);

    public void onChangeLogin();
    public void onLogin();

    public void onLogOut();

    public void markAllMessageAsRead();
    public ReadStatus getReadStatus(long id);
    public void setUserStatusAsync(ReadStatus status);

    /**
     * Shaped as a Kotlin suspend function: the caller passes a Continuation, and the Object
     * returned is either the result or the coroutine suspension marker.
     */
    public Object setUserStatus(ReadStatus status, Continuation<? super Unit> continuation);

    public Object getUserStatus(long id, Continuation<? super ReadStatus> continuation);

    public Object getAllStatus(Continuation<? super List<ReadStatus>> continuation);
    public int getTotalUnReadNum();
    public void delete(long id);
}
