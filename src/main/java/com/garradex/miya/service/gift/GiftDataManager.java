/*
 * Holds the in-memory gift state for a room: gift config keyed by id, lists derived from it, extra
 * per-gift config, seated players and chosen recipients, and the picker's page and index.
 * GiftDownloadManager calls setData with its own config array, which setGiftArray then splits into
 * per-classify lists and a bag list. getDisplayGifts rebuilds the bag list with the same filter,
 * so both paths write mBagGiftList. Animation paths are resolved from unzipped files on disk and
 * cached per gift id. initPlayers rebuilds the player list from the room's chairs and copies each
 * player's selected flag from mSelectedList, so selections survive a rebuild.
 */
package com.garradex.miya.service.gift;

import android.text.TextUtils;
import android.util.SparseArray;

import com.garradex.miya.service.app.PathData;
import com.garradex.miya.service.bag.IBagService;
import com.garradex.miya.service.gift.data.GiftsBean;
import com.garradex.miya.service.room.IRoomService;
import com.garradex.miya.service.room.bean.ChairBean;
import com.garradex.miya.service.room.bean.PlayerBean;
import com.garradex.miya.service.user.IUserService;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.util.FileUtil;

import proto.nano.ChairMessages;
import pb.nano.GiftProto;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftDataManager implements IGiftDataManager {

    /**
     * Subdirectory name passed to DownloadUtils.getDownloadUnzipPath when locating unzipped
     * animation files.
     */
    private static final String SUB_PATH = "gift";
    /**
     * Tried in order and the first existing file wins. ".mp4" and ".MP4" are separate suffixes and
     * both are checked.
     */
    private static String[] mSupportAnimFormat = new String[]{".html", ".svga", ".webp", ".mp4", ".MP4", ".json"};
    /**
     * After setData this is the same SparseArray instance that GiftDownloadManager fills, not a
     * copy.
     */
    private SparseArray<GiftsBean> mGiftConfigArray = new SparseArray<>();
    /**
     * Caches only non-empty resolved paths, so a gift whose file is missing is looked up on disk
     * again on every call.
     */
    private SparseArray<String> mBigAnimPathArray = new SparseArray<>();
    private List<GiftsBean> mBagGiftList = new ArrayList<>(); //背包礼物
    //选择的礼物具体是在哪一个页面 宝石礼物
    private int mPage = 0;
    private int mIndex = 0;
    private int mBijouPage = 0;
    private int mBijouIndex = 0;
    private GiftsBean mBijouBean;
    private GiftsBean mSelectGift;
    private int mPageSize = 8;
    private String mNoticeGiftContent = "";
    private List<Integer> mWeekGiftIds = new ArrayList<>();
    private List<PlayerBean> mSelectedList = new ArrayList<>(); //选择列表
    /**
     * Never holds the local user or two players with the same id; addPlayer enforces both.
     */
    private ArrayList<PlayerBean> mPlayerList = new ArrayList<>(); //麦上玩家
    private List<GiftProto.GiftTab> mGiftTabs;//礼物 tabs
    private List<GiftProto.GiftDynamic> mGiftDynamicList = new ArrayList<>();
    /**
     * Keyed by gift id only, holding at most one sourceId per gift; cleared whenever a new dynamic
     * list is set.
     */
    private SparseArray<GiftProto.GiftDynamic> mGiftDynamicArray = new SparseArray<>();
    private final SparseArray<GiftProto.SurpriseBoxConf> mSurpriseBoxDecorateMap = new SparseArray<GiftProto.SurpriseBoxConf>(); //惊喜盲盒
    private Map<Integer, List<Integer>> mGiftNumListMap = new HashMap<>();
    /**
     * Classify id to gifts, rebuilt by setGiftArray. A gift with several classify ids appears in
     * several lists.
     */
    private SparseArray<List<GiftsBean>> mGiftArray = new SparseArray<>();
    private Map<Integer, GiftProto.CustomBoxConf> mCustomBoxConfList = new HashMap<>(); //是否设置过自定义的个数

    /**
     * Replaces the config and rebuilds mGiftArray and mBagGiftList. getDisplayGiftsByClassify
     * returns null for every classify until this has run.
     */
    public void setData(List<GiftsBean> giftList, SparseArray<GiftsBean> giftConfigArray) {
        mGiftConfigArray = giftConfigArray;
        setGiftArray();
    }

    @Override
    public int getBijouPage() {
        return mBijouPage;
    }

    @Override
    public void setBijouPage(int bijouPage) {
        this.mBijouPage = bijouPage;
    }

    @Override
    public int getBijouIndex() {
        return mBijouIndex;
    }

    @Override
    public void setBijouIndex(int bijouIndex) {
        this.mBijouIndex = bijouIndex;
    }

    @Override
    public void setBijouBean(GiftsBean bijouBean) {
        this.mBijouBean = bijouBean;
    }

    @Override
    public GiftsBean getBijouBean() {
        return mBijouBean;
    }

    @Override
    public GiftsBean getGiftItem(int giftId) {
        // With no config loaded, every id resolves to null instead of a lookup.
        if (mGiftConfigArray == null || mGiftConfigArray.size() == 0) {
            return null;
        }
        return mGiftConfigArray.get(giftId);
    }

    @Override
    public String getGiftAnimPath(int giftId) {
        // A cache hit returns at once. On a miss the gift's files are searched and the result is
        // stored only if a file was found.
        String animPath = mBigAnimPathArray.get(giftId);
        if (TextUtils.isEmpty(animPath)) {

            GiftsBean giftsBean = getGiftItem(giftId);
            if (giftsBean == null) {
                return "";
            }

            animPath = getGiftAnimPath(giftsBean);
            if (!TextUtils.isEmpty(animPath)) {
                mBigAnimPathArray.put(giftId, animPath);
            } else {
                return "";
            }
        }
        return animPath;
    }

    /**
     * Example: for gift 102 whose archive unzips to base B, if directory B/102 exists the
     * candidates are B/102/102.html, B/102/102.svga and so on; otherwise B/102.html, B/102.svga
     * and so on. The first existing candidate is returned, or "" when none exists.
     */
    public static String getGiftAnimPath(GiftsBean giftsBean) {

        String path = DownloadUtils.getDownloadUnzipPath(SUB_PATH, giftsBean.getMutAnimationUrl());

        if (FileUtil.exists(path + File.separator + giftsBean.getGiftId())) {
            path = path + File.separator + giftsBean.getGiftId();
        }

        if (TextUtils.isEmpty(path)) {
            return "";
        }

        path = path + "/" + giftsBean.getGiftId();
        for (String format : mSupportAnimFormat) {
            if (FileUtil.exists(path + format)) {
                return path + format;
            }
        }
        return "";
    }


    @Override
    public void setWeekGiftIds(List<Integer> mWeekGiftIds) {

        // The list is replaced whenever its contents change.
        if (!this.mWeekGiftIds.equals(mWeekGiftIds)) {
            // Copies the elements, so later changes to the caller's list do not reach isWeekGift.
            // equals compares in order, so the same ids in a new order still count as a change.
            this.mWeekGiftIds.clear();
            this.mWeekGiftIds.addAll(mWeekGiftIds);
        }
    }

    @Override
    public void updateWeekGiftIds() {
    }

    @Override
    public boolean isWeekGift(int giftId) {
        // Negative ids never match, without scanning the list.
        if (giftId < 0) {
            return false;
        }
        for (int index = 0; index < mWeekGiftIds.size(); index++) {
            if (mWeekGiftIds.get(index).intValue() == giftId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getPage() {
        return mPage;
    }

    @Override
    public void setPage(int page) {
        this.mPage = page;
    }

    @Override
    public void setIndex(int index) {
        this.mIndex = index;
    }

    @Override
    public int getIndex() {
        return mIndex;
    }

    @Override
    public List<PlayerBean> getSelectedList() {
        return mSelectedList;
    }

    @Override
    public ArrayList<PlayerBean> getPlayerList() {
        return mPlayerList;
    }

    @Override
    public void addPlayer(PlayerBean bean) {
        // Drops the local user by comparing against the master profile id, so they never appear in
        // the player list.
        if (bean.getId() == ((IUserService) ServiceCenter.get(IUserService.class)).getUserSession().getMasterProfile().getId()) {
            return;
        }
        // The first entry with a given id wins; later duplicates are dropped and their fields
        // ignored.
        for (PlayerBean playerBean : mPlayerList) {
            if (playerBean.getId() == bean.getId()) {
                return;
            }
        }
        mPlayerList.add(bean);
    }

    @Override
    public void setSelectGiftsBean(GiftsBean bean) {
        mSelectGift = bean;
    }

    @Override
    public GiftsBean getSelectGiftsBean() {
        return mSelectGift;
    }

    @Override
    public void initPlayers(PlayerBean focusPlayer) {
        // Rebuilt from scratch on each call. Chairs with no player, or a player id of zero or
        // less, are skipped.
        mPlayerList.clear();
        for (ChairBean chairPair : ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getChairsInfo().getChairBeans()) {
            ChairMessages.PlayerInfo2 playerInfo = chairPair.getChair().player;
            if (playerInfo != null && playerInfo.id > 0) {
                PlayerBean playerBean = new PlayerBean();
                playerBean.setId(playerInfo.id);
                playerBean.setName(playerInfo.name);
                playerBean.setSex(playerInfo.sex);
                playerBean.setCharmLevel(playerInfo.charmLevel);
                playerBean.setWealthLevel(playerInfo.wealthLevel);
                // Restores the selection from mSelectedList, which outlives the player list.
                if (findIsSeleted(playerBean.getId())) {
                    playerBean.setSelected(true);
                } else {
                    playerBean.setSelected(false);
                }
                addPlayer(playerBean);
            }
        }
        // The flag is set before addPlayer. If this player is also seated, addPlayer drops this
        // object and the list keeps the seated copy, whose flag came from mSelectedList.
        if (focusPlayer != null) {
            focusPlayer.setSelected(true);
            addPlayer(focusPlayer);
        }
    }

    @Override
    public void addSelectPlayer(PlayerBean bean) {
        // Matches by id, so adding a different object for an already selected id does nothing.
        for (PlayerBean playerBean : mSelectedList) {
            if (playerBean.getId() == bean.getId()) {
                return;
            }
        }
        mSelectedList.add(bean);
    }

    @Override
    public void deleteSelectPlayer(PlayerBean bean) {
        for (PlayerBean playerBean : mSelectedList) {
            if (playerBean.getId() == bean.getId()) {
                // The break is needed: removing inside a for-each and then continuing would throw
                // ConcurrentModificationException on the next step.
                mSelectedList.remove(playerBean);
                break;
            }
        }
    }

    @Override
    public void clearSelect() {
        // Also resets the flag on each player so the list matches the now-empty selection.
        mSelectedList.clear();
        for (PlayerBean playerBean : mPlayerList) {
            playerBean.setSelected(false);
        }
    }

    @Override
    public void clear() {
        // Only the player list is cleared; the selection survives, unlike in destroy.
        if (mPlayerList != null) {
            mPlayerList.clear();
        }
    }

    @Override
    public void destroy() {
        if (mPlayerList != null) {
            mPlayerList.clear();
        }
        if (mSelectedList != null) {
            mSelectedList.clear();
        }
    }

    @Override
    public List<GiftsBean> getDisplayGifts() {
        // Returns a fresh list each call and, as a side effect, rebuilds mBagGiftList.
        return getOnlyGiftList();
    }

    @Override
    public List<GiftsBean> getBagGiftList() {
        return mBagGiftList;
    }

    @Override
    public List<GiftsBean> getAllGiftConfig() {
        // Values come out in ascending gift id order, because SparseArray keeps its keys sorted.
        List<GiftsBean> giftList = new ArrayList<>();
        for (int i = 0; i < mGiftConfigArray.size(); i++) {
            giftList.add(mGiftConfigArray.valueAt(i));
        }
        return giftList;
    }

    @Override
    public GiftProto.GiftDynamic getGiftDynamic(int giftId, int sourceId) {
        // The cache is keyed by giftId and holds the entry of the last sourceId looked up, so a
        // cached entry is returned only when its sourceId matches. iconUrl is rewritten once, when
        // the list is set, so the prefix is never applied twice.
        GiftProto.GiftDynamic dynamic = mGiftDynamicArray.get(giftId);
        if (dynamic != null && dynamic.sourceId == sourceId) {
            return dynamic;
        }
        for (GiftProto.GiftDynamic dynamicItem : mGiftDynamicList) {
            if (dynamicItem.giftId == giftId && dynamicItem.sourceId == sourceId) {
                mGiftDynamicArray.put(giftId, dynamicItem);
                return dynamicItem;
            }
        }
        return null;
    }

    /**
     * Same filter as setGiftArray. Gifts in category 1 are dropped, and a gift must show in the
     * room or be the DREAM_GIFT id. A gift with getDynamic() == 1 is also a bag gift: with 3 in
     * the bag it goes into both lists, and with exactly 0 it is skipped entirely.
     */
    private List<GiftsBean> getOnlyGiftList() {
        if (mBagGiftList != null) {
            mBagGiftList.clear();
        }
        List<GiftsBean> giftList = new ArrayList<>();
        SparseArray<GiftsBean> giftConfigArray = mGiftConfigArray;
        IBagService bagService = (IBagService) ServiceCenter.get(IBagService.class);
        for (int i = 0; i < giftConfigArray.size(); i++) {
            GiftsBean gift = giftConfigArray.valueAt(i);
            if (gift != null && gift.getCategoryId() != 1) { //过滤脱单礼物分类的礼物，脱单礼物分类在脱单礼物弹窗里支持
                boolean isDreamGift = gift.getGiftId() == GiftConstant.DREAM_GIFT;
                if (gift.showInRoom() || isDreamGift) {
                    if (gift.getDynamic() == 1) {
                        int num = bagService.getBagItemNum(gift.getGiftId());
                        if (num > 0) {
                            mBagGiftList.add(gift);
                        }
                        if (num == 0) {
                            continue;
                        }
                    }
                    giftList.add(gift);
                }
            }
        }
        return giftList;
    }

    /**
     * Linear scan by id over the current selection; used by initPlayers to restore flags.
     */
    private boolean findIsSeleted(long userId) {
        for (PlayerBean playerBean : mSelectedList) {
            if (playerBean.getId() == userId) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null list keeps the old one. A new list replaces the old one and drops the entries
     * cached in mGiftDynamicArray.
     */
    public void setGiftDynamicList(List<GiftProto.GiftDynamic> dynamicList) {
        if (dynamicList != null) {
            mGiftDynamicArray.clear();
            mGiftDynamicList.clear();
            mGiftDynamicList.addAll(dynamicList);
            for (GiftProto.GiftDynamic dynamicItem : mGiftDynamicList) {
                // addAll copies references, so this rewrites iconUrl on the caller's own
                // GiftDynamic objects.
                dynamicItem.iconUrl = PathData.getCdnImagePath(dynamicItem.iconUrl);
            }
        }
    }

    public void setCustomBoxConfList(List<GiftProto.CustomBoxConf> customBoxConfList) {
        // A null list keeps the old map. If two entries share a giftId, the later one wins.
        if (customBoxConfList != null) {
            mCustomBoxConfList.clear();
            for (GiftProto.CustomBoxConf info : customBoxConfList) {
                mCustomBoxConfList.put(info.giftId, info);
            }
        }
    }

    @Override
    public boolean isSetUserCustomBoxConf(int giftId) {
        // Only whether an entry exists is checked; its contents are not read.
        return mCustomBoxConfList.containsKey(giftId);
    }

    public void setGiftNumListMap(Map<Integer, List<Integer>> giftNumListMap) {
        // The map must be non-null, because HashMap.putAll throws on null. The old entries are
        // dropped first.
        mGiftNumListMap.clear();
        mGiftNumListMap.putAll(giftNumListMap);
    }

    @Override
    public List<Integer> getGiftNumList(int giftId) {
        // Returns null both when no map has been set and when the gift has no entry.
        if (mGiftNumListMap != null && mGiftNumListMap.size() > 0) {
            if (mGiftNumListMap.containsKey(giftId)) {
                return mGiftNumListMap.get(giftId);
            }
        }
        return null;
    }

    public void setSurpriseBox(Map<Integer, GiftProto.SurpriseBoxConf> map) {
        if (map == null) {
            return;
        }
        // Merges rather than replaces: incoming keys overwrite, and keys missing from the map keep
        // their old entries.
        for (Integer i : map.keySet()) {
            mSurpriseBoxDecorateMap.put(i, map.get(i));
        }
    }

    @Override
    public GiftProto.SurpriseBoxConf getSurpriseBoxConf(int giftId) {
        return mSurpriseBoxDecorateMap.get(giftId);
    }


    public void setGiftTabs(List<GiftProto.GiftTab> tabs) {
        // Keeps the caller's list by reference; getGiftTabs returns that same list.
        mGiftTabs = tabs;
    }

    @Override
    public List<GiftProto.GiftTab> getGiftTabs() {
        return mGiftTabs;
    }

    /**
     * Clears both derived collections before the pass, so every call fully rebuilds them from
     * mGiftConfigArray. Within each classify list, gifts appear in ascending gift id order.
     */
    private void setGiftArray() {
        mBagGiftList.clear();
        mGiftArray.clear();
        SparseArray<GiftsBean> giftConfigArray = mGiftConfigArray;
        IBagService bagService = (IBagService) ServiceCenter.get(IBagService.class);
        for (int i = 0; i < giftConfigArray.size(); i++) {
            GiftsBean gift = giftConfigArray.valueAt(i);
            if (gift != null && gift.getCategoryId() != 1) { //过滤脱单礼物分类的礼物，脱单礼物分类在脱单礼物弹窗里支持
                boolean isDreamGift = gift.getGiftId() == GiftConstant.DREAM_GIFT;
                if (gift.showInRoom() || isDreamGift) {
                    if (gift.getDynamic() == 1) {
                        int num = bagService.getBagItemNum(gift.getGiftId());
                        if (num > 0) {
                            mBagGiftList.add(gift);
                        }
                        if (num == 0) {
                            continue;
                        }
                    }
                    for (Integer classifyId : gift.getClassifys()) {
                        // Lists are created lazily, so a classify id only gets a list once some
                        // gift passes the filter with it.
                        if (mGiftArray.get(classifyId) == null) {
                            mGiftArray.put(classifyId, new ArrayList<GiftsBean>());
                        }
                        mGiftArray.get(classifyId).add(gift);
                    }
                }
            }
        }
    }

    @Override
    public List<GiftsBean> getDisplayGiftsByClassify(int classifyId) {
        // Null for an unknown classify id; callers get the live list, not a copy.
        return mGiftArray.get(classifyId);
    }


    @Override
    public GiftsBean getAnchorRoomGift() {
        for (int i = 0; i < mGiftConfigArray.size(); i++) {
            GiftsBean gift = mGiftConfigArray.valueAt(i);
            // Scans in ascending id order, so the lowest-id gift with type 14 is returned.
            if (gift != null && gift.getType() == 14) {
                return gift;
            }
        }
        return null;
    }

    public void onHallModeDataLoadComplete() {
        // Clears the notice text stored by saveNoticeGiftContent.
        mNoticeGiftContent = "";
    }

    @Override
    public String getLastSendNoticeGiftContent() {
        return mNoticeGiftContent;
    }

    @Override
    public void saveNoticeGiftContent(String content) {
        mNoticeGiftContent = content;
    }
}
