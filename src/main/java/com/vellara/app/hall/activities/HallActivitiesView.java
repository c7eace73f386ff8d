/*
 * A hall view for the new-user gift flow, driven by HallActivitiesPresenter through the
 * IHallActivitiesView callbacks. Tapping the gift image asks the presenter for the gift. The
 * callbacks then toggle that image, open an AwardNewcomerDialog fragment, update that dialog's
 * action button, or show a reward dialog listing up to three gifts. Both dialogs are held in
 * fields so later calls reach the same instance. The reward field is cleared when its dialog is
 * closed, so the next call builds a fresh one.
 */
package com.vellara.app.hall.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garradex.miya.service.gift.data.NewUserGiftBean;
import com.vellara.app.activitys.award.AwardNewcomerDialog;
import com.vellara.app.glide.GlideLoader;
import com.vellara.app.modules.hall.R;
import com.vellara.app.widgets.dialog.DialogHelper;
import com.vellara.app.widgets.dialog.ShowDialog;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.ui.baseview.SupportActivity;
import com.dalvenix.core.ui.mvp.MvpBaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class HallActivitiesView extends MvpBaseView<IHallActivitiesView, HallActivitiesPresenter> implements IHallActivitiesView {
    /**
     * A lazily created map from view id to looked-up view. _$_findCachedViewById fills it and
     * _$_clearFindViewByIdCache empties it.
     */
    private HashMap _$_findViewCache;
    private ImageView newUserGiftImage;
    /**
     * Lets updateActionButton reach the dialog last opened by showNewUserGiftDialog. It stays null
     * until then.
     */
    private AwardNewcomerDialog newcomerDialog;
    /**
     * Reused across calls while non-null. It is reset to null when the dialog is cancelled or its
     * action button is tapped.
     */
    private ShowDialog rewardDialog;

    /**
     * createPresenter delegates here, so each call makes a new presenter.
     */
    protected HallActivitiesPresenter newPresenter() {
        return new HallActivitiesPresenter();
    }

    @Override
    public int getContentViewId() {
        return R.layout.hall_activities_view;
    }

    @Override
    protected void findView() {
        // Only the gift image is looked up. setListener dereferences it without a null check, so
        // it needs this step to have run first.
        View findViewById = findViewById(R.id.img_new_user);
        this.newUserGiftImage = (ImageView) findViewById;
    }

    @Override
    protected void setListener() {
        ImageView imageView = this.newUserGiftImage;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Each tap sends a new request; repeated taps are not filtered here.
                getPresenter().requestNewUserGift(true);
            }
        });
    }

    @Override
    protected void setView() {
    }

    @Override
    public void showNewUserGiftView(boolean info) {
        String str = "hall_log";
        Log2.log(str, "showNewUserGiftView " + info);
        // true makes the image visible. false uses GONE, so the image takes no layout space.
        if(info){
            ImageView imageView = this.newUserGiftImage;
            imageView.setVisibility(View.VISIBLE);
        }else{
            ImageView imageView = this.newUserGiftImage;
            imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNewUserGiftDialog(long id, ArrayList<Integer> info) {
        Log2.log("hall_log", "showNewUserGiftDialog ");
        SupportActivity supportActivity = getActivity();
        // With no host activity the call is dropped, and newcomerDialog keeps its previous value.
        if (supportActivity != null) {
            // Each call adds a new fragment under the same tag and replaces the field's reference;
            // any earlier fragment is not removed here.
            this.newcomerDialog = AwardNewcomerDialog.newInstance(id, info);
            FragmentManager supportFragmentManager = supportActivity.getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            AwardNewcomerDialog fragment = this.newcomerDialog;
            transaction.add((Fragment) fragment, "AwardNewcomerDialog");
            // commit() is asynchronous, so the dialog appears once the fragment manager runs the
            // transaction.
            transaction.commit();
        }
    }

    @Override
    public void showNewUserGiftRewardDialog(List<? extends NewUserGiftBean> list) {
        String str = "hall_log";
        Log2.log(str, "showNewUserGiftRewardDialog ");
        // The dialog and its onUpdate closure capture the list from the call that built it. While
        // rewardDialog stays non-null, a later call shows it again with that first list.
        if (this.rewardDialog == null) {
            this.rewardDialog = new ShowDialog(getContext()) {
                @Override
                public int getLayoutResId() {
                    return R.layout.dialog_nweuser_success;
                }

                @Override
                public void onUpdate(DialogHelper helper) {
                    ImageView mGiftImage1 = (ImageView) findViewById(R.id.giftImage1);
                    TextView mGifTv1 = (TextView) findViewById(R.id.gifTv1);
                    TextView mNumTv1 = (TextView) findViewById(R.id.numTv1);
                    LinearLayout mLayout2 = (LinearLayout) findViewById(R.id.layout2);
                    ImageView mGiftImage2 = (ImageView) findViewById(R.id.giftImage2);
                    TextView mGifTv2 = (TextView) findViewById(R.id.gifTv2);
                    TextView mNumTv2 = (TextView) findViewById(R.id.numTv2);
                    LinearLayout mLayout3 = (LinearLayout) findViewById(R.id.layout3);
                    ImageView mGiftImage3 = (ImageView) findViewById(R.id.giftImage3);
                    TextView mGifTv3 = (TextView) findViewById(R.id.gifTv3);
                    TextView mNumTv3 = (TextView) findViewById(R.id.numTv3);
                    // A null or empty list leaves every view as laid out and installs no
                    // listeners.
                    if (!(list == null || list.isEmpty())) {
                        NewUserGiftBean giftBean = list.get(0);
                        NewUserGiftBean giftBean3 = null;
                        GlideLoader glideLoader = GlideLoader.INSTANCE;
                        glideLoader.load(mGiftImage1.getContext(), giftBean.getGiftImage(), mGiftImage1);
                        mGifTv1.setText(giftBean.getDescription());
                        // The count text is the name, then "x", then the number. For example,
                        // "Rose" and 3 give "Rosex3".
                        mNumTv1.setText(giftBean.getGiftName() + "x" + giftBean.getGiftNum());
                        NewUserGiftBean giftBean2;
                        // The list size picks the extra rows. Sizes 1 and above 3 leave both extra
                        // gifts null, size 2 fills row 2, and size 3 fills rows 2 and 3. So a list
                        // of 4 shows only the first gift.
                        if (list.size() == 2) {
                            giftBean2 = list.get(1);
                        } else if (list.size() == 3) {
                            giftBean2 = list.get(1);
                            giftBean3 = list.get(2);
                        } else {
                            giftBean2 = giftBean3;
                        }
                        // giftBean3 is set only together with giftBean2, so the final branch
                        // always has both gifts non-null.
                        if (giftBean2 == null && giftBean3 == null) {
                            mLayout2.setVisibility(View.GONE);
                            mLayout3.setVisibility(View.GONE);
                        } else if (giftBean2 != null && giftBean3 == null) {
                            mLayout2.setVisibility(View.VISIBLE);
                            mLayout3.setVisibility(View.GONE);
                            GlideLoader glideLoader4 = GlideLoader.INSTANCE;
                            glideLoader4.load(mGiftImage2.getContext(), giftBean2.getGiftImage(), mGiftImage2);
                            mGifTv2.setText(giftBean2.getDescription());
                            mNumTv2.setText(giftBean2.getGiftName() + "x" + giftBean2.getGiftNum());
                        } else {
                            mLayout2.setVisibility(View.VISIBLE);
                            mLayout3.setVisibility(View.VISIBLE);
                            GlideLoader glideLoader2 = GlideLoader.INSTANCE;
                            Context context = mGiftImage2.getContext();
                            glideLoader2.load(context, giftBean2.getGiftImage(), mGiftImage2);
                            mGifTv2.setText(giftBean2.getDescription());
                            mNumTv2.setText(giftBean2.getGiftName() + "x" + giftBean2.getGiftNum());
                            GlideLoader glideLoader3 = GlideLoader.INSTANCE;
                            Context context2 = mGiftImage3.getContext();
                            glideLoader3.load(context2, giftBean3.getGiftImage(), mGiftImage3);
                            mGifTv3.setText(giftBean3.getDescription());
                            mNumTv3.setText(giftBean3.getGiftName() + "x" + giftBean3.getGiftNum());
                        }
                        // Reads the outer field, so the cancel listener is attached only while the
                        // field still holds a dialog.
                        ShowDialog showDialog = HallActivitiesView.this.rewardDialog;
                        if (showDialog != null) {
                            showDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public final void onCancel(DialogInterface dialogInterface) {
                                    // Clearing the field makes the next
                                    // showNewUserGiftRewardDialog build a new dialog with that
                                    // call's list.
                                    dismiss();
                                    if (HallActivitiesView.this.rewardDialog != null) {
                                        HallActivitiesView.this.rewardDialog = null;
                                    }
                                }
                            });
                        }
                        ((ImageButton) findViewById(R.id.actionBtn)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                dismiss();
                                if (HallActivitiesView.this.rewardDialog != null) {
                                    HallActivitiesView.this.rewardDialog = null;
                                }
                            }
                        });
                    }
                }
            };
        }
        // widthScale 1.0 and show run on every call, whether the dialog was just built or reused.
        ShowDialog showDialog = this.rewardDialog;
        if (showDialog != null) {
            showDialog.widthScale(1.0f);
        }
        ShowDialog showDialog2 = this.rewardDialog;
        if (showDialog2 != null) {
            showDialog2.show();
        }
    }

    @Override
    public void updateActionButton(int status) {
        Log2.logFormat("NewUserGift", "updateActionButtonStatus type %d", new Object[]{Integer.valueOf(status)});
        AwardNewcomerDialog awardNewcomerDialog = this.newcomerDialog;
        // Status updates that arrive before any newcomer dialog exists are dropped.
        if (awardNewcomerDialog != null) {
            awardNewcomerDialog.updateActionButtonStatus(status);
        }
    }

    public HallActivitiesView(Context context) {
        // Both shorter constructors pass null and 0 as defaults to the three-argument constructor.
        this(context, null, 0);
    }

    public HallActivitiesView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    @Override
    public com.dalvenix.core.ui.mvp.BasePresenter createPresenter() {
        return this.newPresenter();
    }

    public HallActivitiesView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public void _$_clearFindViewByIdCache() {
        HashMap _$_findViewCache = this._$_findViewCache;
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }

    /**
     * Looks up a view once per id and caches it. A null result is stored but not treated as a hit,
     * so a missing id is searched again on each call.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View findViewById = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), findViewById);
            return findViewById;
        }
        return view;
    }
}
