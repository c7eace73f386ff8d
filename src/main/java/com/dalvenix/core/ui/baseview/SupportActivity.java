package com.dalvenix.core.ui.baseview;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Base of the app's activities: its @Autowired fields get the route's extras before onCreate goes
 * on; it hosts fragments by container id and finds them again by class.
 */
public class SupportActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
    }

    /** Puts fragment into the container as the root; nothing is added to the back stack. */
    public void loadRootFragment(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment, fragment.getClass().getName())
                .commitNow();
    }

    /** The fragment of that class this activity holds, or null. */
    @SuppressWarnings("unchecked")
    public <T extends Fragment> T findFragment(Class<T> fragmentClass) {
        return (T) getSupportFragmentManager().findFragmentByTag(fragmentClass.getName());
    }

    /** Whether the activity is finishing or already destroyed (a dialog can't be shown on it). */
    public boolean isActivityDestroyed() {
        return isFinishing() || isDestroyed();
    }
}
