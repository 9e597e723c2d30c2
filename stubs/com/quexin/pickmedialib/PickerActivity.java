// Stand-in for the media picker library (not served): its own small screen. It lists the matching
// files of the public Pictures, Movies and Music folders; the user ticks min..max of them.
package com.quexin.pickmedialib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PickerActivity extends Activity {
    static final String PARAMETER = "parameter", PATHS = "paths", REQUEST_CODE = "requestCode";
    private static final String IMAGES = ".*\\.(jpe?g|png|gif|webp|bmp)", VIDEOS = ".*\\.(mp4|3gp|mkv|webm|mov)",
            AUDIO = ".*\\.(mp3|wav|m4a|aac|ogg|flac)";
    private final List<String> files = new ArrayList<>();
    private ListView list;
    private MediaPickerParameter parameter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parameter = (MediaPickerParameter) getIntent().getSerializableExtra(PARAMETER);
        String pattern = parameter.type == MediaPickerParameter.IMAGE ? IMAGES
                : parameter.type == MediaPickerParameter.AUDIO ? AUDIO : IMAGES + "|" + VIDEOS + "|" + AUDIO;
        for (String dir : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_MUSIC}) {
            collect(Environment.getExternalStoragePublicDirectory(dir), pattern);
        }
        list = new ListView(this);
        list.setChoiceMode(parameter.max > 1 ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, files));
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(v -> confirm());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
        layout.addView(ok);
        setContentView(layout);
        setTitle(files.isEmpty() ? "没有可选的文件" : "选择 " + parameter.min + "-" + parameter.max + " 个");
    }

    private void collect(File dir, String pattern) {
        File[] children = dir.listFiles();
        if (children == null) return;
        Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) collect(child, pattern);
            else if (child.getName().toLowerCase().matches(pattern)) files.add(child.getAbsolutePath());
        }
    }

    private void confirm() {
        ArrayList<String> picked = new ArrayList<>();
        SparseBooleanArray checked = list.getCheckedItemPositions();
        for (int i = 0; i < files.size(); i++) if (checked.get(i)) picked.add(files.get(i));
        if (picked.size() < parameter.min || picked.size() > parameter.max) {
            Toast.makeText(this, "请选择" + parameter.min + "-" + parameter.max + "个", Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(PATHS, picked)
                .putExtra(REQUEST_CODE, parameter.requestCode));
        finish();
    }
}
