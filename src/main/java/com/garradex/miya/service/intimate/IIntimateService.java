/*
 * Declares the operations for intimate relationships between users: apply, reply, dismiss and
 * revoke; paged apply and invite-me logs; slot counts; on/off, level UI and title config; gift
 * purchase; and lookups of intimate friends and relations. Most methods return void and give their
 * results back by some other path. The getters return config objects, friend items or counts
 * directly.
 */
package com.garradex.miya.service.intimate;

import proto.nano.IntimateProto;
import pb.nano.GiftProto;

import java.util.List;
import java.util.Map;

public interface IIntimateService {
    void queryIntimates(long intimates);

    /**
     * slot picks which intimate slot the request targets; the same int slot is passed to
     * replyApplyIntimate and dismissIntimate.
     */
    void applyIntimate(long intimateId, int intimateType, int slot, boolean isTryintimate);

    void replyApplyIntimate(long friendId, boolean isAgree, int slot);

    void dismissIntimate(long friendId, int slot);

    void getIntimateApplyLog(int pageNum, int pagesize);

    void addIntimateSlot();

    /**
     * Keys are Integers, and getIntimateByRelationId takes an int relation id; this interface does
     * not say whether the two keys match.
     */
    Map<Integer, IntimateProto.IntimateInfo> getIntimateMapConfig();

    IntimateProto.IntimateLevelUiConfig getIntimateLevelUIConfig(int levelId, int expIcon);

    List<IntimateProto.FriendItem2> getIntiFriendList();

    IntimateProto.IntimateInfo getIntimateByRelationId(int relationShip);

    int getIntimateFriendSlot();

    int getIntimateFriendEmptySlot();

    void tryGotoIntimateShop();

    void queryIntimatesMemory(long intimates);

    IntimateProto.FriendItem2 getIntimateFriend(long userId);

    Integer getIntimateOnOffByKey(int key);

    IntimateProto.IntimateOnOffConfig getIntimateOnOffByLevel(int level);

    void getIntimateRecord(int page);

    void getIntimateInviteMeApplyLog(int pageNum, int pagesize);

    void getTogetherTrack(long id, long friendId);

    void clickIntimateDetail();

    void changeIntimateTitle();

    void intimateTitleChange(long sendId, long id, String title);

    /**
     * Repeats the intimateId, intimateType and slot parameters of applyIntimate and adds the agree
     * flag and an int result code.
     */
    void onFlutterApplyIntimateResult(long intimateId, int intimateType, boolean isAgree, int slot, int result);

    void revokeIntimate(int relationId);

    void getIntimateNewConfig();

    void buyGift(GiftProto.GiftConfigItem giftItem, int count);

    void getIntimateOnOffConfig();

    void loadChangeIntimateTitle();

    void queryIntimateRelationWithMe(long myId);

    void queryIntimateRelationWithUser(long userId, long connectId);
}
