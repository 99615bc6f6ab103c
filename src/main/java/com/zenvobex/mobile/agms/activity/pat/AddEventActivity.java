/*
 * Builds a form screen that reports a new event with a title, content, map location and grid,
 * type, level, an optional assisting user and at least one photo, then submits it through
 * AirPresenter. On start the presenter is asked for the type, department and level lists, which
 * come back through requestEventType, requestAssist and requestEventLevel and feed the picker
 * screens. Picker results return to onActivityResult under request codes 1 to 5. Submitting checks
 * the form, then uploads the photos one at a time with OkHttp, and each upload's success starts
 * the next one. Once every path has a file id, addEvent builds the request; a Boolean true answer
 * closes the screen and posts "refreshPatList" on EventBus. selectMedia, listUploadPath and
 * listFileId are shared along this chain, and listFileId is emptied whenever the photo selection
 * changes.
 */
package com.zenvobex.mobile.agms.activity.pat;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvobex.mobile.agms.R;
import com.zenvobex.mobile.agms.activity.presenter.AirPresenter;
import com.zenvobex.mobile.agms.adapter.GridAdapter;
import com.zenvobex.mobile.agms.constant.Constant;
import com.zenvobex.mobile.agms.model.ModelAddEvent;
import com.zenvobex.mobile.agms.model.ModelBaseUser;
import com.zenvobex.mobile.agms.model.ModelResponseImage;
import com.zenvobex.mobile.agms.model.SelectModel;
import com.zenvobex.mobile.agms.network.PatNetInterface;
import com.zenvobex.mobile.agms.utils.DialogUtils;
import com.zenvobex.mobile.agms.utils.FileUploadUtil;
import com.zenvobex.mobile.agms.utils.ImageUtils;
import com.zenvobex.mobile.agms.view.MyGridView;
import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.mobile.base.BaseApplication;
import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.utils.CollectionUtils;
import com.zenvobex.mobile.utils.LogUtil;
import com.zenvobex.mobile.utils.StringTool;
import com.zenvobex.mobile.utils.ViewUtil;
import com.zenvobex.mobile.view.ClearEditText;
import com.google.gson.Gson;
import com.luck.picture.lib.model.FunctionConfig;
import com.luck.picture.lib.model.PictureConfig;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own click listener and as the presenter's callback target: general request results
 * arrive in requestSuccess, and list loads arrive in the three request* list methods at the end.
 */
public class AddEventActivity extends BaseActivity implements View.OnClickListener, BaseNetworkInterface, PatNetInterface {
    private ImageView ivLeft;
    private TextView tvTitle;
    private TextView tvRight;
    private LinearLayout llLoc;
    private TextView tvLoc;
    private LinearLayout llAssist;
    private TextView tvAssist;
    private GridAdapter adapter;
    /**
     * Replaced by a fresh instance on every addEvent call, so no field from an earlier attempt
     * carries over.
     */
    private ModelAddEvent modelAddEvent = new ModelAddEvent();
    /**
     * The one photo list shared by the grid adapter, the picker config and the preview screen; its
     * order sets the upload order and so the order of the joined picture ids.
     */
    private List<LocalMedia> selectMedia = new ArrayList<>();

    private double latitude = 0.0;
    private double longitude = 0.0;
    private String assistId;
    private String assistName;
    private String gridName;
    private String gridId;
    private String locName;
    private String assistUserId;
    private String assistUserName;
    private MyGridView gv;
    private LinearLayout llType;
    private TextView tvType;
    private LinearLayout llLevel;
    private TextView tvLevel;
    private ClearEditText etTitle;
    private ClearEditText etContent;
    /**
     * assistRequestList keeps the departments as loaded, with their users, for addEvent to look up
     * names; assistList is the flattened department-plus-user list shown in the picker.
     */
    private List<SelectModel> assistRequestList = new ArrayList<>();
    private List<SelectModel> assistList = new ArrayList<>();
    private List<SelectModel> typeList = new ArrayList<>();
    private List<SelectModel> levelList = new ArrayList<>();
    private String typeId;
    private String levelId;
    /**
     * Replaces the selection with the picker's result and empties listFileId, because ids uploaded
     * earlier belong to the old photo set and uploadFunction resumes from listFileId.size().
     */
    private PictureConfig.OnSelectResultCallback resultCallback
            = new PictureConfig.OnSelectResultCallback() {
        @Override
        public void onSelectSuccess(List<LocalMedia> resultList) {
            selectMedia.clear();
            selectMedia.addAll(resultList);
            adapter.setList(selectMedia);
            listFileId.clear();
        }
    };
    private FunctionConfig config;
    /**
     * Rebuilt from selectMedia on each submit; index i here pairs with index i of listFileId.
     */
    private ArrayList<String> listUploadPath = new ArrayList<>();
    /**
     * Ids of files already uploaded, in path order; its size is the resume point, so with 3 photos
     * and a failure on the second, it holds 1 id and the next submit starts at index 1.
     */
    private ArrayList<String> listFileId = new ArrayList<>();
    private AirPresenter airPresenter;

    @Override
    public void preData() {
        setContentView(R.layout.activity_pat_add_event);
        initData();
        initView();
    }

    private void initData() {
        airPresenter = new AirPresenter(this);
        airPresenter.setPatNetInterface(this);
        // One progress dialog covers all three list requests; loaddingFinish takes it down.
        showProgress();
        airPresenter.getEventTypeList();
        airPresenter.getDepartmentList(true);
        airPresenter.getEventLevelList();
    }

    private void initView() {
        ivLeft = findViewById(R.id.iv_left);
        ivLeft.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        tvRight = findViewById(R.id.tv_right);
        tvRight.setOnClickListener(this);
        llLevel = findViewById(R.id.ll_level);
        llLevel.setOnClickListener(this);
        tvLevel = findViewById(R.id.tv_level);
        llType = findViewById(R.id.ll_type);
        llType.setOnClickListener(this);
        tvType = findViewById(R.id.tv_type);
        llAssist = findViewById(R.id.ll_assist);
        llAssist.setOnClickListener(this);
        tvAssist = findViewById(R.id.tv_assist);
        etTitle = findViewById(R.id.et_title);
        etContent = findViewById(R.id.et_content);
        llLoc = findViewById(R.id.ll_loc);
        llLoc.setOnClickListener(this);
        tvLoc = findViewById(R.id.tv_loc);
        selectImage();

        ViewUtil.setText(tvTitle, "新增事件");
        etTitle.setHint("请输入事件标题...");
        etContent.setHint("请输入事件内容...(最多150字)");
    }

    /**
     * Sets up the photo grid: a tap on the position just past the last photo opens the picker, and
     * a tap on a photo opens the preview screen under request code 1.
     */
    private void selectImage() {
        gv = findViewById(R.id.gv);
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new GridAdapter(this, selectMedia);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // With 2 photos, positions 0 and 1 preview those photos and position 2 opens the
                // picker.
                if (i == selectMedia.size()) {
                    selectPicture();
                } else {
                    Intent intent = new Intent(mContext, PhotoViewpagerActivity.class);
                    intent.putExtra("position", i);
                    intent.putExtra("selectMedia", (Serializable) selectMedia);
                    startActivityForResult(intent, 1);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                if (StringTool.isEmpty(etTitle.getText().toString())) {
                    showToast("请输入事件标题");
                    return;
                }
                if (StringTool.isEmpty(etContent.getText().toString())) {
                    showToast("请输入事件内容");
                    return;
                }
                if (StringTool.containEmoji(etContent.getText().toString())) {
                    showToast("不支持表情");
                    return;
                }
                // The paths are read again from selectMedia at every submit, so photos removed
                // since the last try are not uploaded.
                listUploadPath.clear();
                for (int i = 0; i < selectMedia.size(); i++) {
                    listUploadPath.add(selectMedia.get(i).getPath());
                }
                if (listUploadPath.size() == 0) {
                    showToast("照片为空哦");
                    return;
                }

                if (StringTool.isEmpty(tvLoc.getText().toString())) {
                    showToast("请选择网格");
                    return;
                }
                // Passes when either a grid id or a location name came back from the map screen.
                if (StringTool.isEmpty(gridId) && StringTool.isEmpty(locName)) {
                    showToast("请选择网格");
                    return;
                }

                if (StringTool.isEmpty(tvType.getText().toString())) {
                    showToast("请选择污染类型");
                    return;
                }
                if (StringTool.isEmpty(tvLevel.getText().toString())) {
                    showToast("请选择事件级别");
                    return;
                }

                uploadFunction();
                break;
            // Each picker gets the full list plus the currently chosen id so it can mark the
            // current choice; the request codes 4, 5 and 3 select the matching branch in
            // onActivityResult.
            case R.id.ll_assist:
                intent = new Intent(this, SelectListActivity.class);
                intent.putExtra(Constant.INTENT_KEY, (Serializable) assistList);
                intent.putExtra("id", assistUserId);
                startActivityForResult(intent, 4);
                break;
            case R.id.ll_level:
                intent = new Intent(this, SelectListActivity.class);
                intent.putExtra(Constant.INTENT_KEY, (Serializable) levelList);
                intent.putExtra("id", levelId);
                startActivityForResult(intent, 5);
                break;
            case R.id.ll_type:
                intent = new Intent(this, SelectListActivity.class);
                intent.putExtra(Constant.INTENT_KEY, (Serializable) typeList);
                intent.putExtra("id", typeId);
                startActivityForResult(intent, 3);
                break;
            case R.id.ll_loc:
                intent = new Intent(this, SelectMapLocActivity.class);
                startActivityForResult(intent, 2);
                break;
            default:
                break;
        }
    }

    /**
     * Asks the user to confirm that the event will be handed to the assisting department; only the
     * confirm button starts uploadFunction.
     */
    private void showDialog() {
        DialogUtils.getConfirmDialog(this, "温馨提示", "该报警（事件）将转交协办部门，协办完成后会更新完成状态。", "取消", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                uploadFunction();
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 1:
                    // The preview screen may have removed photos, so its list replaces the current
                    // selection, and ids uploaded for the old one are dropped as in resultCallback.
                    List<LocalMedia> temps = (List<LocalMedia>) data.getSerializableExtra("selectMedia");
                    selectMedia.clear();
                    selectMedia.addAll(temps);
                    adapter.setList(selectMedia);
                    listFileId.clear();
                    break;
                case 2:
                    // The location text shows the place name above the grid name; a missing
                    // latitude or longitude extra becomes 0.0.
                    locName = data.getStringExtra("locName");
                    gridName = data.getStringExtra("gridName");
                    gridId = data.getStringExtra("gridId");
                    latitude = data.getDoubleExtra("latitude", 0.0);
                    longitude = data.getDoubleExtra("longitude", 0.0);
                    tvLoc.setText(locName + "\n" + gridName);
                    break;
                case 3:
                    SelectModel typeModel = (SelectModel) data.getSerializableExtra("selectModel");
                    tvType.setText(typeModel.getName());
                    typeId = typeModel.getId();
                    break;
                case 4:
                    SelectModel assistModel = (SelectModel) data.getSerializableExtra("selectModel");
                    assistUserId = assistModel.getId();
                    tvAssist.setText(assistModel.getName());
                    break;
                case 5:
                    SelectModel levelModel = (SelectModel) data.getSerializableExtra("selectModel");
                    levelId = levelModel.getId();
                    tvLevel.setText(levelModel.getName());
                    break;
            }
        }
    }


    /**
     * Fills the request from the form and hands it to the presenter; it runs only after every
     * photo has an uploaded id.
     */
    private void addEvent() {
        modelAddEvent = new ModelAddEvent();

        if (!"无需协办".equals(tvAssist.getText())) {
        // Finds the department and user whose user id matches the picked assistUserId; break
        // leaves only the user loop, so the scan goes on through the remaining departments.
        for (SelectModel model : assistRequestList) {
            if (!CollectionUtils.isEmpty(model.getUsers())) {
                for (ModelBaseUser model1 : model.getUsers()) {
                    if (model1.getUserId().equals(assistUserId)) {
                        assistName = model.getName();
                        assistId = model.getId();
                        assistUserName = model1.getName();
                        break;
                    }
                }
            }
        }
        }else {
            // Choosing the no-assist entry sends empty department and user fields.
            assistId = "";
            assistName = "";
            assistUserId = "";
            assistUserName = "";
        }
        modelAddEvent.setDepartmentId(assistId);
        modelAddEvent.setDepartmentName(assistName);
        modelAddEvent.setDepartmentUserId(assistUserId);
        modelAddEvent.setDepartmentUserName(assistUserName);
        // fileId is reused here for the joined list: ids 11 and 12 become "11,12", and a single id
        // has no comma.
        fileId = "";
        for (String str : listFileId) {
            if (!StringTool.isEmpty(fileId)) {
                fileId = fileId + "," + str;
            } else {
                fileId = str;
            }
        }
        modelAddEvent.setPictureIds(fileId);
        modelAddEvent.setUserId(BaseApplication.getInstance().getCurrUser().getId());
        modelAddEvent.setGridId(gridId);
        modelAddEvent.setAddress(locName);
        // Coordinates are sent as strings, such as "0.0" when the map screen gave none.
        modelAddEvent.setLongitude(longitude + "");
        modelAddEvent.setLatitude(latitude + "");
        modelAddEvent.setIncidentName(etTitle.getText().toString());
        modelAddEvent.setIncidentDescription(etContent.getText().toString());
        modelAddEvent.setIncidentSourceId("9");
        modelAddEvent.setIncidentTypeId(typeId);
        modelAddEvent.setIncidentRankId(levelId);
        airPresenter.addEvent(modelAddEvent);
    }

    @Override
    public void loadding() {

    }

    @Override
    public void loaddingFinish() {
        if (progressDialog != null && progressDialog.isShowing()) {
            dismissProgress();
        }
    }

    @Override
    public void requestSuccess(Object object) {
        if (object instanceof List) {
            List<ModelAddEvent> modelPatList = (List) object;
            if (!CollectionUtils.isEmpty(modelPatList)) {
            }
        } else if (object instanceof Boolean) {
            Boolean isSuccess = (Boolean) object;
            if (isSuccess) {
                showToast("提交成功");
                finish();
                EventBus.getDefault().post("refreshPatList");
            }
        }
    }

    @Override
    public void requestError(String msg) {

    }

    /**
     * 打开相册选择照片
     */
    private void selectPicture() {
        setPhotoConfig();
        PictureConfig.init(config);
        PictureConfig.getPictureConfig().openPhoto(mContext, resultCallback);
    }

    /**
     * 配置照片参数
     */
    private void setPhotoConfig() {
        config = new FunctionConfig();
        config.setType(1);
        config.setCompress(false);
        // Allows at most 9 photos, in multi-select mode with the camera shown and no cropping or
        // compression in the picker.
        config.setMaxSelectNum(9);
        config.setSelectMode(1);
        config.setShowCamera(true);
        config.setEnablePreview(false);
        config.setEnableCrop(false);
        config.setCheckNumMode(false);
        config.setSelectMedia(selectMedia);
        config.setCompressFlag(1);
        config.setCompleteColor(getResources().getColor(R.color.white));

    }

    //上传的方法入口
    private void uploadFunction() {
        showProgress();
        uploadIndex = listFileId.size();
        if (uploadIndex == listUploadPath.size()) {
            addEvent();
        } else {
            uploadFile(uploadIndex);
        }
    }

    /**
     * Position in listUploadPath of the file now uploading; upload's success handler increments
     * this field and passes it back into uploadFile.
     */
    private int uploadIndex = 0;

    /**
     * Compresses one file and starts its upload; if compression fails or gives no path, the chain
     * stops with a toast, and listFileId keeps earlier ids so the next submit resumes from here.
     */
    private void uploadFile(int uploadIndex) {
        // Stops when the index has reached the end of the path list.
        if (!CollectionUtils.isEmpty(listUploadPath) && listUploadPath.size() != uploadIndex )  {
            String filePath = listUploadPath.get(uploadIndex);
            try {
                String path = ImageUtils.compressFile(filePath, this);
                if (!StringTool.isEmpty(path)) {
                    upload(path);
                } else {
                    showToast("图片文件有误");
                    if (progressDialog != null) {
                        dismissProgress();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast("图片文件有误");
                if (progressDialog != null) {
                    dismissProgress();
                }
            }
        } else {
            showToast("照片为空");
        }
    }

    private String fileName;
    /**
     * Holds the id from the latest upload until it is added to listFileId; addEvent later reuses
     * it for the comma-joined list.
     */
    private String fileId;

    /**
     * Sends the file with a new OkHttp client; the callbacks run off the main thread, so toasts,
     * dialog changes and list updates are posted back with runOnUiThread.
     */
    private void upload(String path) {
        if (!StringTool.isEmpty(path)) {
            File file = null;
            try {
                file = new File(path);
                fileName = file.getName();
            } catch (Exception e) {
                e.printStackTrace();
            }
            OkHttpClient okHttpClient = new OkHttpClient();
            // FileUploadUtil builds the multipart request; if the File could not be created, file
            // is null here.
            Request request = FileUploadUtil.getForRequest(file, this);
            okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("上传失败");
                            if (progressDialog != null) {
                                dismissProgress();
                            }
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        // The id is taken from the first entry of the response data.
                        ModelResponseImage model = new Gson().fromJson(response.body().string(), ModelResponseImage.class);
                        fileId = model.getData().getEntries().get(0).getID();
                    } catch (Exception e) {
                        // An error answer (no data or no entries) fails like a network error.
                        onFailure(call, new IOException(e));
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.e("上传成功" + fileId);
                            // With 3 paths, after the first success listFileId has 1 id, which
                            // differs from 3, so uploadIndex becomes 1 and the next file goes;
                            // after the third, the sizes match and addEvent runs.
                            listFileId.add(fileId);
                            if (listFileId.size() != listUploadPath.size()) {
                                uploadIndex++;
                                uploadFile(uploadIndex);
                            } else {
                                addEvent();
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void requestEventType(Object object) {
        Collection<SelectModel> list = (Collection<SelectModel>) object;
        if (!CollectionUtils.isEmpty(list)) {
            typeList.addAll(list);
        }
    }

    @Override
    public void requestAssist(Object object) {
        Collection<SelectModel> list = (Collection<SelectModel>) object;
        if (!CollectionUtils.isEmpty(list)) {
            assistRequestList.clear();
            assistRequestList.addAll(list);
            for (SelectModel model : assistRequestList) {
                if (CollectionUtils.isEmpty(model.getUsers())) continue; // no users (null or empty): no one to offer
                for (ModelBaseUser user : model.getUsers()) {
                    SelectModel selectModel = new SelectModel();
                    if (!CollectionUtils.isEmpty(model.getUsers())) {
                        selectModel.setName(model.getName() + "  " + user.getName());
                    } else {
                        selectModel.setName(model.getName());
                    }
                    selectModel.setId(user.getUserId());
                    assistList.add(selectModel);
                }
            }
            // The no-assist row goes first and starts selected; its id equals its name, and
            // addEvent checks for that name in the assist text to send empty assist fields.
            SelectModel noAssist = new SelectModel();
            noAssist.setSelect(true);
            noAssist.setName("无需协办");
            noAssist.setId("无需协办");
            assistList.add(0, noAssist);
        }
    }

    @Override
    public void requestEventLevel(Object object) {
        Collection<SelectModel> list = (Collection<SelectModel>) object;
        if (!CollectionUtils.isEmpty(list)) {
            levelList.addAll(list);
        }
    }
}
