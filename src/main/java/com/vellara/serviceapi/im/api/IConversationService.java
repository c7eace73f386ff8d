package com.vellara.serviceapi.im.api;

/**
 * The IM conversations of the logged-in user.
 */
public interface IConversationService {
    IConversationMgr getIConversationMgr();
}
