/*
 * The permission set is chosen by API level; the listener then runs straight away, or a Request
 * fragment is attached to the activity and asks through it. Request receives the system's answer,
 * calls the listener only if every permission was granted, and removes itself afterwards, so a
 * denial ends without any callback.
 */
package com.branovel.melodify.helper;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Asks for read access to the user's images (and write access up to Android 9). The listener runs
 * once every permission is held, at once if they already are.
 */
public class ReadWritePermission {

    FragmentActivity activity;
    onPermissionListener listener;

    public ReadWritePermission(FragmentActivity activity, View view, onPermissionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void requestPermission() {
        // API 33 and up asks only READ_MEDIA_IMAGES; API 29 to 32 asks READ_EXTERNAL_STORAGE;
        // older versions also ask WRITE_EXTERNAL_STORAGE.
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{Manifest.permission.READ_MEDIA_IMAGES}
                : Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // One missing permission is enough to ask for the whole set again, including ones already
        // held.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // The answer comes back to a headless fragment, as the activity handles none.
                Request request = new Request();
                request.listener = listener;
                // commitNow attaches the fragment synchronously, so it is already added when
                // requestPermissions runs on the next line; a fragment not attached to its
                // activity cannot request permissions.
                activity.getSupportFragmentManager().beginTransaction().add(request, "read_write_permission").commitNowAllowingStateLoss();
                request.requestPermissions(permissions, 102);
                return;
            }
        }
        listener.onPermissionGrand();
    }

    public interface onPermissionListener {
        void onPermissionGrand();
    }

    public static class Request extends Fragment {
        onPermissionListener listener;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // An empty result array counts as denied; otherwise every entry must be
            // PERMISSION_GRANTED.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted && listener != null) {
                listener.onPermissionGrand();
            }
            // The fragment removes itself whatever the outcome, so each request adds and drops its
            // own fragment.
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
