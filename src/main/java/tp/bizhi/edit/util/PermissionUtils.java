/*
 * Collects the requested permissions not yet granted and asks for them in one system dialog;
 * onGranted runs at once when none are missing. MANAGE_EXTERNAL_STORAGE is handled apart. Requests
 * need a ComponentActivity: with any other context, nothing is asked and the callback never runs.
 */
package tp.bizhi.edit.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Asks for permissions; onGranted() runs only once all are granted, a refusal opens nothing. */
public class PermissionUtils {

    public interface PermissionCallback {
        void onGranted();
    }

    public static void requestPermissions(Context context, PermissionCallback callback, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
                // From Android 11 (R), all-files access is granted only on a settings page. So the
                // method opens that page and returns, skipping the other permissions; the caller
                // has to ask again afterwards.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (!Environment.isExternalStorageManager()) {
                        context.startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                                Uri.parse("package:" + context.getPackageName())));
                        return;
                    }
                    continue;
                }
                // Below R this permission has no runtime grant, so the read and write storage
                // permissions are asked for in its place.
                addIfMissing(context, missing, Manifest.permission.READ_EXTERNAL_STORAGE);
                addIfMissing(context, missing, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                addIfMissing(context, missing, permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted();
        } else if (context instanceof ComponentActivity) {
            // A one-element array lets the lambda reach the launcher it is passed to, so it can
            // unregister itself once the result arrives.
            ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
            launcher[0] = ((ComponentActivity) context).getActivityResultRegistry().register("permissions",
                    new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                        launcher[0].unregister();
                        // onGranted runs only if every asked permission came back true. An empty
                        // result, as from a cancelled request, counts as a refusal.
                        if (!result.isEmpty() && !result.containsValue(false)) callback.onGranted();
                    });
            ((ActivityResultLauncher<String[]>) launcher[0]).launch(missing.toArray(new String[0]));
        }
    }

    private static void addIfMissing(Context context, List<String> missing, String permission) {
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            missing.add(permission);
        }
    }
}
