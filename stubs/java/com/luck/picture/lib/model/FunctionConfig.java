/* Stand-in for the photo-picker library's FunctionConfig (not served): the options the picker is opened with. */
package com.luck.picture.lib.model;

import com.yalantis.ucrop.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class FunctionConfig {
    // Used by the picker: the limit, the selection it opens with, the done button's text colour.
    private int maxSelectNum = 9;
    private List<LocalMedia> selectMedia = new ArrayList<>();
    private int completeColor = 0xFFFFFFFF;

    // Kept only so callers compile; they have no effect in this picker.
    private int type;
    private boolean compress;
    private int selectMode;
    private boolean showCamera;
    private boolean enablePreview;
    private boolean enableCrop;
    private boolean checkNumMode;
    private int compressFlag;

    public void setType(int type) {
        this.type = type;
    }

    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    public void setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
    }

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setEnablePreview(boolean enablePreview) {
        this.enablePreview = enablePreview;
    }

    public void setEnableCrop(boolean enableCrop) {
        this.enableCrop = enableCrop;
    }

    public void setCheckNumMode(boolean checkNumMode) {
        this.checkNumMode = checkNumMode;
    }

    public void setSelectMedia(List<LocalMedia> selectMedia) {
        this.selectMedia = selectMedia;
    }

    public void setCompressFlag(int compressFlag) {
        this.compressFlag = compressFlag;
    }

    public void setCompleteColor(int completeColor) {
        this.completeColor = completeColor;
    }

    public int getMaxSelectNum() {
        return maxSelectNum;
    }

    public List<LocalMedia> getSelectMedia() {
        return selectMedia;
    }

    public int getCompleteColor() {
        return completeColor;
    }
}
