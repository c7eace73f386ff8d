/*
 * Shows a centered dialog for buying a room theme, built from decorateBean. setView fills the
 * title, the preview image and a three-column grid of purchase options, but only when decorateBean
 * is non-null by the time it runs. The adapter's selected option drives two things: the price
 * label, refreshed through the adapter's change listener, and the buy button, which passes the
 * selected shop id, the decorate id and the price to the presenter. Views are fetched through a
 * per-id cache that is emptied in onDestroyView, so lookups after the view is recreated hit the
 * new hierarchy.
 */
package com.vellara.app.room.home.theme;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.garradex.miya.service.app.PathData;
import com.kerry.image.loader.ImageLoader;
import com.vellara.app.modules.room.R;
import com.vellara.app.room.data.beans.RoomThemeDecorateBean;
import com.vellara.app.room.data.beans.RoomThemeShopBean;
import com.vellara.app.utils.ScreenUtils;
import com.vellara.app.widgets.button.GradientButton;
import com.vellara.app.widgets.recyclerview.SpaceItemDecoration;
import com.dalvenix.core.ui.mvp.BasePresenter;
import com.dalvenix.core.ui.mvp.MVPBaseDialogFragment;

import java.util.HashMap;

@Route(path = "/room/theme/RoomThemeBuyDialogFragment")
public final class RoomThemeBuyDialogFragment extends MVPBaseDialogFragment<Object, RoomThemeBuyPresenter> {

	public static final Companion Companion = new Companion();
	public RoomThemeDecorateBean decorateBean;
	private HashMap cachedViews;
    private final ThemeShopAdapter shopAdapter = new ThemeShopAdapter();


    /**
     * These static accessors let the anonymous listeners below reach the adapter, the typed
     * presenter and refreshPrice through the outer instance.
     */
    public static final ThemeShopAdapter getShopAdapter(RoomThemeBuyDialogFragment fragment) {
        return fragment.shopAdapter;
    }

    public static final RoomThemeBuyPresenter getBuyPresenter(RoomThemeBuyDialogFragment fragment) {
        return (RoomThemeBuyPresenter) fragment.getPresenter();
    }

    public static final void onShopChanged(RoomThemeBuyDialogFragment fragment) {
        fragment.refreshPrice();
    }

	@Override
	public BasePresenter createPresenter() {
		// The concrete presenter comes from newPresenter, so the presenter type is chosen in one
		// place.
		return (BasePresenter) this.newPresenter();
	}

	public void setListener() {
		((GradientButton) _$_findCachedViewById(R.id.gb_cancel)).setOnClickListener((android.view.View.OnClickListener) (new android.view.View.OnClickListener() {
			public final void onClick(View it) {
                RoomThemeBuyDialogFragment.this.dismissAllowingStateLoss();
            }
		}));
		((GradientButton) _$_findCachedViewById(R.id.gb_buy)).setOnClickListener((android.view.View.OnClickListener) (new android.view.View.OnClickListener() {
			public final void onClick(View it) {
				// A purchase call needs both a bean and a selected option; if either is missing,
				// the click only closes the dialog.
				RoomThemeDecorateBean decorateBean = RoomThemeBuyDialogFragment.this.decorateBean;
                if (decorateBean != null) {
                    RoomThemeShopBean shopBean = RoomThemeBuyDialogFragment.getShopAdapter(RoomThemeBuyDialogFragment.this).getSelectedShop();
                    if (shopBean != null) {
                        int price = shopBean.getPrice();

                        RoomThemeBuyPresenter buyPresenter = RoomThemeBuyDialogFragment.getBuyPresenter(RoomThemeBuyDialogFragment.this);
                        RoomThemeShopBean selectedShop = RoomThemeBuyDialogFragment.getShopAdapter(RoomThemeBuyDialogFragment.this).getSelectedShop();
                        // The selection is read again here, and the id falls back to 0 if nothing
                        // is selected at this read.
                        long shopId = selectedShop != null ? selectedShop.getShopId() : 0L;
                        buyPresenter.buyTheme(shopId, decorateBean.getDecorateId(), price);
                    }
                }
                // The dialog closes right after the buy request is handed to the presenter,
                // without waiting for any result.
                RoomThemeBuyDialogFragment.this.dismissAllowingStateLoss();
            }
		}));
	}

	protected RoomThemeBuyPresenter newPresenter() {
		return new RoomThemeBuyPresenter();
	}

	public int getContentViewId() {
		return R.layout.room_theme_buy_dialog;
	}

	public void setView() {
		// Injection runs before decorateBean is read below.
		ARouter.getInstance().inject(this);
		Dialog dialog = this.getDialog();
		if (dialog != null) {
            // Drops the dialog's title bar so only the layout's own title view shows.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

		RoomThemeDecorateBean decorateBean = this.decorateBean;
		if (decorateBean != null) {
            TextView titleView = (TextView) this._$_findCachedViewById(R.id.tv_title);
            String name = decorateBean.getName();
            titleView.setText((CharSequence) name);
            ImageLoader.getInstance().loadImage((ImageView) this._$_findCachedViewById(R.id.iv_theme), 10, com.vellara.skin.R.drawable.skin_ic_default_rectangle_dark_placeholder, PathData.getOssCdnUrl(decorateBean.getSmallBgUrl()));
            RecyclerView shopList = (RecyclerView) this._$_findCachedViewById(R.id.rv_shop);
            // Options are laid out three per row, with 6.5dp spacing added by the decoration on
            // the next line.
            shopList.setLayoutManager(new GridLayoutManager(this.getContext(), 3));
            ((RecyclerView) this._$_findCachedViewById(R.id.rv_shop)).addItemDecoration(new SpaceItemDecoration(ScreenUtils.dpToPx(6.5F), ScreenUtils.dpToPx(6.5F), false));
            // Shops are set before the adapter is attached and the listener is registered; the
            // refreshPrice call at the end then fills the label for whatever the adapter already
            // reports as selected.
            shopAdapter.setShops(decorateBean.getShops());
            shopList = (RecyclerView) this._$_findCachedViewById(R.id.rv_shop);
            shopList.setAdapter(shopAdapter);
            shopAdapter.setOnShopChangeListener((ThemeShopAdapter.OnShopChangeListener) (new ThemeShopAdapter.OnShopChangeListener() {
                @Override
                public void onShopChanged() {
                    RoomThemeBuyDialogFragment.onShopChanged(RoomThemeBuyDialogFragment.this);
                }
            }));
            this.refreshPrice();
        }


	}

	/**
	 * Reads the adapter's current selection each time it runs and writes its price, passed through
	 * String.valueOf, into the price label.
	 */
	private final void refreshPrice() {
		TextView priceView = (TextView) this._$_findCachedViewById(R.id.tv_price);
        RoomThemeShopBean shopBean = shopAdapter.getSelectedShop();
        Integer price;
        if (shopBean != null) {
            price = shopBean.getPrice();
        } else {
            price = null;
        }
        priceView.setText((CharSequence) String.valueOf(price));
    }

	@Override
	public void onStart() {
		super.onStart();
		// The window size is applied in onStart because the dialog window is available by then.
		this.applyWindowLayout();
	}

	private final void applyWindowLayout() {
		Dialog dialog = this.getDialog();
		if (dialog != null) {
			Window window = dialog.getWindow();
			if (window != null) {
				WindowManager.LayoutParams params = window.getAttributes();
				params.gravity = Gravity.CENTER;
				// The width is the screen width minus 16dp on each side; for example, a 1080px
				// screen where 16dp is 48px gives 1080 - 96 = 984px.
				params.width = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(16.0F) * 2;
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				window.setAttributes(params);
				// Clearing the window background removes the default dialog frame, so only the
				// layout's own background shows.
				window.setBackgroundDrawable(null);
			}
		}

	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// The fragment is added only when it is not already added, so repeated show calls do not
		// add it twice.
		if (!this.isAdded()) {
			FragmentTransaction transaction = manager.beginTransaction();
			if (transaction != null) {
				FragmentTransaction added = transaction.add((Fragment) this, tag);
				if (added != null) {
					added.commit();
				}
			}
		}

	}

    public void _$_clearFindViewByIdCache() {
        if (this.cachedViews != null) {
            this.cachedViews.clear();
        }
    }

    /**
     * The map is created lazily. When there is no root view, null is returned without caching
     * anything. A cached null counts as a miss, so that id is looked up again on the next call.
     */
    public View _$_findCachedViewById(int id) {
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }

        View view = (View) this.cachedViews.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.cachedViews.put(id, view);
        }

        return view;
    }

	public void findView() {
	}

	public void initBefore() {
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is cleared once the view is destroyed, so entries from the old hierarchy are
        // never returned after recreation.
        this._$_clearFindViewByIdCache();
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
