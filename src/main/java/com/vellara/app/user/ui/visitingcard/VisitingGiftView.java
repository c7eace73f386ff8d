/*
 * Shows a player's gift wall as a four-column grid capped at four entries, inside an MVP view
 * whose presenter delivers results through onGetGiftWall. A caller passes a player id and a click
 * listener to loadGiftWall. The request goes out through IGiftService at once if the view is
 * attached; otherwise a flag holds it until onAttachedToWindow. A matching reply refills
 * itemAllList, the list the adapter was built on, and the view is shown or hidden depending on
 * whether the wall is empty. Taps on lit gifts open a Flutter dialog, taps on unlit gifts go to
 * the caller's listener, and the title opens a Flutter page for the player.
 */
package com.vellara.app.user.ui.visitingcard;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garradex.miya.service.app.PathData;
import com.garradex.miya.service.gift.IGiftService;
import com.garradex.miya.service.gift.data.GiftWallBean;
import com.garradex.miya.service.gift.data.GiftsBean;
import com.hs.app.featureApi.IFeatureApi;
import com.vellara.app.common.FullVerticalRecyclerView;
import com.vellara.app.glide.GlideImageView;
import com.vellara.app.modules.user.R;
import com.vellara.app.utils.ViewUtils.ViewVisibilityUtils;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.ui.mvp.BasePresenter;
import com.dalvenix.core.ui.mvp.MvpBaseView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public final class VisitingGiftView extends MvpBaseView<VisitingGiftContract, VisitingGiftPresenter> implements VisitingGiftContract {
    /**
     * Created lazily by _$_findCachedViewById; it maps layout ids to views so that repeated
     * lookups skip findViewById.
     */
    private HashMap _$_findViewCache;
    /**
     * Built in setupRecyclerView and null until setView runs, which is why setListener and
     * onGetGiftWall check it before use.
     */
    private GiftAdapter adapter;
    /**
     * Set by loadGiftWall and may be null, in which case taps on unlit gifts do nothing.
     */
    private OnGiftClickListener listener;
    /**
     * Player whose wall is shown; onGetGiftWall drops replies for any other id, and the title
     * click passes it to the Flutter page.
     */
    private long mPlayerId;

    /**
     * This same list instance is handed to GiftAdapter, so onGetGiftWall clears and refills it
     * instead of replacing it.
     */
    private List<GiftWallBean> itemAllList = new ArrayList();

    public interface OnGiftClickListener {
        void onGiftClick(int giftId);
    }

    /**
     * After this, the next lookup of each id goes back to findViewById; if the cache was never
     * created, nothing happens.
     */
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Factory used by createPresenter; each call returns a new presenter instance.
     */
    protected VisitingGiftPresenter newPresenter() {
        return new VisitingGiftPresenter();
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    public final long getMPlayerId() {
        return this.mPlayerId;
    }

    public final void setMPlayerId(long playerId) {
        this.mPlayerId = playerId;
    }

    public VisitingGiftView(Context context) {
        super(context);
        // All three constructors call onCreate after the superclass constructor, however the view
        // is inflated.
        onCreate();
    }

    public VisitingGiftView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        onCreate();
    }

    public VisitingGiftView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        onCreate();
    }

    public final List<GiftWallBean> getItemAllList() {
        return this.itemAllList;
    }

    public final void setItemAllList(List<GiftWallBean> list) {
        this.itemAllList = list;
    }

    /**
     * The layout must contain mRecyclerView, because setupRecyclerView uses it without a null
     * check; titleTv is optional.
     */
    public int getContentViewId() {
        return R.layout.visiting_gift_view;
    }

    @Override
    protected void setView() {
        setupRecyclerView();
    }

    /**
     * mPlayerId is set before the request so the matching reply passes the player check in
     * onGetGiftWall; the listener is used only for gifts that are not lit. The wall is asked for
     * once the row listens: its presenter hears the answer only while the row is attached.
     */
    public final void loadGiftWall(long playerId, OnGiftClickListener onGiftClickListener) {
        this.mPlayerId = playerId;
        this.listener = onGiftClickListener;
        if (isAttachedToWindow()) {
            ((IGiftService) ServiceCenter.get(IGiftService.class)).getGiftWall(this.mPlayerId, 0);
        } else {
            // The request is remembered rather than sent. A second call before attaching only
            // overwrites the id and listener, so a single request goes out with the latest id.
            wallWanted = true;
        }
    }

    private boolean wallWanted;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (wallWanted) {
            // Cleared before the request so that later detach and attach cycles do not fetch
            // again; only a new loadGiftWall call sets it again.
            wallWanted = false;
            ((IGiftService) ServiceCenter.get(IGiftService.class)).getGiftWall(this.mPlayerId, 0);
        }
    }

    private final void setupRecyclerView() {
        // Gifts that are not lit yet are drawn in grayscale
        ColorMatrix colorMatrix = new ColorMatrix();
        // Saturation 0 strips all hue and leaves luminance; this one filter instance is shared by
        // every unlit row.
        colorMatrix.setSaturation(0f);
        ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
        this.adapter = new GiftAdapter(this.itemAllList, colorMatrixColorFilter);
        FullVerticalRecyclerView fullVerticalRecyclerView = (FullVerticalRecyclerView) _$_findCachedViewById(R.id.mRecyclerView);
        // Four columns match the four-item cap in onGetGiftWall, so a full wall fills exactly one
        // grid row.
        fullVerticalRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        FullVerticalRecyclerView fullVerticalRecyclerView2 = (FullVerticalRecyclerView) _$_findCachedViewById(R.id.mRecyclerView);
        fullVerticalRecyclerView2.setAdapter(this.adapter);
    }

    @Override
    protected void setListener() {
        TextView textView = (TextView) _$_findCachedViewById(R.id.titleTv);
        if (textView != null) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    HashMap map = new HashMap();
                    // The player id goes in as a string under "playerid"; the page number is
                    // passed through unchanged.
                    map.put("playerid", String.valueOf(VisitingGiftView.this.getMPlayerId()));
                    ((IFeatureApi) ServiceCenter.get(IFeatureApi.class)).getFlutterApi().openFlutterPage(30, map);
                }
            });
        }
        GiftAdapter giftAdapter = this.adapter;
        if (giftAdapter != null) {
            giftAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public final void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                    List<GiftWallBean> allList = VisitingGiftView.this.getItemAllList();
                    // Bounds are checked against itemAllList, the list the click position indexes,
                    // so positions past its end are ignored.
                    if (position < (allList != null ? allList.size() : 0)) {
                        List<GiftWallBean> allList2 = VisitingGiftView.this.getItemAllList();
                        if (allList2 != null) {
                            GiftWallBean bean = allList2.get(position);
                            if (bean != null) {
                                // Unlit gifts hand only the gift id to the caller's listener; lit
                                // gifts open the dialog below instead.
                                if (!bean.isLit()) {
                                    OnGiftClickListener giftClickListener = VisitingGiftView.this.listener;
                                    if (giftClickListener != null) {
                                        giftClickListener.onGiftClick(bean.getGiftId());
                                    }
                                } else {
                                    // Dialog arguments: giftId, count taken from the amount,
                                    // getDes taken from the access text, and isLit fixed at 1
                                    // because only lit gifts reach this branch.
                                    HashMap map = new HashMap();
                                    map.put("giftId", bean.getGiftId());
                                    map.put("count", bean.getAmount());
                                    map.put("getDes", bean.getAccess());
                                    map.put("isLit", 1);
                                    ((IFeatureApi) ServiceCenter.get(IFeatureApi.class)).getFlutterApi().showFlutterDialog(8, map);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    // Shows at most the first four gifts of the player's wall; hides the view when the wall is empty
    @Override
    public void onGetGiftWall(long playerId, List<GiftWallBean> list, int i, int j) {
        // A reply for another player is ignored, including one requested before a later
        // loadGiftWall changed mPlayerId.
        if (this.mPlayerId == playerId) {
            Collection collection = list;
            boolean isEmpty = collection == null || collection.isEmpty();
            if (!isEmpty) {
                ViewVisibilityUtils.show(this);
                List<GiftWallBean> list2 = this.itemAllList;
                if (list2 != null) {
                    list2.clear();
                }
                // For example, a seven-gift reply keeps items 0 to 3, while a three-gift reply
                // keeps all three through subList(0, 3); addAll copies elements out of the subList
                // view into itemAllList.
                if (list.size() > 4) {
                    List<GiftWallBean> list3 = this.itemAllList;
                    if (list3 != null) {
                        list3.addAll(list.subList(0, 4));
                    }
                } else {
                    List<GiftWallBean> list4 = this.itemAllList;
                    if (list4 != null) {
                        list4.addAll(list.subList(0, list.size()));
                    }
                }
                GiftAdapter giftAdapter = this.adapter;
                if (giftAdapter != null) {
                    // Passes the refilled itemAllList so the adapter redraws its rows from the new
                    // contents.
                    giftAdapter.setList(this.itemAllList);
                }
            } else {
                // A null or empty reply hides the view; itemAllList and the adapter keep whatever
                // they showed before.
                ViewVisibilityUtils.hide(this);
            }
        }
    }

    /**
     * Binds each GiftWallBean into an item_visiting_gift row through bindGift, looking up the
     * gift's icon and name in the gift data manager.
     */
    public static final class GiftAdapter extends BaseQuickAdapter<GiftWallBean, BaseViewHolder> {
        /**
         * The grayscale filter built by the outer view, applied to the icons of unlit gifts.
         */
        private final ColorMatrixColorFilter grayColorFilter;

        @Override
        public void convert(BaseViewHolder baseViewHolder, GiftWallBean giftWallBean) {
            bindGift(baseViewHolder, giftWallBean);
        }

        protected void bindGift(BaseViewHolder baseViewHolder, GiftWallBean giftWallBean) {
            IGiftService iGiftService = (IGiftService) ServiceCenter.get(IGiftService.class);
            // Metadata is looked up by gift id on every bind rather than stored in the row.
            GiftsBean giftItem = iGiftService.getGiftDataManager().getGiftItem(giftWallBean.getGiftId());
            // If the data manager has no entry for the gift id, the row's icon, name and label are cleared.
            if (giftItem != null) {
                GlideImageView glideImageView = (GlideImageView) baseViewHolder.itemView.findViewById(R.id.giftIv);
                if (glideImageView != null) {
                    GlideImageView.ImageLoadRequest load = glideImageView.load(getContext());
                    if (load != null) {
                        load.url(getImageUrl(giftItem.getGiftIcon()));
                    }
                }
                TextView textView = (TextView) baseViewHolder.itemView.findViewById(R.id.giftNameTv);
                if (textView != null) {
                    textView.setText(giftItem.getName());
                }
                // Rows are reused, so the lit state must reset the filter and labels explicitly;
                // otherwise a row that last showed an unlit gift would stay gray, with its label
                // visible.
                if (giftWallBean.isLit()) {
                    GlideImageView glideImageView2 = (GlideImageView) baseViewHolder.itemView.findViewById(R.id.giftIv);
                    if (glideImageView2 != null) {
                        glideImageView2.setColorFilter((ColorFilter) null);
                    }
                    TextView textView2 = (TextView) baseViewHolder.itemView.findViewById(R.id.giftLitTv);
                    if (textView2 != null) {
                        ViewVisibilityUtils.hide((View) textView2);
                    }
                    TextView textView3 = (TextView) baseViewHolder.itemView.findViewById(R.id.giftNameTv);
                    if (textView3 != null) {
                        ViewVisibilityUtils.show((View) textView3);
                        return;
                    }
                    return;
                }
                // Unlit gifts get the gray icon and the giftLitTv label, and their name is hidden.
                GlideImageView glideImageView3 = (GlideImageView) baseViewHolder.itemView.findViewById(R.id.giftIv);
                if (glideImageView3 != null) {
                    glideImageView3.setColorFilter(this.grayColorFilter);
                }
                TextView textView4 = (TextView) baseViewHolder.itemView.findViewById(R.id.giftLitTv);
                if (textView4 != null) {
                    ViewVisibilityUtils.show((View) textView4);
                }
                TextView textView5 = (TextView) baseViewHolder.itemView.findViewById(R.id.giftNameTv);
                if (textView5 != null) {
                    ViewVisibilityUtils.hide((View) textView5);
                }
            } else {
                GlideImageView emptyIv = (GlideImageView) baseViewHolder.itemView.findViewById(R.id.giftIv);
                if (emptyIv != null) {
                    // Both the drawable and the filter are cleared so that a reused row does not
                    // keep the previous gift's icon or gray tint.
                    emptyIv.setImageDrawable(null);
                    emptyIv.setColorFilter((ColorFilter) null);
                }
                TextView emptyNameTv = (TextView) baseViewHolder.itemView.findViewById(R.id.giftNameTv);
                if (emptyNameTv != null) {
                    emptyNameTv.setText("");
                }
                TextView emptyLitTv = (TextView) baseViewHolder.itemView.findViewById(R.id.giftLitTv);
                if (emptyLitTv != null) {
                    ViewVisibilityUtils.hide((View) emptyLitTv);
                }
            }
        }

        public GiftAdapter(List<GiftWallBean> list, ColorMatrixColorFilter colorMatrixColorFilter) {
            super(R.layout.item_visiting_gift, list);
            this.grayColorFilter = colorMatrixColorFilter;
        }

        /**
         * Gift icon paths go through PathData.getHeadImgUrl with a fixed second argument of 0.
         */
        private final String getImageUrl(String str) {
            return PathData.getHeadImgUrl(str, 0);
        }
    }

    /**
     * A null result from findViewById is stored too, but it reads back as absent, so a missing
     * view is looked up again on each call.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
