// Stand-in for the media picker library (not served): opens PickerActivity, reads what it returns
// (the picked paths and the request code, which outlive a recreated caller).
package com.quexin.pickmedialib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;

import java.util.ArrayList;

public class MediaPickerContract extends ActivityResultContract<MediaPickerParameter, y> {
    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, MediaPickerParameter input) {
        return new Intent(context, PickerActivity.class).putExtra(PickerActivity.PARAMETER, input);
    }

    @Override
    public y parseResult(int resultCode, Intent intent) {
        ArrayList<t> items = new ArrayList<>();
        int requestCode = 0;
        if (resultCode == Activity.RESULT_OK && intent != null) {
            ArrayList<String> paths = intent.getStringArrayListExtra(PickerActivity.PATHS);
            requestCode = intent.getIntExtra(PickerActivity.REQUEST_CODE, 0);
            if (paths != null) for (String path : paths) items.add(new t(path));
        }
        return new y(!items.isEmpty(), items, requestCode);
    }
}
