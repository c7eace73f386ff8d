/*
 * Checks the gallery-read permission for the running API level, then adds a headless PickFragment
 * so that the picker's result comes back to it. The fragment copies the chosen content into the
 * app's cache directory and removes itself. It then passes the copy's path to the callback, or
 * null on a cancel or a failed copy. The activity must be a FragmentActivity, and pick must run on
 * the main thread for commitNow.
 */
package com.dalvenix.core.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalvenix.core.log.Log2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks one picture from the phone's gallery for the activity on top: the callback gets a local
 * file's path (a copy in the cache), or the permission it lacks.
 */
public final class PhotoPicker {
    private static final int REQUEST_PICK = 97;
    private static final int REQUEST_PERMISSION = 98;

    private PhotoPicker() {
    }

    /** What the pick gives back. */
    public abstract static class PickCallback {
        /** The picked picture's path, or null when none was picked. */
        public abstract void onImagePicked(String path);

        public abstract void onPermissionRejected(String permission);
    }

    private static String permission() {
        // From API 33, images are read with READ_MEDIA_IMAGES; older versions need
        // READ_EXTERNAL_STORAGE.
        return Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    public static void pick(Activity activity, PickCallback callback) {
        // Without the permission nothing is launched, and the callback is told which permission is
        // missing.
        if (ContextCompat.checkSelfPermission(activity, permission()) != PackageManager.PERMISSION_GRANTED) {
            callback.onPermissionRejected(permission());
            return;
        }
        PickFragment fragment = new PickFragment();
        fragment.callback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, "PhotoPicker").commitNow();
        // commitNow above attaches the fragment first, because startActivityForResult needs a
        // fragment that is attached to its activity.
        fragment.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_PICK);
    }

    public static void requestPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{permission()}, REQUEST_PERMISSION);
    }

    /** Receives the gallery's answer, hands it on and leaves. */
    public static final class PickFragment extends Fragment {
        PickCallback callback;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_PICK) return;
            String path = null;
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                // The timestamp gives each pick its own file name. The .jpg suffix is used
                // whatever the source format.
                File copy = new File(requireContext().getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
                try (InputStream in = requireContext().getContentResolver().openInputStream(data.getData());
                     OutputStream out = new FileOutputStream(copy)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                    path = copy.getAbsolutePath();
                } catch (Exception e) {
                    // A partial copy is deleted and path stays null, so the callback sees the same
                    // result as a cancel.
                    copy.delete();
                    Log2.warn("PhotoPicker", "Could not copy the picked image: %s", e);
                    path = null;
                }
            }
            // commitAllowingStateLoss lets the removal go through even when the activity's state
            // was already saved before the result arrived.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback != null) callback.onImagePicked(path);
        }
    }
}
