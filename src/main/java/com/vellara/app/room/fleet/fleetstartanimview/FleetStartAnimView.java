/*
 * Shows a fleet's start animation. showFleetInfo fills a player list, the game name and the game
 * icon, reveals the animation container and plays a Lottie animation. In that animation, the
 * img_0.png frame is swapped for a bitmap snapshot of the team info panel. setView must run first,
 * because it attaches the adapter, sizes that panel and registers the listener that hides the
 * container when the animation ends. Views are fetched through a per-instance id cache, and
 * onDestroyView cancels any running animation.
 */
package com.vellara.app.room.fleet.fleetstartanimview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.garradex.miya.service.app.PathData;
import com.lansabex.utils.lottie.LottieManager;
import com.lansabex.utils.lottie.LottieUtils;
import com.vellara.app.glide.GlideImageView;
import com.vellara.app.modules.room.R;
import com.vellara.app.utils.BitmapUtils;
import com.vellara.app.utils.ScreenUtils;
import com.vellara.app.utils.ViewUtils.ViewVisibilityUtils;
import com.dalvenix.core.ui.mvp.MvpBaseView;

import kotlin.collections.ArraysKt;
import kotlin.Lazy;
import kotlin.LazyKt;

import proto.messages.FleetProto;
import proto.message.ProtoCommon;

import java.io.File;
import java.util.HashMap;

public final class FleetStartAnimView extends MvpBaseView<FleetStartAnimContract, FleetStartAnimPresenter> implements FleetStartAnimContract {
    /**
     * Lookup cache for _$_findCachedViewById, created on first use; it keeps view references until
     * cleared.
     */
    private HashMap<Integer, View> viewCache;
    /**
     * The adapter is built on the first getAdapter call, so setView and showFleetInfo share one
     * instance.
     */
    private final Lazy<FleetStartAnimAdapter> adapterLazy = LazyKt.lazy(() -> new FleetStartAnimAdapter());

    public int getContentViewId() {
        return R.layout.room_fleet_start_anim_view;
    }

    @Override
    public FleetStartAnimPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The shorter constructors funnel into this one with a null attribute set or a zero default
     * style.
     */
    public FleetStartAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FleetStartAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FleetStartAnimView(Context context) {
        this(context, null);
    }

    @Override
    protected void setView() {
        RecyclerView rvPlayers = (RecyclerView) this._$_findCachedViewById(R.id.rvPlayers);
        rvPlayers.setAdapter(this.getAdapter());
        ((LottieAnimationView) this._$_findCachedViewById(R.id.lottieView)).addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ConstraintLayout clAnimView = (ConstraintLayout) FleetStartAnimView.this._$_findCachedViewById(R.id.clAnimView);
                ViewVisibilityUtils.hide(clAnimView);
            }
        });
        LinearLayout llTeamInfo = (LinearLayout) this._$_findCachedViewById(R.id.llTeamInfo);
        // The multiplication happens before the integer division: a 1080 px wide screen gives 1080
        // * 182 / 750 = 262 px (262.08 truncated), while 182 / 750 alone would truncate to 0.
        ViewGroup.LayoutParams layoutParams = llTeamInfo.getLayoutParams();
        // Panel height is 182/750 of the screen width
        layoutParams.height = ScreenUtils.getScreenWidth() * 182 / 750;
        llTeamInfo = (LinearLayout) this._$_findCachedViewById(R.id.llTeamInfo);
        llTeamInfo.setLayoutParams(layoutParams);
    }

    @Override
    public void showFleetInfo(FleetProto.FleetInfo fleet) {
        FleetStartAnimAdapter adapter = this.getAdapter();
        ProtoCommon.PlayerInfo2[] teamList = fleet.teamList;
        // The team array is converted to a list and replaces the adapter's items on every call.
        adapter.setItems(ArraysKt.toList(teamList));
        TextView tvGameName = (TextView) this._$_findCachedViewById(R.id.tvGameName);
        tvGameName.setText(fleet.gameName);
        ((GlideImageView) this._$_findCachedViewById(R.id.ivGameIcon)).getImageLoader().load(PathData.getCdnImagePath(fleet.gameIcon));
        ConstraintLayout clAnimView = (ConstraintLayout) this._$_findCachedViewById(R.id.clAnimView);
        // The container is made visible before playback starts; the end listener registered in
        // setView hides it again.
        ViewVisibilityUtils.show(clAnimView);
        LottieUtils utils = LottieUtils.INSTANCE;
        LottieAnimationView lottieView = (LottieAnimationView) this._$_findCachedViewById(R.id.lottieView);
        // Images are supplied through the delegate below: onComposition stores the composition's
        // data, and fetchBitmap is asked for each image asset.
        utils.playAnimationWithImages(lottieView, "fleet/fleet_start_anim_lottie/data.json", 0, -1, -1, true, new LottieUtils.ImageDelegate() {
            private LottieManager.LottieDataInfo lottieDataInfo;

            @Override
            public void onComposition(LottieManager.LottieDataInfo dataInfo) {
                // Stored so fetchBitmap can fall back to the composition's own image delegate for
                // assets other than img_0.png.
                this.lottieDataInfo = dataInfo;
            }

            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                Bitmap bitmap = null;
                String fileName = asset != null ? asset.getFileName() : null;
                // A null asset or null file name also takes this fallback path; if onComposition
                // has not stored data yet, or the data has no image delegate, the method returns
                // null.
                if (fileName == null || !fileName.equals("img_0.png")) {
                    LottieManager.LottieDataInfo dataInfo = this.lottieDataInfo;
                    if (dataInfo != null) {
                        ImageAssetDelegate imageAssetDelegate = dataInfo.getImageAssetDelegate();
                        if (imageAssetDelegate != null) {
                            bitmap = imageAssetDelegate.fetchBitmap(asset);
                        }
                    }
                } else {
                    // img_0.png is replaced by a snapshot of the team info panel, scaled to the image's size
                    Point size = BitmapUtils.INSTANCE.getImageSize("fleet/fleet_start_anim_lottie/images" + File.separator + asset.getFileName());
                    // The snapshot comes from getTeamInfoBitMap at its fixed dp size, and
                    // resizeBitmap then stretches it to the x and y read from the bundled
                    // img_0.png file.
                    Bitmap teamInfoBitmap = FleetStartAnimView.this.getTeamInfoBitMap();
                    bitmap = BitmapUtils.INSTANCE.resizeBitmap(teamInfoBitmap, size.x, size.y);
                }
                return bitmap;
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Cancelling after the base teardown stops Lottie playback on the view being removed.
        super.onDestroyView();
        ((LottieAnimationView) this._$_findCachedViewById(R.id.lottieView)).cancelAnimation();
    }

    /**
     * Renders llTeamInfo into a bitmap of 350 by 91 dp, converted to pixels and truncated to int;
     * the panel height set in setView shapes what gets drawn.
     */
    public final Bitmap getTeamInfoBitMap() {
        float width = ScreenUtils.dp2px(350.0F);
        float height = ScreenUtils.dp2px(91.0F);
        BitmapUtils bitmapUtils = BitmapUtils.INSTANCE;
        LinearLayout llTeamInfo = (LinearLayout) this._$_findCachedViewById(R.id.llTeamInfo);
        return bitmapUtils.viewToBitmap(llTeamInfo, (int) width, (int) height);
    }

    private final FleetStartAnimAdapter getAdapter() {
        return this.adapterLazy.getValue();
    }

    protected FleetStartAnimPresenter newPresenter() {
        return new FleetStartAnimPresenter();
    }

    /**
     * Empties the lookup cache so the next _$_findCachedViewById call queries the view hierarchy
     * again.
     */
    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /**
     * Calls findViewById only on a cache miss; a null result is stored but still counts as a miss
     * next time, because get returns null for it.
     */
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
