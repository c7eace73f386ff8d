/*
 * Groups small static nested classes that only store the values passed to their constructors and
 * return them through getters or public fields. The outer class holds a single int code, mCode,
 * with a getter and setter. Nested classes that extend it, such as MessageStatusEvent,
 * ImLoginEvent and UserStatusEvent, write that inherited field directly instead of declaring their
 * own. Classes with no fields carry meaning only through their type. Some classes declare static
 * int constants naming the code or type values they expect, but nothing here checks a passed value
 * against those constants.
 */
package com.garradex.miya.service.im.event;

import androidx.fragment.app.Fragment;

import com.garradex.miya.service.im.bean.Conversation;
import com.garradex.miya.service.im.bean.FriendItem;
import com.garradex.miya.service.im.bean.GreetContentListBean;
import com.garradex.miya.service.im.bean.Message;
import com.garradex.miya.service.im.bean.NomalConversation;
import com.garradex.miya.service.im.bean.TMessage;
import com.garradex.miya.service.im.imElem.BroadcastGreet;
import com.garradex.miya.service.im.imElem.InviteBean;
import com.garradex.miya.service.user.bean.IntiFriend;
import com.tencent.imsdk.v2.V2TIMMessage;

import proto.nano.DialogProto;
import proto.nano.IntimateProto;
import proto.message.ProtoCommon;

import java.util.List;

/**
 * Base for the nested classes that need a numeric result code. Subclasses inherit mCode and the
 * getCode/setCode pair; non-subclasses such as ImHallPatchFllowEvent declare their own code field
 * instead.
 */
public class ImEvent {

    public int getCode() {
        return mCode;
    }

    /**
     * Gives a code to subclasses whose constructors never set one, such as GreetDialogEvent,
     * ChatToRoom and SystemMsgEvent, which otherwise report 0.
     */
    public void setCode(int mCode) {
        this.mCode = mCode;
    }

    /**
     * Protected so subclass constructors can assign it directly. It starts at the Java default of
     * 0 whenever no constructor or setCode call sets it.
     */
    protected  int mCode;

    /**
     * Pairs a TMessage with an int position. Both are stored exactly as given, with no null or
     * range check, so any code that uses position as an index must check it first.
     */
    public static class OnNoFriendErrorMsgEvent{
        public TMessage message;
        public int position;

        public OnNoFriendErrorMsgEvent(TMessage message, int position) {
            this.message = message;
            this.position = position;
        }
    }

    /**
     * Carries no data; only its class distinguishes it from the other holders.
     */
    public static class OnFinishLoadMoreEvent{}

    public static class OnUpdateUserInfoEvent{
        public ProtoCommon.PlayerInfo playerInfo;

        public OnUpdateUserInfoEvent(ProtoCommon.PlayerInfo playerInfo) {
            this.playerInfo = playerInfo;
        }
    }

    public static class OnShowImGiftDisplayViewEvent { }


    /**
     * Keeps tagId as a String, whereas OnImReadEvent keeps its tagId as a long. Code moving an id
     * between the two must convert it explicitly.
     */
    public static class OnUpdateConversationEvent {
        public String tagId;

        public OnUpdateConversationEvent(String tagId) {
            this.tagId = tagId;
        }
    }

    /**
     * Holds a target id and a raw int type. No constants for type are declared here, so the
     * accepted values are defined entirely by the code that reads the event.
     */
    public static class SendSystemImEvent {
        public long toId;
        public int type;

        public SendSystemImEvent(long toId, int type) {
            this.toId = toId;
            this.type = type;
        }
    }

    public static class OnImReadEvent {
        public long tagId;

        public OnImReadEvent(long tagId) {
            this.tagId = tagId;
        }
    }

    public static class FlushStrangerConversationMessageCount{}

    public static class FlushFriendConversationEvent {
        private List<Conversation> conversationList;
        private boolean isRefresh;

        public List<Conversation> getConversationList() {
            return conversationList;
        }

        public boolean isRefresh() {
            return isRefresh;
        }

        /**
         * Takes a boxed Boolean and stores a primitive. Boolean.TRUE.equals maps null and
         * Boolean.FALSE to false and only Boolean.TRUE to true, so passing null never throws
         * during unboxing.
         */
        public FlushFriendConversationEvent(List<Conversation> conversation, Boolean isRefresh) {
            this.conversationList = conversation;
            this.isRefresh = Boolean.TRUE.equals(isRefresh);
        }
    }

    /**
     * Holds the caller's list reference itself, not a copy. Later changes the caller makes to that
     * list are visible through getConversationList.
     */
    public static class FlushStrangerConversationEvent {
        private List<NomalConversation> conversationList;

        public List<NomalConversation> getConversationList() {
            return conversationList;
        }

        public FlushStrangerConversationEvent(List<NomalConversation> conversationList){
            this.conversationList = conversationList;
        }
    }

    /**
     * Exposes the response both as a public field and through a getter and setter. Any holder of
     * the event can replace the response after construction.
     */
    public static class GetOnlineRoomFriendRes {
        public IntimateProto.OnlineRoomFriendResp response;

        public GetOnlineRoomFriendRes(IntimateProto.OnlineRoomFriendResp mResponse) {
            response = mResponse;
        }

        public IntimateProto.OnlineRoomFriendResp getResponse() {
            return response;
        }

        public void setResponse(IntimateProto.OnlineRoomFriendResp mResponse) {
            response = mResponse;
        }
    }

    public static class DeleteImMsgRecord{}

    public static class FollowSuccess{}

    /**
     * Same shape as GetOnlineRoomFriendRes, but wraps a friend-check response. The public field
     * can be read or replaced without going through the accessors.
     */
    public static class FriendRelation{
        public IntimateProto.CheckFriendResp response;

        public FriendRelation(IntimateProto.CheckFriendResp response) {
            this.response = response;
        }

        public IntimateProto.CheckFriendResp getResponse() {
            return response;
        }

        public void setResponse(IntimateProto.CheckFriendResp response) {
            this.response = response;
        }
    }

    /**
     * Which constructor is used decides the isClear flag. The list-only constructor leaves
     * response null and isClear false; the constructor that also takes a response sets isClear
     * true.
     */
    public static class ImPlayerInfoLabelEvent{
        private IntimateProto.PlayerInfoLabelResp response;
        private List<TMessage> mList;
        private boolean isClear;
        private long playerId;

        /**
         * Example: new ImPlayerInfoLabelEvent(list, 42) gives getResponse() null and isClear()
         * false.
         */
        public ImPlayerInfoLabelEvent(List<TMessage> mList,long playerId){
            this.mList = mList;
            this.playerId = playerId;
            this.isClear = false;
        }
        /**
         * Example: new ImPlayerInfoLabelEvent(resp, list, 42) gives isClear() true. Calling
         * setResponse or setList afterwards never changes isClear, so the flag records which
         * constructor built the event, not whether response is non-null.
         */
        public ImPlayerInfoLabelEvent(IntimateProto.PlayerInfoLabelResp response,List<TMessage> mList, long playerId){
            this.response = response;
            this.mList = mList;
            this.playerId = playerId;
            this.isClear = true;
        }

        public boolean isClear(){
            return isClear;
        }

        public List<TMessage> getList() {
            return mList;
        }

        /**
         * Replaces the stored reference; the list is not copied. The holder and whoever passed the
         * list share one list object.
         */
        public void setList(List<TMessage> mList) {
            this.mList = mList;
        }

        public IntimateProto.PlayerInfoLabelResp getResponse() {
            return response;
        }

        public void setResponse(IntimateProto.PlayerInfoLabelResp response) {
            this.response = response;
        }

        public long getPlayerId() {
            return playerId;
        }
    }

    /**
     * Wraps a single V2TIMMessage with no setter, so the reference cannot be swapped after
     * construction.
     */
    public static class ImResendMsgEvent{
        private V2TIMMessage message;

        public ImResendMsgEvent(V2TIMMessage message) {
            this.message = message;
        }

        public V2TIMMessage getMessage() {
            return message;
        }
    }

    /**
     * Three int counts with no setters. The constructor order is fans, then follow, then friend.
     * Swapping two arguments still compiles because all three are int, so callers must keep that
     * order.
     */
    public static class ImFansNumEvent{
        private int fansNum;
        private int followNum;
        private int friendNum;

        public ImFansNumEvent(int fansNum, int followNum, int friendNum) {
            this.fansNum = fansNum;
            this.followNum = followNum;
            this.friendNum = friendNum;
        }

        public int getFansNum() {
            return fansNum;
        }

        public int getFollowNum() {
            return followNum;
        }

        public int getFriendNum() {
            return friendNum;
        }
    }

    public static class ImRequestFansNumEvent{}

    public static class ImOverdueSysMsgEvent{}


    public static class ImFansFailedEvent{
    }
    /**
     * Wraps one fans-and-friends list response with a getter only.
     */
    public static class ImFansAndFriendListEvent{
        private IntimateProto.FansAndFriendListResp res;
        public ImFansAndFriendListEvent(IntimateProto.FansAndFriendListResp res){
            this.res = res;
        }
        public IntimateProto.FansAndFriendListResp getRes() {
            return res;
        }

    }

    /**
     * Wraps one fans list response with a getter only. It shares its shape with
     * ImFansAndFriendListEvent but holds a different response type.
     */
    public static class ImFansListEvent{
        private IntimateProto.FansListResp res;
        public ImFansListEvent(IntimateProto.FansListResp res){
            this.res = res;
        }
        public IntimateProto.FansListResp getRes() {
            return res;
        }

    }
    /**
     * Keeps the result list together with the int searchType it was produced for. No constants for
     * searchType are declared here.
     */
    public static class ImSearchResultEvent{
        private List<IntimateProto.SearchUser> list;
        private int searchType;

        public ImSearchResultEvent(List<IntimateProto.SearchUser> list, int searchType) {
            this.list = list;
            this.searchType = searchType;
        }

        public List<IntimateProto.SearchUser> getList() {
            return list;
        }

        public int getSearchType() {
            return searchType;
        }
    }

    public static class ImSearchFailedEvent{

    }
    /**
     * Does not extend ImEvent, so its public code field and getCode are unrelated to the inherited
     * mCode used by subclasses. Success is 1 and failure is -1, and the constructor stores any int
     * without checking it.
     */
    public static class ImHallPatchFllowEvent{
        public int code;
        /**
         * Declared final, unlike the plain static code ints in OnChatImageDownloadCompleteAction,
         * MessageStatusEvent, UserStatusEvent and ImLoginEvent, so it is a compile-time constant.
         */
        public static final int success = 1;
        public static final int fail = -1;
        public String msg;

        public ImHallPatchFllowEvent(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    /**
     * Declares no members. Its only state is the inherited mCode, which stays 0 unless setCode is
     * called.
     */
    public static class GreetDialogEvent extends ImEvent{

    }

    /**
     * The greet bean field is package-private, so classes in this package can read it directly as
     * well as through getGreetBean.
     */
    public static class GreetToRoom extends ImEvent{
        BroadcastGreet mBroadBean;

        public GreetToRoom(BroadcastGreet greetBean){
            mBroadBean = greetBean;
        }

        public BroadcastGreet getGreetBean() {
            return mBroadBean;
        }

        public void setGreetBean(BroadcastGreet mBroadBean) {
            this.mBroadBean = mBroadBean;
        }
    }

    /**
     * Stores the list and an int expire time together, exactly as given. Neither value is checked,
     * and no unit is defined here.
     */
    public static class BroadcastInnerNoviceEvent {
        private List<IntimateProto.BroadcastNovice> broadcastNoviceList;
        private int mExpireTime;

        public List<IntimateProto.BroadcastNovice> getBroadcastNoviceList() {
            return broadcastNoviceList;
        }

        public int getExpireTime() {
            return mExpireTime;
        }

        public BroadcastInnerNoviceEvent(List<IntimateProto.BroadcastNovice> noviceList, int expireTime) {
            this.broadcastNoviceList = noviceList;
            mExpireTime = expireTime;
        }
    }

    /**
     * Declares ADD as 1 and REDUCE as 2 for getType.
     */
    public static class BroadcastNoviceEvent {
        public static final int ADD = 1;
        public static final int REDUCE = 2;
        private List<IntimateProto.BroadcastNovice> broadcastNoviceList;
        /**
         * The field initializer already sets ADD, and the one-argument constructor sets it again.
         * The two-argument constructor overwrites it with any int: passing 3 makes getType()
         * return 3, which matches neither constant.
         */
        private int mType = ADD;

        public BroadcastNoviceEvent(List<IntimateProto.BroadcastNovice> noviceList) {
            this.broadcastNoviceList = noviceList;
            mType = ADD;
        }

        public BroadcastNoviceEvent(List<IntimateProto.BroadcastNovice> noviceList, int mType) {
            this.broadcastNoviceList = noviceList;
            this.mType = mType;
        }

        public int getType() {
            return mType;
        }

        public List<IntimateProto.BroadcastNovice> getBroadcastNoviceList() {
            return broadcastNoviceList;
        }
    }

    public static class GetGreetListSuccessEvent{
        private GreetContentListBean mBean;

        public GetGreetListSuccessEvent(GreetContentListBean bean) {
            mBean = bean;
        }

        public GreetContentListBean getContentListBean() {
            return mBean;
        }

    }
    /**
     * Holds an int count with a setter, so the count can be changed after construction.
     * UpdateRoomMsgCountEvent keeps its count as a long instead.
     */
    public static class MessageGreetCountEvent {
        private int count;

        public MessageGreetCountEvent(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    public static class MessageGreetViewCloseEvent{

    }

    public static class MessageGreetCloseEvent{

    }
    /**
     * Holds only the greet text; a null argument is stored as null.
     */
    public static class MessageGreetEvent{

        private String mGreetText;

        public String getGreetText() {
            return mGreetText;
        }

        public MessageGreetEvent(String greetText) {
            mGreetText = greetText;
        }
    }
    /**
     * Keeps the reward as a String, stored and returned unchanged.
     */
    public static class ReceiveSuccessAction{

        public String getReward() {
            return mReward;
        }

        private String mReward;


        public ReceiveSuccessAction(String reward){
            this.mReward = reward;
        }


    }

    /**
     * The two code constants are static but not final, so they are not compile-time constants and
     * cannot serve as case labels in a switch. Receivers must compare them with if statements.
     */
    public static class OnChatImageDownloadCompleteAction {
        public static int EVENT_LOAD_SUCCESS = 1;
        public static int EVENT_LOAD_FAIL = 2;


        public int getCode() {
            return code;
        }

        public String getThumbUuid() {
            return thumbUuid;
        }

        public String getOriginalId() {
            return originalId;
        }

        /**
         * Package-private with no setters. Outside this package the values are reachable only
         * through the three getters.
         */
        int code;
        String thumbUuid;
        String originalId;

        public OnChatImageDownloadCompleteAction(int code, String thumbUuid, String originalId) {
            this.code = code;
            this.thumbUuid = thumbUuid;
            this.originalId = originalId;
        }
    }

    public static class OnQueryMailFinish{}

    /**
     * Holds a strong reference to a Fragment, which keeps that fragment reachable for as long as
     * this event object is.
     */
    public static class AddFragmentToImFragmentDialogEvent{
        Fragment mFragment;

        public AddFragmentToImFragmentDialogEvent(Fragment father) {
            mFragment = father;
        }

        public Fragment getFragment() {
            return mFragment;
        }
    }

    /**
     * Carries only a long user id with a getter. UserChangeNameEvent below has the identical
     * shape, so only the class type tells the two apart.
     */
    public static class UpdateConversationItemEvent {
        private long userId;

        public UpdateConversationItemEvent(long userId) {
            this.userId = userId;
        }

        public long getUserId() {
            return userId;
        }
    }

    public static class UserChangeNameEvent{
        private long userId;

        public UserChangeNameEvent(long userId) {
            this.userId = userId;
        }

        public long getUserId() {
            return userId;
        }
    }

    /**
     * The toast text is package-private and also settable, so it can be changed after
     * construction.
     */
    public static class ImErrorToast{
        public String getToast() {
            return toast;
        }

        public void setToast(String toast) {
            this.toast = toast;
        }

        String toast;
        public ImErrorToast(String toast){
            this.toast=toast;
        }
    }

    /**
     * Uses 0 for SUCCESS and 1 for FAIL, stored in the inherited mCode. ImHallPatchFllowEvent uses
     * 1 for success and -1 for failure, so a code of 1 means opposite results in the two classes.
     */
    public static class UnFollowBatchFriends extends ImEvent{
        public static final int SUCCESS = 0;
        public static final int FAIL = 1;
        public UnFollowBatchFriends(int code) {
            mCode = code;
        }

    }


    public static class OnBlackFragmentToImFragmentDialogEvent{
    }

    public static class ClickImFragmentBackBtn{
    }

    public static class IgnoreAllMessageEvent{

    }

    /**
     * Wraps the caller's list without copying it. The getter name getmIntiFriendList keeps the
     * field's prefix.
     */
    public static class IntiFriendListRsp {
        private List<IntiFriend> mIntiFriendList;
        public  IntiFriendListRsp(List<IntiFriend> intiFriendList){
            this.mIntiFriendList = intiFriendList;
        }
        public List<IntiFriend> getmIntiFriendList(){
            return mIntiFriendList;
        }
    }

    /**
     * Stores and returns the same array instance it was given, so writes to its elements through
     * either reference are seen by both.
     */
    public static class HistoryMessageEvent {
        private IntimateProto.HistoryMessage[] historyMessageList;

        public HistoryMessageEvent(IntimateProto.HistoryMessage[] historyMessageList) {
            this.historyMessageList = historyMessageList;
        }

        public IntimateProto.HistoryMessage[] getHistoryMessageList() {
            return historyMessageList;
        }
    }

    /**
     * The count is a long with no setter, unlike MessageGreetCountEvent's settable int.
     */
    public static class UpdateRoomMsgCountEvent{
        long count;

        public UpdateRoomMsgCountEvent(long count) {
            this.count = count;
        }

        public long getCount() {
            return count;
        }
    }

    public static class UpdateMsgCountEvent{

    }

    /**
     * The constructor order is success flag, new name, then user id, while the getters are
     * declared in a different order.
     */
    public static class ModifyFriendNameEvent{
        private String reName;
        private boolean isSuccess;
        private long userId;

        public ModifyFriendNameEvent(boolean isSuccess,String reName,long userId) {
            this.isSuccess = isSuccess;
            this.reName = reName;
            this.userId = userId;
        }

        public long getUserId() {
            return userId;
        }

        public String getReName() {
            return reName;
        }

        public boolean isSuccess() {
            return isSuccess;
        }
    }

    /**
     * Wraps a single notice with a getter only.
     */
    public static class SystemNoticeEvent {
        private DialogProto.MsgNotice msgNotice;

        public SystemNoticeEvent(DialogProto.MsgNotice msgNotice) {
            this.msgNotice = msgNotice;
        }

        public DialogProto.MsgNotice getMsgNotice() {
            return msgNotice;
        }
    }

    /**
     * Carries one boolean with no setter.
     */
    public static class BlockEvent{
        private boolean isBlock;

        public BlockEvent(boolean isBlock) {
            this.isBlock = isBlock;
        }

        public boolean isBlock() {
            return isBlock;
        }
    }


    /**
     * The constructor takes the flag, then the id, then the name. Passing the name before the id
     * will not compile, but the boolean and long must still be given in that order.
     */
    public static class FocusChatInRoomEvent{
        private boolean isOperater;
        private String name;
        private long id;

        public FocusChatInRoomEvent(boolean isOperater,long id,String name) {
            this.isOperater = isOperater;
            this.id = id;
            this.name = name;
        }

        public boolean isOperater() {
            return isOperater;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Same argument order and getters as FocusChatInRoomEvent: the flag, then the id, then the
     * name.
     */
    public static class FocusEvent{
        private boolean isFocus;
        private String name;
        private long id;

        public FocusEvent(boolean isFocus,long id,String name) {
            this.isFocus = isFocus;
            this.id = id;
            this.name = name;
        }

        public boolean isFocus() {
            return isFocus;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Holds the id first and then the name, with no flag.
     */
    public static class BeFriendEvent{
        private String name;
        private long id;

        public BeFriendEvent(long id,String name) {
            this.id = id;
            this.name = name;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Stores the invite bean in a package-private field and leaves the inherited mCode at 0.
     */
    public static class ChatToRoom extends ImEvent{
        InviteBean mInviteBean;

        public ChatToRoom(InviteBean bean) {
            mInviteBean = bean;
        }

        public InviteBean getInviteBean() {
            return mInviteBean;
        }

        public void setInviteBean(InviteBean mInviteBean) {
            this.mInviteBean = mInviteBean;
        }
    }

    /**
     * Has an empty constructor, so mCode stays 0 unless setCode is used.
     */
    public static class SystemMsgEvent extends ImEvent{
        public SystemMsgEvent() {
        }
    }

    public static class InviteInRoomEvent extends ImEvent {
        private long id;
        public InviteInRoomEvent(long id) {
            this.id = id;
        }

    }

    /**
     * Pairs a page number with the list for that page. Both are stored as given; page is not
     * range-checked and the list is not copied.
     */
    public static class UpdateFocusListEvent extends ImEvent{
        private List<FriendItem> mFocusList;
        private int page;

        public UpdateFocusListEvent(int page, List<FriendItem> focus) {
            this.page = page;
            this.mFocusList = focus;
        }

         public List<FriendItem> getFocusList() {
            return mFocusList;
        }

        public int getPage() {
            return page;
        }
    }

    public static class  UpdateMessageAdapterEvent{


    }


    /**
     * Same layout as UpdateFocusListEvent: the constructor takes the page first, then the list.
     */
    public static class UpdateFriendListEvent extends ImEvent{
        private List<FriendItem> mFriendList;
        private int page;

        public List<FriendItem> getFriendList() {
            return mFriendList;
        }

        public int getPage() {
            return page;
        }

        public UpdateFriendListEvent(int page, List<FriendItem> friendList) {
            this.page = page;
            this.mFriendList = friendList;
        }
    }

    /**
     * Fields left out of a constructor keep the Java default of 0. The no-argument form gives
     * operType 0 and uid 0, and the one-argument form gives uid 0. Both fields also have setters.
     */
    public static class FocuseListChangeEvent extends ImEvent{
        private int operType;
        private int uid;

        public FocuseListChangeEvent(){

        }

        public FocuseListChangeEvent(int operType){
            this.operType = operType;
        }

        public FocuseListChangeEvent(int operType,int uid){
            this.operType = operType;
            this.uid = uid;
        }

        public int getOperType() {
            return operType;
        }

        public void setOperType(int operType) {
            this.operType = operType;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }

    public static class SocialFriendStatusChangeEvent{

        private boolean isFriend;

        public boolean isFriend() {
            return isFriend;
        }

        public SocialFriendStatusChangeEvent(boolean isFriend) {
            this.isFriend = isFriend;
        }
    }

    /**
     * Pairs a follow flag with the FriendInfo it concerns. Neither value can change after
     * construction.
     */
    public static class SocialFollowStatusChangeEvent{

        private boolean follow;
        private IntimateProto.FriendInfo friend;

        public boolean isFollow() {
            return follow;
        }

        public IntimateProto.FriendInfo getFriend() {
            return friend;
        }

        public SocialFollowStatusChangeEvent(boolean follow ,IntimateProto.FriendInfo friend) {
            this.follow = follow;
            this.friend = friend;
        }
    }

    public static class SocialOnlineStatusChangeEvent{
        private IntimateProto.FriendInfo friend;

        public IntimateProto.FriendInfo getFriend() {
            return friend;
        }

        public SocialOnlineStatusChangeEvent(IntimateProto.FriendInfo friend) {
            this.friend = friend;
        }
    }

    /**
     * Pairs a page number with that page's list, in the same order as the other paged list
     * holders.
     */
    public static class BlackListEvent extends ImEvent{
        private List<FriendItem> blackList;
        private int page;

        public BlackListEvent(int page, List<FriendItem> blackList) {
            this.page = page;
            this.blackList = blackList;
        }

        public List<FriendItem> getBlackList() {
            return blackList;
        }

        public int getPage() {
            return page;
        }
    }

    /**
     * The no-argument constructor leaves operType at 0, and no setter exists, so 0 is final for
     * that instance.
     */
    public static class BlackListChangeEvent extends ImEvent{

        private int operType;

        public BlackListChangeEvent(){
        }

        public BlackListChangeEvent(int operType){
            this.operType = operType;

        }

        public int getOperType() {
            return operType;
        }
    }

    /**
     * The message field is package-private and settable.
     */
    public static class UpdateMessageEvent{
        V2TIMMessage msg;

        public V2TIMMessage getMsg() {
            return msg;
        }

        public void setMsg(V2TIMMessage msg) {
            this.msg = msg;
        }

        public UpdateMessageEvent(V2TIMMessage msg) {
            this.msg = msg;
        }
    }


    /**
     * Fields are set by only some constructors. The one-argument form leaves mTagId at 0 and
     * isFollowMsg false. Only the three-argument form sets isFollowMsg. isOrderMsg is set only
     * through setOrderMsg. The public elemType is never set here, so it stays 0 unless assigned
     * directly.
     */
    public static class TIMMessageEvent extends ImEvent {
        V2TIMMessage mMessage;
        long mTagId;
        boolean isFollowMsg;
        public int elemType;
        boolean isOrderMsg;

        public TIMMessageEvent(V2TIMMessage message, long tagId) {
            mMessage = message;
            mTagId = tagId;
        }

        public TIMMessageEvent(V2TIMMessage message) {
            mMessage = message;
        }
        public TIMMessageEvent(V2TIMMessage mMessage, long mTagId,boolean isFollowMsg) {
            this.mMessage = mMessage;
            this.mTagId = mTagId;
            this.isFollowMsg = isFollowMsg;
        }

        public  V2TIMMessage getMessage(){
            return mMessage;
        }

        public long getTagId() {
            return mTagId;
        }

        public boolean isFollowMsg() {
            return isFollowMsg;
        }


        public boolean isOrderMsg() {
            return isOrderMsg;
        }

        public void setOrderMsg(boolean orderMsg) {
            isOrderMsg = orderMsg;
        }
    }

    /**
     * Keeps its send status in the inherited mCode. The constants are non-final ints, with 0 for
     * sent and 1 for sending.
     */
    public static class MessageStatusEvent extends ImEvent {

        public static int EVENT_SEND_SCUESS = 0;
        public static int EVENT_SEND_ING = 1;

        /**
         * Leaves the message and the error text null.
         */
        public MessageStatusEvent(int code) {
            mCode = code;
        }

        public MessageStatusEvent(int code, Message message) {
            mCode = code;
            mMessage = message;
        }

        /**
         * This is the only constructor that sets the error text; the other two leave getErrorMsg()
         * null.
         */
        public MessageStatusEvent(int code, String errorMessage, Message message) {
            mCode = code;
            mErrorMsg = errorMessage;
            mMessage = message;
        }

        public String getErrorMsg() {
            return mErrorMsg;
        }

        public void setErrorMsg(String errorMsg) {
            this.mErrorMsg = errorMsg;
        }

        public Message getMessage() {
            return mMessage;
        }

        public void setMessage(Message message) {
            this.mMessage = message;
        }

        private Message mMessage;

        private String mErrorMsg;
    }

    /**
     * The constructor stores any int in mCode. The non-final constants name 1 as forced offline
     * and 2 as an expired signature.
     */
    public static class UserStatusEvent extends ImEvent {

        public static int EVENT_FORCE_OFFLINE = 1;
        public static int EVENT_USER_SIG_EXPIRED = 2;

        public UserStatusEvent(int code) {
            mCode = code;
        }
    }

    /**
     * Login and logout outcomes are the non-final ints 1 to 4, kept in the inherited mCode.
     */
    public static class ImLoginEvent extends ImEvent {

        public static int EVENT_LOGIN_SUCCESS = 1;
        public static int EVENT_LOGOUT_SUCCESS = 2;
        public static int EVENT_LOGIN_FAIL = 3;
        public static int EVENT_LOGOUT_FAIL = 4;

        /**
         * Leaves the message null. Use the two-argument constructor or setMessage to attach text.
         */
        public ImLoginEvent(int code) {
            mCode = code;

        }

        public ImLoginEvent(int code, String message) {
            mCode = code;
            this.message = message;
        }

        public String getMessage() {

            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        private String message;
    }

    /**
     * Carries no data; only its class identifies it.
     */
    public static class OnHideKeyBoard{
    }
}
