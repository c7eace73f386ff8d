/*
 * Lists saved login accounts, inflating one row for each LoginPlayerInfo passed to setLoginData.
 * Tapping a row posts a LoginPageEvent.AccountEvent for that account on EventBus. Tapping a row's
 * clear icon removes the row and deletes every entry with the same id from the JSON list in
 * preferences, then posts the same event type. Views inside the layout are looked up through a
 * lazy id-to-view cache.
 */
package com.vellara.app.user.login.login;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garradex.miya.service.app.PathData;
import com.vellara.app.glide.GlideImageView;
import com.vellara.app.modules.user.R;
import com.vellara.app.user.login.bean.LoginPlayerInfo;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.ui.mvp.BasePresenter;
import com.dalvenix.core.ui.mvp.MvpBaseView;
import com.dalvenix.core.util.PreferenceHelper;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class SelectAccountView extends MvpBaseView<AccountListView, SelectAccountPresenter> implements AccountListView {
    /**
     * Created lazily by _$_findCachedViewById; keys are view ids and values are the views found
     * for them.
     */
    private HashMap viewCache;
    /**
     * Copy of the last list passed to setLoginData; each constructor creates it, so it is never
     * null.
     */
    private ArrayList<LoginPlayerInfo> dataList;

    /**
     * Static bridges that the row listeners use to reach the private handlers.
     */
    public static final void notifyAccountSelected(SelectAccountView view, LoginPlayerInfo data) {
        view.postAccountEvent(data);
    }

    public static final void notifyAccountRemoved(SelectAccountView view, LoginPlayerInfo data) {
        view.removeAccount(data);
    }

    /**
     * Only checks that data is non-null; the visible rows come from setLoginData.
     */
    @Override
    public void showAccount(LoginPlayerInfo data) {
        Intrinsics.checkNotNullParameter(data, "data");
    }

    @Override
    public BasePresenter createPresenter() {
        return (BasePresenter) this.newPresenter();
    }

    public final ArrayList<LoginPlayerInfo> getDataList() {
        return this.dataList;
    }

    public final void setDataList(ArrayList<LoginPlayerInfo> dataList) {
        Intrinsics.checkNotNullParameter(dataList, "<set-?>");
        this.dataList = dataList;
    }

    protected void findView() {
    }

    protected SelectAccountPresenter newPresenter() {
        return new SelectAccountPresenter();
    }

    public int getContentViewId() {
        return R.layout.layout_select_account;
    }

    public final void setLoginData(ArrayList<LoginPlayerInfo> originalData) {
        Intrinsics.checkNotNullParameter(originalData, "originalData");

        try {
            ((LinearLayout) this._$_findCachedViewById(R.id.layout_container)).removeAllViews();
            this.dataList.clear();
            this.dataList.addAll(originalData);

            // Loops over dataList, the copy, so later changes to the caller's list do not affect
            // the rows.
            for (LoginPlayerInfo data : this.dataList) {
                View itemView = inflate(getContext(), R.layout.item_select_account2, null);
                GlideImageView avatar = (GlideImageView) itemView.findViewById(R.id.login_user);
                Context context = getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                avatar.with(context).load(PathData.getHeadImgUrl(data.getIcon(), 0));
                ((LinearLayout) itemView.findViewById(R.id.layout_content))
                        .setOnClickListener(v -> notifyAccountSelected(this, data));
                View account = itemView.findViewById(R.id.login_account);
                Intrinsics.checkNotNullExpressionValue(account, "inflate.findViewById<TextView>(R.id.login_account)");
                ((TextView) account).setText(String.valueOf(data.getId()));
                ImageView clear = (ImageView) itemView.findViewById(R.id.login_clear);
                Intrinsics.checkNotNullExpressionValue(clear, "clear");
                clear.setVisibility(View.VISIBLE);
                // The row leaves the screen before the stored list is edited, so it disappears
                // even when nothing is stored.
                clear.setOnClickListener(v -> {
                    ((LinearLayout) this._$_findCachedViewById(R.id.layout_container)).removeView(itemView);
                    notifyAccountRemoved(this, data);
                });
                ((LinearLayout) this._$_findCachedViewById(R.id.layout_container)).addView(itemView);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    private final void postAccountEvent(LoginPlayerInfo data) {
        EventBus.post(new LoginPageEvent.AccountEvent(data));
    }

    private final void removeAccount(LoginPlayerInfo data) {
        Context ctx = this.getContext();
        // Preferences file "LoginPlayerInfoList", key "LoginPlayerInfo", holding a JSON array of
        // LoginPlayerInfo.
        PreferenceHelper helper = PreferenceHelper.getInstance(ctx, "LoginPlayerInfoList");
        String configString = helper.getString("LoginPlayerInfo", "");
        Intrinsics.checkNotNullExpressionValue(configString, "configString");

        // When nothing is stored, no list is parsed or written, and only the event below is
        // posted.
        if (configString.length() > 0) {
            ArrayList<LoginPlayerInfo> list = (new Gson()).fromJson(configString,
                    new TypeToken<ArrayList<LoginPlayerInfo>>() {
                    }.getType());
            Iterator<LoginPlayerInfo> iterator = list.iterator();
            Intrinsics.checkNotNullExpressionValue(iterator, "list.iterator()");

            // Removes every match, so duplicates all go: stored ids 5, 7, 5 with data id 5 leave
            // only 7, which is then written back.
            while (iterator.hasNext()) {
                if (iterator.next().getId() == data.getId()) {
                    iterator.remove();
                }
            }

            helper.putString("LoginPlayerInfo", (new Gson()).toJson(list));
        }

        // Posted whether or not anything was stored, and it is the same event type that a row tap
        // posts.
        EventBus.post(new LoginPageEvent.AccountEvent(data));
    }

    @Override
    protected void setView() {
    }

    @Override
    protected void setListener() {
        // An empty listener still makes the view clickable, so taps on its background are consumed
        // here instead of reaching views behind it.
        this.setOnClickListener(v -> {
        });
    }

    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // An id that is not found caches null, so the next call searches for it again.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public SelectAccountView(Context context) {
        super(context);
        this.dataList = new ArrayList();
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public SelectAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.dataList = new ArrayList();
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public SelectAccountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.dataList = new ArrayList();
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
