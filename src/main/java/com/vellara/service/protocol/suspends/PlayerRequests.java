/*
 * Singleton that exposes player and account operations as suspending requests: profile lookups,
 * batch info and online status, recharge and charge history, level, profile edits, phone binding,
 * voice features, likes, gold flow, auth, addition cards, zone visitors and covers, binding popups
 * and a whitelist check. Each public method builds a request message from its arguments, creates
 * an empty response of the matching type and calls sendRequest with a command name, either
 * directly or through setUserInfo. sendRequest sends under the user ext object and returns the
 * result or the suspension marker. The $default bridges turn an omitted tag into a null tag.
 */
package com.vellara.service.protocol.suspends;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;

import com.google.protobuf.nano.MessageNano;
import proto.nano.UpdateProtocol.*;

import java.util.Collection;
import java.util.List;

public final class PlayerRequests {
   /**
    * The single shared instance; the private constructor keeps it the only one, and the class has
    * no other fields, so concurrent calls share no state through it.
    */
   public static final PlayerRequests INSTANCE = new PlayerRequests();

   private PlayerRequests() {
   }

    // Suspends until the response arrives on the continuation handed to ReqBuilder.
    final <REQ extends MessageNano, RSP extends MessageNano> Object sendRequest(Object tag, REQ req, RSP rsp, String cmd, boolean login, Continuation continuation) {
       // The SafeContinuation captures whichever comes first: a resume during send, or a later
       // resume after this method has already returned the suspension marker to the caller.
       SafeContinuation result = new SafeContinuation<>(IntrinsicsKt.intercepted(continuation));
      // The login flag comes from each caller, and every method in this class passes true; extObj
      // is the same for all requests here.
      ReqBuilder.send$default((new ReqBuilder(tag, (Continuation) result)).req((MessageNano)req).rsp((MessageNano)rsp).cmd(cmd).extObj("user.UserExtObj").login(login), null, 1, null);
      // Reading the result only after send matters: if the response was delivered synchronously,
      // getOrThrow returns it and the caller never suspends, and a failure delivered that way is
      // thrown from here.
      Object value = result.getOrThrow();
       // DebugProbesKt.probeCoroutineSuspended runs on the caller's continuation only when the value is the IntrinsicsKt.getCOROUTINE_SUSPENDED() marker.
       // Otherwise the value is returned as is.
       if (value == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         DebugProbesKt.probeCoroutineSuspended(continuation);
      }

      // Returning the marker makes the calling coroutine suspend until the response resumes it;
      // any other value is already the finished result.
      return value;
   }

    // Default-argument bridge: a set mask bit replaces the tag with null.
    public static Object getPlayer$default(PlayerRequests requests, long playerId, Object tag, Continuation continuation, int mask, Object unused) {
      // The tag is the second declared parameter, so bit 2 stands for it: mask 2 calls
      // getPlayer(playerId, null, continuation), mask 0 keeps the given tag, and the unused
      // argument is never read.
      return requests.getPlayer(playerId, (mask & 2) != 0 ? null : tag, continuation);
   }

    public final Object getPlayer(long playerId, Object tag, Continuation<? super RpcResult<GetPlayerRsp>> continuation) {
      GetPlayerReq req = new GetPlayerReq();
      req.playerId = playerId;
      return sendRequest(tag, (MessageNano)req, (MessageNano)(new GetPlayerRsp()), "GetPlayer", true, continuation);
   }

    public final Object getPlayerInfoList(List<Long> playerIds, Object tag, Continuation<? super RpcResult<GetPlayerInfoListRsp>> continuation) {
      GetPlayerInfoListReq req = new GetPlayerInfoListReq();
      // The boxed list is unboxed into a long array in list order; an empty list gives an empty
      // array, and a null element fails while unboxing, before anything is sent.
      req.playerIds = CollectionsKt.toLongArray((Collection<Long>) playerIds);
      return sendRequest(tag, (MessageNano)req, (MessageNano)(new GetPlayerInfoListRsp()), "GetPlayerInfoList", true, continuation);
   }

    // Default-argument bridge: a set mask bit replaces the tag with null.
    public static Object getPlayerOnlineList$default(PlayerRequests requests, List playerIds, Object tag, Continuation continuation, int mask, Object unused) {
      // Bit 2 again stands for the tag, so the id list is passed through unchanged in every case.
      return requests.getPlayerOnlineList(playerIds, (mask & 2) != 0 ? null : tag, continuation);
   }

    public final Object getPlayerOnlineList(List<Long> playerIds, Object tag, Continuation<? super RpcResult<GetPlayerOnlineListRsp>> continuation) {
      GetPlayerOnlineListReq req = new GetPlayerOnlineListReq();
      req.playerIds = CollectionsKt.toLongArray((Collection<Long>) playerIds);
      return sendRequest(tag, (MessageNano)req, (MessageNano)(new GetPlayerOnlineListRsp()), "GetPlayerOnlineList", true, continuation);
   }

    // Default-argument bridge: a set mask bit replaces the tag with null.
    public static Object getChongZhi$default(PlayerRequests requests, int type, long playerId, Object tag, Continuation continuation, int mask, Object unused) {
      // Here the tag is the third declared parameter, so its bit is 4: mask 4 sends
      // getChongZhi(type, playerId, null, continuation), while bits 1 and 2 have no effect and
      // type and playerId are kept.
      return requests.getChongZhi(type, playerId, (mask & 4) != 0 ? null : tag, continuation);
   }

    public final Object getChongZhi(int type, long playerId, Object tag, Continuation<? super RpcResult<GetChongZhiRsp>> continuation) {
      GetChongZhiReq req = new GetChongZhiReq();
      req.type = type;
      req.playerId = playerId;
      return sendRequest(tag, (MessageNano)req, (MessageNano)(new GetChongZhiRsp()), "GetChongZhi", true, continuation);
   }

    // Default-argument bridge: a set mask bit replaces the tag with null.
    public static Object getChargeHistory$default(PlayerRequests requests, int type, Object tag, Continuation continuation, int mask, Object unused) {
      // The tag is the second declared parameter, so bit 2 replaces it.
      return requests.getChargeHistory(type, (mask & 2) != 0 ? null : tag, continuation);
   }

    public final Object getChargeHistory(int type, Object tag, Continuation<? super RpcResult<GetChargeHistoryRsp>> continuation) {
      GetChargeHistoryReq req = new GetChargeHistoryReq();
      req.uid = type;
      return sendRequest(tag, (MessageNano)req, (MessageNano)(new GetChargeHistoryRsp()), "GetChargeHistory", true, continuation);
   }

    public final Object getPlayerLevelInfo(long playerId, Object tag, Continuation<? super RpcResult<GetPlayerLevelInfoRsp>> continuation) {
      GetPlayerLevelInfoReq req = new GetPlayerLevelInfoReq();
      req.playerId = playerId;
      return sendRequest(tag, (MessageNano)req, (MessageNano)(new GetPlayerLevelInfoRsp()), "GetPlayerLevelInfo", true, continuation);
   }

    /**
     * Common path for every setUserInfoType helper below; the caller's request goes out unchanged
     * as SetUserInfo, so any fields already set on req are sent as they are.
     */
    public final Object setUserInfo(SetUserInfoReq req, Object tag, Continuation<? super RpcResult<SetUserInfoRsp>> continuation) {
      return sendRequest(tag, (MessageNano)req, (MessageNano)(new SetUserInfoRsp()), "SetUserInfo", true, continuation);
   }

    /**
     * Each typed helper sets one type code and stores the value in the field whose name matches
     * that code, then delegates to setUserInfo; for example setUserInfoTypeTwelve(nick) sends type
     * 12 with valueTwelve set to nick and leaves every other value field at its default.
     */
    public final Object setUserInfoTypeTwelve(String nick, Object tag, Continuation<? super RpcResult<SetUserInfoRsp>> continuation) {
       SetUserInfoReq req = new SetUserInfoReq();
       req.type = 12;
       req.valueTwelve = nick;
      return setUserInfo(req, tag, continuation);
   }

    public final Object setUserInfoTypeSeven(String phone, Object tag, Continuation<? super RpcResult<SetUserInfoRsp>> continuation) {
       SetUserInfoReq req = new SetUserInfoReq();
       req.type = 7;
       req.valueSeven = phone;
      return setUserInfo(req, tag, continuation);
   }

    /**
     * From here the helpers carry int values, following the same pattern of one type code plus its
     * matching field.
     */
    public final Object setUserInfoTypeThirteen(int sign, Object tag, Continuation<? super RpcResult<SetUserInfoRsp>> continuation) {
       SetUserInfoReq req = new SetUserInfoReq();
       req.type = 13;
       req.valueThirteen = sign;
      return setUserInfo(req, tag, continuation);
   }

    public final Object setUserInfoTypeFourteen(int sex, Object tag, Continuation<? super RpcResult<SetUserInfoRsp>> continuation) {
       SetUserInfoReq req = new SetUserInfoReq();
       req.type = 14;
       req.valueFourteen = sex;
      return setUserInfo(req, tag, continuation);
   }

    public final Object setUserInfoTypeFifteen(int age, Object tag, Continuation<? super RpcResult<SetUserInfoRsp>> continuation) {
       SetUserInfoReq req = new SetUserInfoReq();
       req.type = 15;
       req.valueFifteen = age;
      return setUserInfo(req, tag, continuation);
   }

    public final Object setUserInfoTypeSixteen(int identity, Object tag, Continuation<? super RpcResult<SetUserInfoRsp>> continuation) {
       SetUserInfoReq req = new SetUserInfoReq();
       req.type = 16;
       req.valueSixteen = identity;
      return setUserInfo(req, tag, continuation);
   }

    public final Object setUserInfoTypeSeventeen(int birth, Object tag, Continuation<? super RpcResult<SetUserInfoRsp>> continuation) {
       SetUserInfoReq req = new SetUserInfoReq();
       req.type = 17;
       req.valueSeventeen = birth;
      return setUserInfo(req, tag, continuation);
   }

    public final Object setUserInfoTypeEighteen(int gender, Object tag, Continuation<? super RpcResult<SetUserInfoRsp>> continuation) {
       SetUserInfoReq req = new SetUserInfoReq();
       req.type = 18;
       req.valueEighteen = gender;
      return setUserInfo(req, tag, continuation);
   }

    public final Object setUserInfoTypeNineteen(int voice, Object tag, Continuation<? super RpcResult<SetUserInfoRsp>> continuation) {
       SetUserInfoReq req = new SetUserInfoReq();
       req.type = 19;
       req.valueNineteen = voice;
      return setUserInfo(req, tag, continuation);
   }

    public final Object setUserInfoTypeTwenty(int face, Object tag, Continuation<? super RpcResult<SetUserInfoRsp>> continuation) {
       SetUserInfoReq req = new SetUserInfoReq();
       req.type = 20;
       req.valueTwenty = face;
      return setUserInfo(req, tag, continuation);
   }

    public final Object setUserInfoTypeTwentyTwo(String wechat, Object tag, Continuation<? super RpcResult<SetUserInfoRsp>> continuation) {
       SetUserInfoReq req = new SetUserInfoReq();
       req.type = 22;
       req.valueTwentyTwo = wechat;
      return setUserInfo(req, tag, continuation);
   }

    public final Object setUserInfoTypeTwentyThree(String content, Object tag, Continuation<? super RpcResult<SetUserInfoRsp>> continuation) {
       SetUserInfoReq req = new SetUserInfoReq();
       req.type = 23;
       req.valueTwentyThree = content;
      return setUserInfo(req, tag, continuation);
   }

    /**
     * The area code is not a parameter; every bind uses the same fixed value, and only phone, code
     * and type come from the caller.
     */
    public final Object bindPhone(String phone, String code, int type, Object tag, Continuation<? super RpcResult<BindPhoneRsp>> continuation) {
       BindPhoneReq req = new BindPhoneReq();
       req.areaCode = "86";
       req.phone = phone;
       req.code = code;
       req.type = type;
      return sendRequest(tag, (MessageNano)req, (MessageNano)(new BindPhoneRsp()), "BindPhone", true, continuation);
   }

    public final Object getVoicePrintReadArticle(int articleType, Object tag, Continuation<? super RpcResult<GetVoicePrintReadArticleRsp>> continuation) {
       GetVoicePrintReadArticleReq req = new GetVoicePrintReadArticleReq();
       req.articleType = articleType;
      return sendRequest(tag, (MessageNano)req, (MessageNano)(new GetVoicePrintReadArticleRsp()), "GetVoicePrintReadArticle", true, continuation);
   }

    public final Object appraiseVoiceColor(String voice, Object tag, Continuation<? super RpcResult<VoiceColorAppraisalRsp>> continuation) {
       VoiceColorAppraisalReq req = new VoiceColorAppraisalReq();
       req.voice = voice;
      return sendRequest(tag, (MessageNano)req, (MessageNano)(new VoiceColorAppraisalRsp()), "VoiceColorAppraisal", true, continuation);
   }

    public final Object getPlayerVoice(long playerId, Object tag, Continuation<? super RpcResult<PlayerVoiceRsp>> continuation) {
      PlayerVoiceReq req = new PlayerVoiceReq();
      req.playerId = playerId;
      return sendRequest(tag, (MessageNano)req, (MessageNano)(new PlayerVoiceRsp()), "PlayerVoice", true, continuation);
   }

    /**
     * flag is the only field set, copied as given.
     */
    public final Object getDialogList(boolean flag, Object tag, Continuation<? super RpcResult<DialogListRsp>> continuation) {
      DialogListReq req = new DialogListReq();
      req.flag = flag;
      return sendRequest(tag, (MessageNano)req, (MessageNano)(new DialogListRsp()), "DialogList", true, continuation);
   }

    public final Object getUserVoiceConf(Object tag, Continuation<? super RpcResult<UserVoiceConfRsp>> continuation) {
      return sendRequest(tag, (MessageNano)(new UserVoiceConfReq()), (MessageNano)(new UserVoiceConfRsp()), "UserVoiceConf", true, continuation);
   }

    /**
     * Same shape as getPlayerVoice, but sent under the command UserVoice with its own message
     * types, so the two reach separate server commands.
     */
    public final Object getUserVoice(long playerId, Object tag, Continuation<? super RpcResult<UserVoiceRsp>> continuation) {
      UserVoiceReq req = new UserVoiceReq();
      req.playerId = playerId;
      return sendRequest(tag, (MessageNano)req, (MessageNano)(new UserVoiceRsp()), "UserVoice", true, continuation);
   }

    public final Object updateVoice(int type, String voice, Object tag, Continuation<? super RpcResult<UpdateVoiceRsp>> continuation) {
       UpdateVoiceReq req = new UpdateVoiceReq();
       req.type = type;
       req.voice = voice;
      return sendRequest(tag, (MessageNano)req, (MessageNano)(new UpdateVoiceRsp()), "UpdateVoice", true, continuation);
   }

    // Default-argument bridge: a set mask bit replaces the tag with null.
    public static Object like$default(PlayerRequests requests, int type, long uid, long targetId, Object tag, Continuation continuation, int mask, Object unused) {
      // The tag is the fourth declared parameter, so its bit is 8: mask 8 calls like(type, uid,
      // targetId, null, continuation), and lower bits leave the ids untouched.
      return requests.like(type, uid, targetId, (mask & 8) != 0 ? null : tag, continuation);
   }

    public final Object like(int type, long uid, long targetId, Object tag, Continuation<? super RpcResult<LikeRsp>> continuation) {
       LikeReq req = new LikeReq();
       req.type = type;
       req.uid = uid;
       req.targetId = targetId;
      return sendRequest(tag, (MessageNano)req, (MessageNano)(new LikeRsp()), "Like", true, continuation);
   }

    /**
     * page is copied as given with no lower bound applied here.
     */
    public final Object goldFlowing(int type, int page, Object tag, Continuation<? super RpcResult<GoldFlowingRsp>> continuation) {
       GoldFlowingReq req = new GoldFlowingReq();
       req.type = type;
       req.page = page;
      return sendRequest(tag, (MessageNano)req, (MessageNano)(new GoldFlowingRsp()), "GoldFlowing", true, continuation);
   }

    public final Object getUserAuthInfo(Object tag, Continuation<? super RpcResult<UserAuthInfoRsp>> continuation) {
      return sendRequest(tag, (MessageNano)(new UserAuthInfoReq()), (MessageNano)(new UserAuthInfoRsp()), "UserAuthInfo", true, continuation);
   }

    /**
     * Unlike the other methods, the tag comes first and playerId second, so positional callers
     * must follow this order.
     */
    public final Object getInUseAdditionCard(Object tag, long playerId, Continuation<? super RpcResult<InUseAdditionCardRsp>> continuation) {
       InUseAdditionCardReq req = new InUseAdditionCardReq();
       req.playerId = playerId;
      return sendRequest(tag, (MessageNano)req, (MessageNano)(new InUseAdditionCardRsp()), "InUseAdditionCard", true, continuation);
   }

    /** The visitor count of the player's zone: all visitors and the new ones. */
    public final Object getVisitorNum(long playerId, Object tag, Continuation<? super RpcResult<VisitorNumRes>> continuation) {
       VisitorNumReq req = new VisitorNumReq();
       req.playerId = playerId;
      return sendRequest(tag, (MessageNano)req, (MessageNano)(new VisitorNumRes()), "VisitorNum", true, continuation);
   }

    /** The covers of the player's zone, its banner images. */
    public final Object getPlayerCovers(long playerId, Object tag, Continuation<? super RpcResult<PlayerCoversRsp>> continuation) {
       PlayerCoversReq req = new PlayerCoversReq();
       req.playerId = playerId;
      return sendRequest(tag, (MessageNano)req, (MessageNano)(new PlayerCoversRsp()), "PlayerCovers", true, continuation);
   }

    /**
     * Sends an empty request; only the command name and message types set it apart from
     * skipPopupBindThisPhone.
     */
    public final Object isNeedPopupBindThisPhone(Object tag, Continuation<? super RpcResult<IsNeedPopupBindThisPhoneRsp>> continuation) {
      return sendRequest(tag, (MessageNano)(new IsNeedPopupBindThisPhoneReq()), (MessageNano)(new IsNeedPopupBindThisPhoneRsp()), "IsNeedPopupBindThisPhone", true, continuation);
   }

    public final Object skipPopupBindThisPhone(Object tag, Continuation<? super RpcResult<SkipPopupBindThisPhoneRsp>> continuation) {
      return sendRequest(tag, (MessageNano)(new SkipPopupBindThisPhoneReq()), (MessageNano)(new SkipPopupBindThisPhoneRsp()), "SkipPopupBindThisPhone", true, continuation);
   }

    /**
     * The caller's array is assigned directly, not copied, so it should not be changed while the
     * request is in flight; an empty array sends no ids.
     */
    public final Object isSingerWhiteList(long[] uids, Object tag, Continuation<? super RpcResult<IsSingerWhiteListRsp>> continuation) {
       IsSingerWhiteListReq req = new IsSingerWhiteListReq();
       req.uids = uids;
      return sendRequest(tag, (MessageNano)req, (MessageNano)(new IsSingerWhiteListRsp()), "IsSingerWhiteList", true, continuation);
   }

    public final Object quickUidBindThisPhone(Object tag, String areaCode, Continuation<? super RpcResult<QuickUidBindThisPhoneRsp>> continuation) {
       QuickUidBindThisPhoneReq req = new QuickUidBindThisPhoneReq();
       req.uid = areaCode;
      return sendRequest(tag, (MessageNano)req, (MessageNano)(new QuickUidBindThisPhoneRsp()), "QuickUidBindThisPhone", true, continuation);
   }
}
