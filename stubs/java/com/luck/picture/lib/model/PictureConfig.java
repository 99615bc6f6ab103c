/* Stand-in for the photo-picker library's PictureConfig (not served): holds the options and callback, opens the picker. */
package com.luck.picture.lib.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.luck.picture.lib.PictureSelectorActivity;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.List;

public class PictureConfig {
    private static final PictureConfig INSTANCE = new PictureConfig();
    private static FunctionConfig config = new FunctionConfig();
    // Read by PictureSelectorActivity when the user presses the done button.
    private static OnSelectResultCallback resultCallback;

    public interface OnSelectResultCallback {
        void onSelectSuccess(List<LocalMedia> resultList);
    }

    public static void init(FunctionConfig functionConfig) {
        config = functionConfig;
    }

    public static PictureConfig getPictureConfig() {
        return INSTANCE;
    }

    public static FunctionConfig getFunctionConfig() {
        return config;
    }

    public static OnSelectResultCallback getResultCallback() {
        return resultCallback;
    }

    public void openPhoto(Context context, OnSelectResultCallback callback) {
        resultCallback = callback;
        Intent intent = new Intent(context, PictureSelectorActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
