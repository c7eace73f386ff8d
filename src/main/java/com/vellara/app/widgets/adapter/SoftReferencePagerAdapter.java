/*
 * Adapts a ViewPager to BaseFragment pages that come from getItem and are kept for reuse.
 * instantiateItem and destroyItem queue add and remove operations on one shared pending
 * transaction, which finishUpdate commits synchronously and then discards. When a page is removed,
 * its fragment is stored by position under a soft reference, and the adapter registers as that
 * fragment's lifecycle observer. When the fragment later reaches ON_DESTROY, onFragmentDestroy
 * clears its entry. setPrimaryItem keeps menu visibility and the user-visible hint switched on
 * only for the current page.
 */
package com.vellara.app.widgets.adapter;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.viewpager.widget.PagerAdapter;

import com.dalvenix.core.crash.CrashProxy;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.ui.baseview.BaseFragment;

import java.lang.ref.SoftReference;

/**
 *
 * This replaces {@link androidx.fragment.app.FragmentPagerAdapter} to support reusing each {@link BaseFragment}'s instance.
 * Fragments removed in destroyItem() are kept in soft references and handed out again by instantiateItem()
 * instead of creating a new instance through getItem().
 *
 * @see androidx.fragment.app.FragmentPagerAdapter
 *
 */
public abstract class SoftReferencePagerAdapter extends PagerAdapter implements LifecycleObserver {
    /**
     * Compile-time switch for the debug logging in instantiateItem and destroyItem.
     */
    private static final boolean DEBUG = true;
    private static final String TAG = "SoftReferencePagerAdapter";

    private final FragmentManager mFragmentManager;
    /**
     * Created lazily by instantiateItem or destroyItem, shared by all calls in one update pass,
     * and set back to null by finishUpdate.
     */
    private FragmentTransaction mCurTransaction = null;
    /**
     * The only page with its menu and user-visible hint switched on; cleared when that fragment
     * reaches ON_DESTROY.
     */
    private BaseFragment mCurrentPrimaryItem = null;
    /**
     * Position to removed fragment; the garbage collector may clear an entry under memory
     * pressure, and onFragmentDestroy stores null, so getItem then builds a new instance.
     */
    private SparseArray<SoftReference<Fragment>> mStab = new SparseArray<>();

    public SoftReferencePagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    public abstract BaseFragment getItem(int position);

    @Override
    public void startUpdate(ViewGroup container) {
        // Fragments are added into the container by its id, so a container without an id cannot
        // host them.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this
                    + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        // The default id equals the position, so position 3 in a container with id 7 gets the tag
        // "android:switcher:7:3".
        final long itemId = getItemId(position);

        // Do we already have this fragment?
        BaseFragment fragment = (BaseFragment) getFragmentFromStab(position);
        // A reused instance is added again only when the manager does not already hold it, so it
        // is never added twice.
        if (fragment != null) {
            if (DEBUG)
                Log2.debug(TAG, "Attaching item #" + itemId + ": f=" + fragment + " #added:" + fragment.isAdded());
            if (!fragment.isAdded()) {
                mCurTransaction.add(container.getId(), fragment,
                        makeFragmentName(container.getId(), itemId));
            }
        } else {
            // Reached when the position was never stored, its entry was cleared, or the collector
            // freed it.
            fragment = getItem(position);
            if (DEBUG) Log2.debug(TAG, "Adding item #" + itemId + ": f=" + fragment);

            mCurTransaction.add(container.getId(), fragment,
                    makeFragmentName(container.getId(), itemId));
        }
        // New and reused pages start hidden; setPrimaryItem switches the current one back on.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    /**
     * Returns null for a missing entry, an entry nulled by onFragmentDestroy, or a cleared soft
     * reference.
     */
    private Fragment getFragmentFromStab(int position) {
        SoftReference<Fragment> ref = mStab.get(position);
        return ref != null ? ref.get() : null;
    }

    private void setFragmentToStab(int position, Fragment fragment) {
        // re-register so the adapter observes the fragment only once
        fragment.getLifecycle().removeObserver(this);
        // This registration is what lets onFragmentDestroy find and drop the entry; put replaces
        // any earlier fragment stored for the same position.
        fragment.getLifecycle().addObserver(this);
        mStab.put(position, new SoftReference<>(fragment));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mFragmentManager == null) {
            return;
        }
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        final long itemId = getItemId(position);
        String fragmentDebugFlag = String.valueOf(object);
        BaseFragment fragment = (BaseFragment) object;
        if (DEBUG) {
            Log2.debug(TAG, "Detaching item #" + itemId + ": f=" + fragmentDebugFlag + " v=" + fragment.getView());
        }

        // Stored before the removal is queued, so the next instantiateItem for this position gets
        // the same instance back.
        setFragmentToStab(position, (Fragment)object);

        // A full remove rather than a detach, which is why a reused fragment goes through add
        // again.
        mCurTransaction.remove(fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        BaseFragment fragment = (BaseFragment) object;
        // Runs only when the primary page changes: the old page loses its menu and hint, and the
        // new one gains them; a null object just clears the previous page.
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            try {
                // Runs the queued adds and removes synchronously, so pages are attached when this
                // returns, even after state has been saved.
                mCurTransaction.commitNowAllowingStateLoss();
            } catch (Exception e) {
                // A failed commit is reported and logged, not rethrown; the transaction is dropped
                // either way.
                CrashProxy.postCatchedException(e);
                Log2.error(TAG, "finishUpdate() exception happened!");
            }
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A fragment whose view has not been created has a null view and matches no child.
        return ((BaseFragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // Nothing is saved, and restoreState does nothing, so stored fragments and the primary
        // page are not rebuilt from saved state.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Return a unique identifier for the item at the given position.
     *
     * <p>The default implementation returns the given position.
     * Subclasses should override this method if the positions of items can change.</p>
     *
     * @param position Position within this adapter
     * @return Unique identifier for the item at position
     */
    public long getItemId(int position) {
        return (long) position;
    }

    private static String makeFragmentName(int viewId, long id) {
        // getFragment builds the same tag from the same container id and item id to look pages up.
        return "android:switcher:" + viewId + ":" + id;
    }

    public BaseFragment getFragment(ViewGroup container, int position) {
        // Returns null for a page whose removal has already been committed, because a removed
        // fragment is no longer found by its tag.
        String name = makeFragmentName(container.getId(), getItemId(position));
        return (BaseFragment) mFragmentManager.findFragmentByTag(name);
    }

    public void destroy() {

    }

    /**
     * Drops the soft reference of a destroyed fragment.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onFragmentDestroy(Object owner) {
        // Invoked through the observer registered in setFragmentToStab, with the destroyed
        // fragment as the owner.
        if (owner instanceof Fragment) {
            if (owner == mCurrentPrimaryItem) {
                mCurrentPrimaryItem = null;
            }
            for (int i = 0; i < mStab.size(); i++) {
                int pos = mStab.keyAt(i);
                SoftReference<Fragment> ref = mStab.valueAt(i);

                // Matches by identity and stops at the first matching position; the stored null
                // makes the next instantiateItem call getItem.
                if (ref != null && ref.get() != null && ref.get() == owner) {
                    mStab.put(pos, null);
                    return;
                }
            }
        }
    }
}
