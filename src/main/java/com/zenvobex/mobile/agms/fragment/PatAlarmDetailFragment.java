/*
 * Shows an alarm's description and collects a disposal report for it: handling text, a
 * pollution-or-equipment choice, a pollution type, an optional assisting user and photos. On first
 * view creation an AirPresenter loads departments and event types, which come back through
 * requestAssist and requestEventType and fill the picker lists. When verify is called from
 * outside, it checks the form and then uploads the photos one by one with OkHttp, collecting
 * server file ids in order. After the last upload, addEvent builds a ModelPatInfo and sends it
 * through dealAlarm. A true result in requestSuccess closes the host activity and posts a refresh
 * event.
 */
package com.zenvobex.mobile.agms.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvobex.mobile.agms.R;
import com.zenvobex.mobile.agms.activity.DetailActivity;
import com.zenvobex.mobile.agms.activity.pat.PhotoViewpagerActivity;
import com.zenvobex.mobile.agms.activity.pat.SelectListActivity;
import com.zenvobex.mobile.agms.activity.presenter.AirPresenter;
import com.zenvobex.mobile.agms.adapter.GridAdapter;
import com.zenvobex.mobile.agms.constant.Constant;
import com.zenvobex.mobile.agms.model.ModelAreaBase;
import com.zenvobex.mobile.agms.model.ModelBaseUser;
import com.zenvobex.mobile.agms.model.ModelPatInfo;
import com.zenvobex.mobile.agms.model.ModelResponseImage;
import com.zenvobex.mobile.agms.model.SelectModel;
import com.zenvobex.mobile.agms.network.PatNetInterface;
import com.zenvobex.mobile.agms.utils.FileUploadUtil;
import com.zenvobex.mobile.agms.utils.ImageUtils;
import com.zenvobex.mobile.agms.view.MyGridView;
import com.zenvobex.mobile.base.BaseApplication;
import com.zenvobex.mobile.base.BaseFragment;
import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.utils.CollectionUtils;
import com.zenvobex.mobile.utils.LogUtil;
import com.zenvobex.mobile.utils.StringTool;
import com.zenvobex.mobile.utils.ViewUtil;
import com.zenvobex.mobile.view.ClearEditText;
import com.zenvobex.mobile.view.viewpager.LazyFragmentPagerAdapter;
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
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Laziable lets a lazy pager adapter host this fragment, and BaseNetworkInterface and
 * PatNetInterface are the callbacks through which AirPresenter delivers results to it.
 */
public class PatAlarmDetailFragment extends BaseFragment implements LazyFragmentPagerAdapter.Laziable
        , View.OnClickListener, BaseNetworkInterface ,PatNetInterface{
    private TextView tvAnalysis;
    private TextView tvContent;
    /**
     * The alarm being handled, set by refreshData; its site feeds the analysis screen and its id
     * becomes the alarmId in addEvent, so it must be set before either runs.
     */
    private ModelPatInfo requestModelPatInfo;
    private boolean isDetail;
    private ClearEditText et;
    private LinearLayout llAssist;
    private TextView tvAssist;
    private View mView;
    private MyGridView gv;
    private FunctionConfig config;
    private GridAdapter selectPicAdapter;
    /**
     * Shared by the grid adapter, the picker config and the preview screen; verify copies its
     * paths into listUploadPath.
     */
    private List<LocalMedia> selectMedia = new ArrayList<>();
    private CheckBox cb1, cb2;
    /**
     * Starts as POLLUTE; the cb1 listener switches it between POLLUTE and EQUIPMENT.
     */
    private String alarmType = Constant.POLLUTE;
    private LinearLayout llType;
    private TextView tvType;
    private List<SelectModel> typeList = new ArrayList<>();
    private String typeId;

    @Override
    public void preData() {

    }

    private AirPresenter airPresenter;

    /**
     * Reads mView and tvContent, so it must be called only after onCreateView has run; a true
     * isDetail hides the ll_detail section.
     */
    public void refreshData(ModelPatInfo modelPatInfo, Boolean isDetail) {
        this.isDetail = isDetail;
        requestModelPatInfo = modelPatInfo;
        ViewUtil.setText(tvContent, StringTool.processString(modelPatInfo.getDescription()));
        mView.findViewById(R.id.ll_detail).setVisibility(isDetail ? View.GONE : View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and cached, so presenter requests and listeners are not repeated
        // when a pager asks for the view again.
        if (null == mView) {
            initData();
            initView(inflater, container);
        }
        // A View can have only one parent, so it is detached from its old container before being
        // returned; adding it again while still attached would throw IllegalStateException.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (null != parent) {
            parent.removeView(mView);
        }

        return mView;
    }

    private void initData() {
        airPresenter = new AirPresenter(this);
        airPresenter.setPatNetInterface(this);
        // The progress shown here is dismissed by loaddingFinish when it is still showing.
        showProgress();
        // Both results return to this fragment because it was registered as the PatNetInterface
        // just above.
        airPresenter.getDepartmentList(true);
        airPresenter.getEventTypeList();
    }

    private void initView(LayoutInflater inflater, ViewGroup container) {
        mView = inflater.inflate(R.layout.frag_pat_alarm_detail, container, false);
        tvContent = mView.findViewById(R.id.tv_content);
        tvAnalysis = mView.findViewById(R.id.tv_analysis);
        // Underlined so the analysis text reads as a link; its click opens the site detail screen.
        tvAnalysis.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvAnalysis.setOnClickListener(this);
        et = mView.findViewById(R.id.et);
        llType = mView.findViewById(R.id.ll_type);
        llType.setOnClickListener(this);
        tvType = mView.findViewById(R.id.tv_type);
        cb1 = mView.findViewById(R.id.cb1);
        cb2 = mView.findViewById(R.id.cb2);
        // A click checks or unchecks the tapped box by itself and also toggles the other one, so
        // the two stay opposite if they start opposite. For example, with cb1 checked and cb2
        // unchecked, tapping cb2 checks it and unchecks cb1.
        cb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb2.toggle();
            }
        });
        cb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb1.toggle();
            }
        });
        // Only cb1 is watched, since cb2 is always its opposite. Example: cb1 unchecked gives
        // EQUIPMENT and hides the type row.
        cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                alarmType = isChecked ? Constant.POLLUTE : Constant.EQUIPMENT;
                llType.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        selectImage();
        llAssist = mView.findViewById(R.id.ll_assist);
        llAssist.setOnClickListener(this);
        tvAssist = mView.findViewById(R.id.tv_assist);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Request code 3 is handled in onActivityResult; the current typeId is passed under
            // "id" along with the list.
            case R.id.ll_type:
                Intent intent1 = new Intent(getActivity(), SelectListActivity.class);
                intent1.putExtra(Constant.INTENT_KEY, (Serializable) typeList);
                intent1.putExtra("id", typeId);
                startActivityForResult(intent1, 3);
                break;
            case R.id.tv_analysis:
                // Opens the detail screen for the alarm's site, wrapped as a ModelAreaBase flagged
                // "SITE".
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                ModelAreaBase modelAreaBase = new ModelAreaBase();
                modelAreaBase.setName(requestModelPatInfo.getSiteName());
                modelAreaBase.setId(requestModelPatInfo.getSiteId());
                modelAreaBase.setIsMonitor("SITE");
                intent.putExtra("model", modelAreaBase);
                startActivity(intent);
                break;

            case R.id.ll_assist:
                // Request code 2; assistList is the flat per-user list built by requestAssist.
                Intent intent2 = new Intent(getActivity(), SelectListActivity.class);
                intent2.putExtra(Constant.INTENT_KEY, (Serializable) assistList);
                intent2.putExtra("id", assistUserId);
                startActivityForResult(intent2, 2);
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure: text present, no emoji, at least one
     * photo, and a pollution type when the alarm type is POLLUTE. Only then does the upload start.
     */
    public void verify() {
        if (StringTool.isEmpty(et.getText().toString())) {
            showToast("请输入处理内容");
        } else if (StringTool.containEmoji(et.getText().toString())) {
            showToast("不支持表情");
        } else {
            // Rebuilt from selectMedia on every call so repeated submissions do not pile up paths,
            // while listFileId is kept so uploads already done can be reused.
            listUploadPath.clear();
            for(int i = 0;i < selectMedia.size(); i++){
                listUploadPath.add(selectMedia.get(i).getPath());
            }
            if (listUploadPath.size() == 0) {
                showToast("照片为空哦");
            } else if (Constant.POLLUTE.equals(alarmType) && StringTool.isEmpty(tvType.getText().toString())) {
                showToast("请选择污染类型");
            } else {
                uploadFunction();
            }

        }
    }


    /**
     * Built fresh on each submission in addEvent.
     */
    private ModelPatInfo modelPatInfo;

    /**
     * Resolves the assisting department from the chosen user id by scanning every department. The
     * break only leaves the inner loop, so if a user appears in several departments, the last one
     * scanned wins.
     */
    public void addEvent() {
        modelPatInfo = new ModelPatInfo();
        // The same text is used by the preselected entry that requestAssist puts first; choosing
        // it sends empty assist fields.
        if ("无需协办".equals(tvAssist.getText().toString())) {
            assistId = "";
            assistName = "";
            assistUserId = "";
            assistUserName = "";
        } else {
            for (SelectModel selectModel : assistRequestList) {
                if (!CollectionUtils.isEmpty(selectModel.getUsers())) {
                    for (ModelBaseUser model : selectModel.getUsers()) {
                        if (model.getUserId().equals(assistUserId)) {
                            assistName = selectModel.getName();
                            assistId = selectModel.getId();
                            assistUserName = model.getName();
                            break;
                        }
                    }
                }
            }
        }
        modelPatInfo.setDepartmentId(assistId);
        modelPatInfo.setDepartmentName(assistName);
        modelPatInfo.setDepartmentUserId(assistUserId);
        modelPatInfo.setDepartmentUserName(assistUserName);
        // Joins ids with commas: ["a","b","c"] becomes "a,b,c"; with no ids it stays empty.
        fileId = "";
        for(String str : listFileId)
        {
            if(StringTool.isEmpty(fileId)){
                fileId=str;
            }else{
                fileId=fileId+","+str;
            }

        }
        modelPatInfo.setPictureIds(fileId);
        modelPatInfo.setUserId(BaseApplication.getInstance().getCurrUser().getId());
        modelPatInfo.setAlarmId(requestModelPatInfo.getId());
        // Equipment alarms always send type "0"; pollution alarms send the picked typeId.
        modelPatInfo.setTypeId(Constant.EQUIPMENT.equals(alarmType) ? "0" : typeId);
        modelPatInfo.setDisposalContent(et.getText().toString());
        // The outcome arrives in requestSuccess.
        airPresenter.dealAlarm(modelPatInfo);
    }

    private void selectImage() {
        gv = mView.findViewById(R.id.gv);
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        selectPicAdapter = new GridAdapter(getActivity(), selectMedia);
        gv.setAdapter(selectPicAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cell just after the last photo opens the picker; any photo cell opens the
                // full-screen preview at that position.
                if (position == selectMedia.size()) {
                    selectPicture();
                } else {
                    Intent intent = new Intent(getActivity(), PhotoViewpagerActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("selectMedia", (Serializable) selectMedia);
                    startActivityForResult(intent, 1);
                }
            }
        });

    }

    /**
     * The raw departments, each with its users, as returned by the presenter; addEvent searches it
     * to find the department of the chosen user.
     */
    private List<SelectModel> assistRequestList = new ArrayList<>();
    /**
     * The flat picker list: one entry per user, with the user id as the entry id, plus the leading
     * "no assist" entry.
     */
    private List<SelectModel> assistList = new ArrayList<>();
    private String assistId, assistName;
    private String assistUserId, assistUserName;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, and results without data, are ignored.
        if (resultCode == getActivity().RESULT_OK && null != data) {
            switch (requestCode) {
                case 2:
                    SelectModel selectModel = (SelectModel) data.getSerializableExtra("selectModel");
                    // The id of a picked entry is a user id, or the sentinel id, because
                    // requestAssist builds entries that way.
                    assistUserId = selectModel.getId();
                    tvAssist.setText(selectModel.getName());
                    break;
                case 3:
                    // Stores the picked pollution type's label for display and its id for
                    // addEvent.
                    SelectModel selectModel1 = (SelectModel) data.getSerializableExtra("selectModel");
                    tvType.setText(selectModel1.getName());
                    typeId = selectModel1.getId();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Replaces the selection and clears listFileId, so any change of photos makes every photo
     * upload again on the next submit.
     */
    private PictureConfig.OnSelectResultCallback resultCallback = new PictureConfig.OnSelectResultCallback() {
        @Override
        public void onSelectSuccess(List<LocalMedia> resultList) {
            selectMedia.clear();
            selectMedia.addAll(resultList);
            selectPicAdapter.setList(selectMedia);
            listFileId.clear();
        }
    };

    /**
     * The config is rebuilt on each open so the picker starts from the current selection.
     */
    private void selectPicture() {
        setPhotoConfig();
        PictureConfig.init(config);
        PictureConfig.getPictureConfig().openPhoto(getActivity(), resultCallback);
    }

    /**
     * Allows up to 9 photos with the camera shown, and no crop, preview or picker-side
     * compression; compression happens later in uploadFile.
     */
    private void setPhotoConfig() {
        config = new FunctionConfig();
        config.setType(1);
        config.setCompress(false);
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

    /**
     * Paths to upload, in the same order as selectMedia.
     */
    private ArrayList<String> listUploadPath = new ArrayList<>();
    /**
     * Server ids of uploaded photos; entry i belongs to path i, so its size is also the index of
     * the next upload.
     */
    private ArrayList<String> listFileId = new ArrayList<>();
    private String fileName;
    private String fileId;
    private int uploadIndex;

    /**
     * Resumes where an earlier attempt stopped. Example: 3 photos with 2 ids already stored gives
     * uploadIndex 2, so only the third uploads; with 3 ids stored it goes straight to addEvent.
     */
    private void uploadFunction() {
        showProgress();
        uploadIndex = listFileId.size();
        if(uploadIndex == listUploadPath.size()){
            addEvent();
        }else{
            uploadFile(uploadIndex);
        }
    }

    /**
     * This parameter hides the field of the same name; each call compresses one photo and hands it
     * to upload. When compression yields nothing or throws, the chain stops with a toast and the
     * progress dismissed.
     */
    private void uploadFile(int uploadIndex){
        // An index equal to the size means nothing is left to upload.
        if (CollectionUtils.isEmpty(listUploadPath) || listUploadPath.size() == uploadIndex) {
            showToast("照片为空");
            return;
        }
        String filePath = listUploadPath.get(uploadIndex);
        String outPath = null;
        try {
            outPath = ImageUtils.compressFile(filePath, mActivity);
            if (!StringTool.isEmpty(outPath)) {
                upload(outPath);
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
    }

    /**
     * OkHttp runs these callbacks off the main thread, so every UI step goes through
     * runOnUiThread.
     */
    private void upload(String outPath) {
        if (StringTool.isEmpty(outPath)) {
            return;
        }
        File file = null;
        try {
            file = new File(outPath);
            fileName = file.getName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new client is created for each photo.
        OkHttpClient mOkHttpClient = new OkHttpClient();
        //构建请求
        Request request = FileUploadUtil.getForRequest(file,getActivity());
        //将请求添加到调度中；回调用 mActivity，用户离开后 getActivity() 为 null
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mActivity.runOnUiThread(new Runnable() {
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
                    // The response must be JSON with data.entries; only the first entry's ID is
                    // kept.
                    String str = response.body().string();
                    ModelResponseImage modelResponseImage = new Gson().fromJson(str, ModelResponseImage.class);
                    fileId = modelResponseImage.getData().getEntries().get(0).getID();
                } catch (Exception e) {
                    // An error answer (no data or no entries) fails like a network error.
                    onFailure(call, new IOException(e));
                    return;
                }
                // Chains the uploads. Example with 3 paths: after the first id the size is 1, so
                // index 1 uploads next; once the size reaches 3, addEvent submits.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e("上传成功" + fileId);
                        listFileId.add(fileId);
                        if(listFileId.size() != listUploadPath.size()) {
                            uploadIndex++;
                            uploadFile(uploadIndex);
                        }else{
                            addEvent();
                        }
                    }
                });
            }
        });
    }


    @Override
    public void loadding() {

    }

    /**
     * Also called when a presenter request ends; it dismisses only a dialog that is still showing.
     */
    @Override
    public void loaddingFinish() {
        if (progressDialog != null && progressDialog.isShowing()) {
            dismissProgress();
        }
    }

    /**
     * Only a Boolean true counts as success: toast, finish the host activity, then post
     * "refreshPatList" to EventBus subscribers. False or other objects do nothing.
     */
    @Override
    public void requestSuccess(Object object) {
        if (object instanceof Boolean) {
            if ((Boolean) object) {
                showToast("提交成功");
                mActivity.finish();
                EventBus.getDefault().post("refreshPatList");
            }
        }
    }

    @Override
    public void requestError(String error) {

    }

    /**
     * Flattens departments into one entry per user, named "department  user" and keyed by user id;
     * departments without users are skipped. An empty or null result leaves both lists as they
     * are.
     */
    @Override
    public void requestAssist(Object object) {
        if (!CollectionUtils.isEmpty((Collection<SelectModel>) object)) {
            assistRequestList.clear();
            assistRequestList.addAll((Collection<SelectModel>) object);
            for (SelectModel selectModel : assistRequestList) {
                if (CollectionUtils.isEmpty(selectModel.getUsers())) continue; // no users (null or empty): no one to offer
                for (ModelBaseUser model : selectModel.getUsers()) {
                    SelectModel insertModel = new SelectModel();

                    if (!CollectionUtils.isEmpty(selectModel.getUsers())) {
                        insertModel.setName(selectModel.getName() + "  " + model.getName());
                    } else {
                        insertModel.setName(selectModel.getName());
                    }
                    insertModel.setId(model.getUserId());
                    assistList.add(insertModel);
                }
            }
            // The preselected "no assist" entry goes first; its name matches the text that
            // addEvent checks.
            SelectModel selectModel = new SelectModel();
            selectModel.setSelect(true);
            selectModel.setName("无需协办");
            selectModel.setId("无需协办");
            assistList.add(0, selectModel);
        }
    }

    /**
     * Event types are appended to the list that the type picker shows.
     */
    @Override
    public void requestEventType(Object object) {
        if (!CollectionUtils.isEmpty((Collection<SelectModel>) object)) {
            typeList.addAll((Collection<SelectModel>) object);
        }
    }

    @Override
    public void requestEventLevel(Object object) {

    }
}
