/*
 * Represents one entry in a gift list. It wraps a protobuf gift config item together with display
 * state (page, index, selection, icon and animation URLs), or it stands for a coupon, or for a
 * group of time-limited bag gifts. When limitTimeGifts is non-empty, most config getters read from
 * its first element instead of this bean's own config. Otherwise they read mGiftConfigItem and
 * fall back to 0, false or "" when it is null. Amounts and expiry for time-limited gifts are
 * fetched from IBagService through ServiceCenter on every call, keyed by each member's limit-time
 * id.
 */
package com.garradex.miya.service.gift.data;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.garradex.miya.service.bag.IBagService;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.util.DontProguardClass;

import proto.message.AwardProto;
import proto.message.ProtoCommon;
import proto.message.SkillProto;
import pb.nano.GiftProto;

import java.util.ArrayList;

@DontProguardClass
public class GiftsBean implements Cloneable {

    private int                   mPage;
    private int                   mIndex;
    private GiftProto.GiftConfigItem mGiftConfigItem;
    private String                mGiftIcon;
    private String                mSmallAnimUrl;
    private String                mMutAnimationUrl;
    private String                mGetWay;
    private boolean               mIsSelect;
    private String                mActivtMarkUrl;
    private String                mActivtMarkTwoUrl;
    private AwardProto.Award      mAward;
    /**
     * A non-empty list turns this bean into a group: getType reports 16, and most getters delegate
     * to element 0. The field is final, so a clone shares the same list object with its source.
     */
    public final ArrayList<GiftsBean> limitTimeGifts = new ArrayList<>();
    /**
     * Returned by getLimitTimeId only when this bean is not a group. For a group, the id comes
     * from the member bag item that expires first.
     */
    private int                   mLimitTimeId;
    /**
     * Consulted by getType and getGiftId only when there is no limit-time group and no config
     * item.
     */
    private ProtoCommon.CouponItem     coupon;
    private String                mp4Url;
    /**
     * Filled only by the config constructor, and only for type 11; it stays null otherwise or when
     * parsing fails.
     */
    private GiftProto.NoticeData mNoticeData;

    public GiftsBean() {
    }

    /**
     * The config must not be null, because its type is read straight away. A parse failure is
     * printed and leaves mNoticeData null, so getNoticeData can return null even for type 11.
     */
    public GiftsBean(GiftProto.GiftConfigItem config) {
        mGiftConfigItem = config;

        // type 11 carries serialized notice data
        if (mGiftConfigItem.type == 11) {
            try {
                mNoticeData = GiftProto.NoticeData.parseFrom(mGiftConfigItem.noticeData);
            } catch (InvalidProtocolBufferNanoException e) {
                e.printStackTrace();
            }
        }
    }

    public String getMp4Url() {
        return mp4Url;
    }

    public void setMp4Url(String url) {
        this.mp4Url = url;
    }

    public AwardProto.Award getAward() {
        return mAward;
    }

    public void setAward(AwardProto.Award award) {
        mAward = award;
    }

    /**
     * With no config, this parses an empty byte array into a new default item on each call without
     * storing it. Callers therefore get default field values instead of null, unless the parse
     * throws, in which case null is returned.
     */
    public GiftProto.GiftConfigItem getGiftConfigItem() {
        if (mGiftConfigItem == null) {
            try {
                return GiftProto.GiftConfigItem.parseFrom(new byte[0]);
            } catch (InvalidProtocolBufferNanoException e) {
                e.printStackTrace();
            }
        }
        return mGiftConfigItem;
    }

    public void setGetWay(String way) {
        mGetWay = way;
    }

    public String getGetWay() {
        return mGetWay;
    }

    /**
     * Priority order is group, then config type, then coupon, then 0. For example, a bean whose
     * config type is 1 but whose limitTimeGifts holds one entry reports 16.
     */
    public int getType() {
        if (limitTimeGifts.size() > 0) {
            //限时礼物
            return 16;
        }
        if (mGiftConfigItem != null) {
            return mGiftConfigItem.type;
        }
        if (null != coupon) {
            // coupon item
            return 123456;
        }
        return 0;
    }

    public int getPage() {
        return mPage;
    }

    public void setPage(int page) {
        mPage = page;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    /**
     * In the group branch this calls the first member's getGiftId, so a nested group resolves to
     * its innermost first gift. The coupon id is cast to int.
     */
    public int getGiftId() {
        if (limitTimeGifts.size() > 0) {
            GiftsBean gift = limitTimeGifts.get(0);
            if (null != gift) {
                return gift.getGiftId();
            } else {
                return 0;
            }
        } else if (mGiftConfigItem != null) {
            return mGiftConfigItem.giftId;
        } else if (null != coupon) {
            return (int) coupon.item.id;
        }
        return 0;
    }

    /**
     * Unlike getGiftId, this reads the first member's config directly. If that member has no
     * config, the result is 0; the bean's own config is not used as a fallback. The getters below
     * follow the same pattern.
     */
    public int getCategoryId() {
        if (limitTimeGifts.size() > 0) {
            GiftsBean gift = limitTimeGifts.get(0);
            if (null != gift && null != gift.mGiftConfigItem) {
                return gift.mGiftConfigItem.categoryId;
            }
        } else if (mGiftConfigItem != null) {
            return mGiftConfigItem.categoryId;
        }
        return 0;
    }

    public String getVersion() {
        if (mGiftConfigItem != null) {
            return mGiftConfigItem.version;
        }
        return "";
    }

    /**
     * A gift qualifies only if doubleHit is set. An empty pattern array means every pattern
     * matches, and -1 acts as a wildcard entry. For example, patterns {3, -1} with pattern 5 gives
     * true, while {3} with 5 gives false.
     */
    public boolean isCurPatternDoubleHit(int pattern) {
        if (mGiftConfigItem == null) {
            return false;
        }
        if (!mGiftConfigItem.doubleHit) {
            return false;
        }
        if (mGiftConfigItem.doubleHitPatterns.length == 0) {
            return true;
        }
        for (int curPattern : mGiftConfigItem.doubleHitPatterns) {
            if (curPattern == -1 || curPattern == pattern)
                return true;
        }
        return false;
    }

    public String getName() {
        if (limitTimeGifts.size() > 0) {
            GiftsBean gift = limitTimeGifts.get(0);
            if (null != gift && null != gift.mGiftConfigItem) {
                return gift.mGiftConfigItem.name;
            }
        } else if (mGiftConfigItem != null) {
            return mGiftConfigItem.name;
        }
        return "";
    }

    public String getGiftDescription() {
        if (limitTimeGifts.size() > 0) {
            GiftsBean gift = limitTimeGifts.get(0);
            if (null != gift && null != gift.mGiftConfigItem) {
                return gift.mGiftConfigItem.description;
            }
        } else if (mGiftConfigItem != null) {
            return mGiftConfigItem.description;
        }
        return "";
    }

    public int getPrice() {
        if (limitTimeGifts.size() > 0) {
            GiftsBean gift = limitTimeGifts.get(0);
            if (null != gift && null != gift.mGiftConfigItem) {
                return gift.mGiftConfigItem.price;
            }
        } else if (mGiftConfigItem != null) {
            return mGiftConfigItem.price;
        }
        return 0;
    }

    public int getGifType() {
        if (limitTimeGifts.size() > 0) {
            GiftsBean gift = limitTimeGifts.get(0);
            if (null != gift && null != gift.mGiftConfigItem) {
                return gift.mGiftConfigItem.gifType;
            }
        } else if (mGiftConfigItem != null) {
            return mGiftConfigItem.gifType;
        }
        return 0;
    }

    public int getTransfer() {
        if (limitTimeGifts.size() > 0) {
            GiftsBean gift = limitTimeGifts.get(0);
            if (null != gift && null != gift.mGiftConfigItem) {
                return gift.mGiftConfigItem.transfer;
            }
        } else if (mGiftConfigItem != null) {
            return mGiftConfigItem.transfer;
        }
        return 0;
    }

    public int getDynamic() {
        if (limitTimeGifts.size() > 0) {
            GiftsBean gift = limitTimeGifts.get(0);
            if (null != gift && null != gift.mGiftConfigItem) {
                return gift.mGiftConfigItem.dynamic;
            }
        } else if (mGiftConfigItem != null) {
            return mGiftConfigItem.dynamic;
        }
        return 0;
    }

    public int getGiftWealthLevel() {
        if (limitTimeGifts.size() > 0) {
            GiftsBean gift = limitTimeGifts.get(0);
            if (null != gift && null != gift.mGiftConfigItem) {
                return gift.mGiftConfigItem.wealthLevel;
            }
        } else if (mGiftConfigItem != null) {
            return mGiftConfigItem.wealthLevel;
        }
        return 0;
    }


    public boolean showInRoom() {
        if (limitTimeGifts.size() > 0) {
            GiftsBean gift = limitTimeGifts.get(0);
            if (null != gift && null != gift.mGiftConfigItem) {
                return gift.mGiftConfigItem.showInRoom;
            }
        } else if (mGiftConfigItem != null) {
            return mGiftConfigItem.showInRoom;
        }
        return false;
    }

    public long getDuration() {
        if (limitTimeGifts.size() > 0) {
            GiftsBean gift = limitTimeGifts.get(0);
            if (null != gift && null != gift.mGiftConfigItem) {
                return gift.mGiftConfigItem.duration;
            }
        } else if (mGiftConfigItem != null) {
            return mGiftConfigItem.duration;
        }
        return 0;
    }

    public boolean isSelect() {
        return mIsSelect;
    }

    public void setSelect(boolean select) {
        mIsSelect = select;
    }

    public String getGiftIcon() {
        return mGiftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        mGiftIcon = giftIcon;
    }

    public String getSmallAnimUrl() {
        return mSmallAnimUrl;
    }

    public void setSmallAnimUrl(String smallAnimUrl) {
        mSmallAnimUrl = smallAnimUrl;
    }

    public String getMutAnimationUrl() {
        return mMutAnimationUrl;
    }

    public void setMutAnimationUrl(String mutAnimationUrl) {
        mMutAnimationUrl = mutAnimationUrl;
    }

    public boolean isWeekGift() {
        if (mGiftConfigItem != null) {
            return mGiftConfigItem.weekGift;
        }
        return false;
    }

    public String getActivtMarkUrl() {
        return mActivtMarkUrl;
    }

    public void setActivtMarkUrl(String activtMarkUrl) {
        mActivtMarkUrl = activtMarkUrl;
    }

    public String getActivtMarkTwoUrl() {
        return mActivtMarkTwoUrl;
    }

    public void setActivtMarkTwoUrl(String activtMarkTwoUrl) {
        mActivtMarkTwoUrl = activtMarkTwoUrl;
    }

    public int getRoomPattern() {
        if (limitTimeGifts.size() > 0) {
            GiftsBean gift = limitTimeGifts.get(0);
            if (null != gift && null != gift.mGiftConfigItem) {
                return gift.mGiftConfigItem.roomPattern;
            }
        } else if (mGiftConfigItem != null) {
            return mGiftConfigItem.roomPattern;
        }
        return 0;
    }

    public int getGiftDetail() {
        if (limitTimeGifts.size() > 0) {
            GiftsBean gift = limitTimeGifts.get(0);
            if (null != gift && null != gift.mGiftConfigItem) {
                return gift.mGiftConfigItem.giftDetail;
            }
        } else if (mGiftConfigItem != null) {
            return mGiftConfigItem.giftDetail;
        }
        return 0;
    }

    public int getBoxCountDown() {
        if (limitTimeGifts.size() > 0) {
            GiftsBean gift = limitTimeGifts.get(0);
            if (null != gift && null != gift.mGiftConfigItem) {
                return gift.mGiftConfigItem.boxCountDown;
            }
        } else if (mGiftConfigItem != null) {
            return mGiftConfigItem.boxCountDown;
        }
        return 0;
    }

    public boolean getIsMaskOn() {
        if (limitTimeGifts.size() > 0) {
            GiftsBean gift = limitTimeGifts.get(0);
            if (null != gift && null != gift.mGiftConfigItem) {
                return gift.mGiftConfigItem.maskOn;
            }
        } else if (mGiftConfigItem != null) {
            return mGiftConfigItem.maskOn;
        }
        return false;
    }

    /**
     * Copies classifys into a new list on each call, so callers may modify the result without
     * touching the config. A bean that is not a group must have a config item here, because the
     * else branch dereferences it directly.
     */
    public ArrayList<Integer> getClassifys() {
        ArrayList<Integer> list = new ArrayList<>();
        if (limitTimeGifts.size() > 0) {
            GiftsBean gift = limitTimeGifts.get(0);
            if (null != gift.mGiftConfigItem) {
                for (int classes : gift.mGiftConfigItem.classifys) {
                    list.add(classes);
                }
            }
        } else {
            for (int classes : mGiftConfigItem.classifys) {
                list.add(classes);
            }
        }
        return list;
    }

    /**
     * Group beans report type 16, so a group never matches either type checked here.
     */
    public boolean isShowSendTimesBannerType() {
        return getType() == 1 || getType() == 6;
    }

    public int getClassifyId() {
        if (mGiftConfigItem != null) {
            return mGiftConfigItem.classifyId;
        }
        return 0;
    }

    public ProtoCommon.CouponItem getCoupon() {
        return coupon;
    }

    public void setCoupon(ProtoCommon.CouponItem coupon) {
        this.coupon = coupon;
    }

    public GiftProto.NoticeData getNoticeData() {
        return mNoticeData;
    }

    /**
     * Like getGiftId, this calls the first member's getSort, so nested groups take the sort value
     * of their innermost first gift.
     */
    public int getSort() {
        if (limitTimeGifts.size() > 0) {
            return limitTimeGifts.get(0).getSort();
        } else if (mGiftConfigItem != null) {
            return mGiftConfigItem.sort;
        }
        return 0;
    }


    public void setLimitTimeId(int limitTimeId) {
        mLimitTimeId = limitTimeId;
    }

    /**
     * For a group, this returns the id of the member bag item with the earliest expiry. It returns
     * 0 when the bag service knows none of the members' ids.
     */
    public int getLimitTimeId() {
        if (limitTimeGifts.size() > 0) {
            ProtoCommon.TimeLimitBagItem timeLimitBagItem = getLimitTimeGiftLatestExpireGift();
            if (timeLimitBagItem != null) {
                return timeLimitBagItem.id;
            } else {
                return 0;
            }
        } else {
            return mLimitTimeId;
        }
    }


    /**
     * The class implements Cloneable, so super.clone copies the fields directly. The copy shares
     * the limitTimeGifts list, config item, award, coupon and notice data with the original.
     */
    @Override
    public Object clone() {
        GiftsBean o = null;
        try {
            o = (GiftsBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }


    /**
     * 限时礼物特殊变量
     **/
    public int getLimitTimeGiftTotalAmount() {
        // Sums the bag amounts of all members. Members with no bag item add nothing, and an empty
        // list gives 0. For example, members holding 2 and 3 with one unknown id give 5.
        int amount = 0;
        for (GiftsBean gift : limitTimeGifts) {
            ProtoCommon.TimeLimitBagItem timeLimitBagItem = ((IBagService) ServiceCenter.get(IBagService.class)).getTimeLimitBagItem(gift.getLimitTimeId());
            if (null != timeLimitBagItem) {
                amount += timeLimitBagItem.amount;
            }
        }
        return amount;
    }

    /**
     * Yields 0 when no member has a bag item.
     */
    public long getLimitTimeGiftLatestExpireTime() {
        ProtoCommon.TimeLimitBagItem timeLimitBagItem = getLimitTimeGiftLatestExpireGift();
        if (null != timeLimitBagItem) {
            return timeLimitBagItem.expireTime;
        }
        return 0;
    }

    // returns the bag item that expires first
    public ProtoCommon.TimeLimitBagItem getLimitTimeGiftLatestExpireGift() {
        // Stays null until some member's limit-time id resolves to a bag item, and null is
        // returned when none does.
        ProtoCommon.TimeLimitBagItem latestItem = null;
        for (GiftsBean gift : limitTimeGifts) {
            ProtoCommon.TimeLimitBagItem timeLimitBagItem = ((IBagService) ServiceCenter.get(IBagService.class)).getTimeLimitBagItem(gift.getLimitTimeId());
            if (null != timeLimitBagItem) {
                // The strict less-than keeps the first item seen on ties. With expire times 500,
                // 300, 300 in list order, the second member's item is returned.
                if (latestItem == null || timeLimitBagItem.expireTime < latestItem.expireTime) {
                    latestItem = timeLimitBagItem;
                }
            }
        }
        return latestItem;
    }
}
