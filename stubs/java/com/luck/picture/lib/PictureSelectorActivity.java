/* Stand-in for the photo-picker library's picker screen (not served): a list of the device's pictures to tick. */
package com.luck.picture.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.luck.picture.lib.model.FunctionConfig;
import com.luck.picture.lib.model.PictureConfig;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** One CheckBox per picture, newest first; "完成" hands the ticked ones to the callback, back cancels. */
public class PictureSelectorActivity extends Activity {
    private static final int MAX_DEPTH = 3;

    private final List<CheckBox> boxes = new ArrayList<>();
    private final List<File> files = new ArrayList<>();
    private int maxSelectNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FunctionConfig config = PictureConfig.getFunctionConfig();
        maxSelectNum = config.getMaxSelectNum();
        Set<String> selected = new HashSet<>();
        if (config.getSelectMedia() != null) {
            for (LocalMedia media : config.getSelectMedia()) {
                selected.add(media.getPath());
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(0xFF393A3E); // dark, so a light done colour shows
        Button done = new Button(this);
        done.setText("完成");
        done.setTextColor(config.getCompleteColor());
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complete();
            }
        });
        bar.addView(done);
        root.addView(bar);

        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        // Unlike the library, which lists pictures from the device's media store as a thumbnail
        // grid, this stub walks only the public Pictures and DCIM folders on the main thread, down
        // to three folder levels below each, and shows only file names.
        findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 0);
        findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), 0);
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        CompoundButton.OnCheckedChangeListener limit = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton box, boolean isChecked) {
                if (isChecked && checkedCount() > maxSelectNum) {
                    box.setChecked(false);
                    Toast.makeText(PictureSelectorActivity.this,
                            "你最多可以选择" + maxSelectNum + "张图片", Toast.LENGTH_SHORT).show();
                }
            }
        };
        for (File file : files) {
            CheckBox box = new CheckBox(this);
            box.setText(file.getName());
            box.setChecked(selected.contains(file.getAbsolutePath()));
            box.setOnCheckedChangeListener(limit);
            boxes.add(box);
            list.addView(box);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    private void findImages(File dir, int depth) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                if (depth < MAX_DEPTH) {
                    findImages(child, depth + 1);
                }
            } else if (isImage(child.getName())) {
                files.add(child);
            }
        }
    }

    private static boolean isImage(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png")
                || n.endsWith(".webp") || n.endsWith(".gif");
    }

    private int checkedCount() {
        int count = 0;
        for (CheckBox box : boxes) {
            if (box.isChecked()) {
                count++;
            }
        }
        return count;
    }

    private void complete() {
        List<LocalMedia> result = new ArrayList<>();
        for (int i = 0; i < boxes.size(); i++) {
            if (boxes.get(i).isChecked()) {
                result.add(new LocalMedia(files.get(i).getAbsolutePath()));
            }
        }
        PictureConfig.OnSelectResultCallback callback = PictureConfig.getResultCallback();
        if (callback != null) {
            callback.onSelectSuccess(result);
        }
        finish();
    }
    // The back key keeps Activity's default: finish without calling the callback.
}
