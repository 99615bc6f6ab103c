/*
 * Shows one reported incident as key/value rows plus a horizontal photo strip, and lets the user
 * submit a disposal made of text, photos and an optional assisting user. On creation it asks
 * AirPresenter for the department list, which requestSuccess flattens into one selectable entry
 * per user. refreshData fills the rows and photo strip once an incident is known. verify checks
 * the input and starts uploadFunction, which uploads photos one at a time, collecting server ids
 * in listFileId until their count matches the paths, then addEvent builds the ModelPatInfo and
 * sends it with dealEvent. A true Boolean result closes the activity and posts a refresh event.
 */
package com.zenvobex.mobile.agms.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvobex.mobile.agms.R;
import com.zenvobex.mobile.agms.activity.event.adapter.RecordPicAdapter;
import com.zenvobex.mobile.agms.activity.pat.PhotoViewpagerActivity;
import com.zenvobex.mobile.agms.activity.pat.SelectListActivity;
import com.zenvobex.mobile.agms.activity.presenter.AirPresenter;
import com.zenvobex.mobile.agms.adapter.GridAdapter;
import com.zenvobex.mobile.agms.adapter.SpaceItemRight;
import com.zenvobex.mobile.agms.constant.Constant;
import com.zenvobex.mobile.agms.model.ModelBaseUser;
import com.zenvobex.mobile.agms.model.ModelPatInfo;
import com.zenvobex.mobile.agms.model.ModelResponseImage;
import com.zenvobex.mobile.agms.model.SelectModel;
import com.zenvobex.mobile.agms.utils.FileUploadUtil;
import com.zenvobex.mobile.agms.utils.ImageUtils;
import com.zenvobex.mobile.agms.utils.adapter.CommonAdapter;
import com.zenvobex.mobile.agms.utils.adapter.CommonViewHolder;
import com.zenvobex.mobile.agms.view.MyGridView;
import com.zenvobex.mobile.base.BaseApplication;
import com.zenvobex.mobile.base.BaseFragment;
import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.utils.CollectionUtils;
import com.zenvobex.mobile.utils.LogUtil;
import com.zenvobex.mobile.utils.ScreenUtil;
import com.zenvobex.mobile.utils.StringTool;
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
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Implementing BaseNetworkInterface lets AirPresenter report back through requestSuccess,
 * requestError and loaddingFinish. Laziable marks the page for the lazy pager adapter.
 */
public class PatEventDetailFragment extends BaseFragment implements LazyFragmentPagerAdapter.Laziable, View.OnClickListener, BaseNetworkInterface {
    private View mView;
    private RecyclerView rvDetail;
    private CommonAdapter detailAdapter;
    /**
     * Six rows in a fixed order. The adapter shows getName as the key and getUserId as the value,
     * so ModelBaseUser is used here as a label/value pair rather than as a user.
     */
    private List<ModelBaseUser> detailList = new ArrayList<>();
    private RecyclerView rvPic;
    private RecordPicAdapter picAdapter;
    private GridAdapter selectPicAdapter;
    private MyGridView gv;
    private LinearLayout llAssist;//协办人
    /**
     * Shared by the grid adapter, the picker config (setSelectMedia) and the preview screen, so
     * all three see the same current selection.
     */
    private List<LocalMedia> selectMedia = new ArrayList<>();
    /**
     * Departments as returned by the server; addEvent searches this list to turn the chosen user
     * id back into department and user names.
     */
    private List<SelectModel> assistRequestList = new ArrayList<>();
    /**
     * One entry per department user, with "无需协办" at index 0; this is the list handed to
     * SelectListActivity.
     */
    private List<SelectModel> assistList = new ArrayList<>();

    private AirPresenter airPresenter;
    private TextView tvAssist;
    private ClearEditText et;
    /**
     * When true, refreshData hides ll_detail, so the disposal input area is shown only in
     * processing mode.
     */
    private boolean isDetail = false;//判断是否为详情
    private ModelPatInfo modelPatInfo;
    private String incidentId;
    //选图后的回调
    private PictureConfig.OnSelectResultCallback resultCallback = new PictureConfig.OnSelectResultCallback() {
        @Override
        public void onSelectSuccess(List<LocalMedia> resultList) {
            selectMedia.clear();
            selectMedia.addAll(resultList);
            selectPicAdapter.setList(selectMedia);
            // Uploads resume from listFileId.size(), so stale ids would make the new photos at
            // those indexes be skipped.
            listFileId.clear();//每次重新选择图片后都要清空已上传图片的id
        }
    };

    @Override
    public void preData() {

    }

    /**
     * Needs onCreateView to have run first, because it uses mView, detailAdapter and rvPic.
     * Picture ids are one comma-separated string: for example "a,b" gives a strip of two images.
     */
    public void refreshData(ModelPatInfo modelPatInfo, Boolean isDetail) {
        this.isDetail = isDetail;
        mView.findViewById(R.id.ll_detail).setVisibility(isDetail ? View.GONE : View.VISIBLE);
        incidentId = modelPatInfo.getId();
        // Replaces the placeholder rows from initData with this incident's values.
        detailList.clear();
        detailList.add(new ModelBaseUser("事件名称", modelPatInfo.getIncidentName()));
        detailList.add(new ModelBaseUser("事件内容", modelPatInfo.getIncidentDescription()));
        detailList.add(new ModelBaseUser("事件等级", modelPatInfo.getIncidentRankName()));
        detailList.add(new ModelBaseUser("污染类型", modelPatInfo.getIncidentTypeName()));
        detailList.add(new ModelBaseUser("所在位置", modelPatInfo.getAddress()));
        detailList.add(new ModelBaseUser("上报人员", modelPatInfo.getCommitMan()));
        detailAdapter.notifyList(detailList);
        if (!StringTool.isEmpty(modelPatInfo.getPictureIds())) {
            String[] picIds = modelPatInfo.getPictureIds().split(",");
            picAdapter = new RecordPicAdapter(getActivity(), Arrays.asList(picIds));
        } else {
            rvPic.setVisibility(View.GONE);
            picAdapter = new RecordPicAdapter(getActivity(), new ArrayList<String>());
        }
        rvPic.setAdapter(picAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so the pager can recreate the fragment view without
        // inflating again or losing the user's input and selections.
        if (mView == null) {
            initData();
            initView(inflater, container);
        }
        // A View can have only one parent; the cached view is detached from its old container so
        // the framework can attach it again without an IllegalStateException.
        ViewGroup p = (ViewGroup) mView.getParent();
        if (p != null) {
            p.removeView(mView);
        }
        return mView;
    }

    private void initData() {
        airPresenter = new AirPresenter(this);
        // The progress dialog stays up until loaddingFinish dismisses it after the department
        // request.
        showProgress();
        airPresenter.getDepartmentList(false);
        // Placeholder rows make the labels visible with empty values before refreshData supplies
        // an incident.
        detailList.add(new ModelBaseUser("事件名称"));
        detailList.add(new ModelBaseUser("事件内容"));
        detailList.add(new ModelBaseUser("事件等级"));
        detailList.add(new ModelBaseUser("污染类型"));
        detailList.add(new ModelBaseUser("所在位置"));
        detailList.add(new ModelBaseUser("上报人员"));

    }

    private void initView(LayoutInflater inflater, ViewGroup container) {
        mView = inflater.inflate(R.layout.frag_pat_event_detail, container, false);
        rvDetail = mView.findViewById(R.id.rv_detail);
        rvDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
        detailAdapter = new CommonAdapter<ModelBaseUser>(getActivity(), detailList, R.layout.item_key_value) {
            @Override
            public void convert(CommonViewHolder holder, ModelBaseUser item) {
                holder.setText(R.id.tv_key, item.getName());
                holder.setText(R.id.tv_value, StringTool.processString(item.getUserId()));
            }
        };
        rvDetail.setAdapter(detailAdapter);
        detailAdapter.notifyList(detailList);
        rvPic = mView.findViewById(R.id.rv_pic);
        et = mView.findViewById(R.id.et);
        // The photo strip scrolls horizontally, with 8dp spacing between items from
        // SpaceItemRight.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvPic.setHasFixedSize(true);
        rvPic.setLayoutManager(linearLayoutManager);
        rvPic.addItemDecoration(new SpaceItemRight(ScreenUtil.dip2px(8)));
        selectImage();
        llAssist = mView.findViewById(R.id.ll_assist);
        llAssist.setOnClickListener(this);
        tvAssist = mView.findViewById(R.id.tv_assist);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_assist:
                // Sends the flattened user list and the current assistUserId so the list can mark
                // the chosen user. The choice comes back in onActivityResult under request code 2.
                Intent intent2 = new Intent(this.getActivity(), SelectListActivity.class);
                intent2.putExtra(Constant.INTENT_KEY, (Serializable) assistList);
                intent2.putExtra("id", assistUserId);//已选中的协办人员id，用作选中标识
                startActivityForResult(intent2, 2);
                break;
        }
    }

    /**
     * 验证并上传事件处理的相关信息
     */
    public void verify() {
        // The checks run in order: text present, no emoji, then at least one photo. Only the first
        // failing check shows a toast.
        if (StringTool.isEmpty(et.getText().toString())) {
            showToast("请输入处理内容");
        } else if (StringTool.containEmoji(et.getText().toString())) {
            showToast("不支持表情");
        } else {
            // Paths are rebuilt from selectMedia on each attempt. listFileId is not cleared here,
            // so a retry after a failed upload continues from the first photo that has no id yet.
            listUploadPath.clear();//每次上传前都需要清空上传路径集合
            for (int i = 0; i < selectMedia.size(); i++) {
                listUploadPath.add(selectMedia.get(i).getPath());
            }
            if(listUploadPath.size()==0){
                showToast("照片为空哦");
            }else{
                uploadFunction();
            }
        }
    }

    /**
     * 提交事件处理信息到服务器
     */
    public void addEvent() {
        // A fresh model is built on every submit, so nothing from refreshData's incident carries
        // over except incidentId.
        modelPatInfo = new ModelPatInfo();
        // The choice is read from the label text, so picking the "无需协办" entry sends four empty
        // assist fields.
        if ("无需协办".equals(tvAssist.getText().toString())) {//如果选的无需协办
            assistId = "";
            assistName = "";
            assistUserId = "";
            assistUserName = "";
        } else {//选了协办
            // Looks for the department that contains the user whose id equals assistUserId. break
            // only leaves the inner loop, so if one user id appeared in several departments, the
            // last department searched would win.
            for (SelectModel departmentEntity : assistRequestList) {//先拿到协办列表
                if (!CollectionUtils.isEmpty(departmentEntity.getUsers())) {//如果协办组织的一级列表不为空就再拿存储的协办员工userID循环遍历
                    for (ModelBaseUser userEntity : departmentEntity.getUsers()) {
                        if (userEntity.getUserId().equals(assistUserId)) {//如果员工的ID和存的ID相等，就开始存储
                            assistName = departmentEntity.getName();
                            assistId = departmentEntity.getId();
                            assistUserName = userEntity.getName();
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

        // Joins the uploaded ids in upload order: ["a","b","c"] becomes "a,b,c".
        fileId = "";
        for (String pic : listFileId) {
            if (!StringTool.isEmpty(fileId)) {
                fileId = fileId + "," + pic;
            } else {
                fileId = pic;
            }
        }
        modelPatInfo.setPictureIds(fileId);
        modelPatInfo.setUserId(BaseApplication.getInstance().getCurrUser().getId());
        modelPatInfo.setDisposalContent(et.getText().toString());
        modelPatInfo.setIncidentId(incidentId);
        airPresenter.dealEvent(modelPatInfo);
    }

    private void selectImage() {
        gv = mView.findViewById(R.id.gv);
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        selectPicAdapter = new GridAdapter(getActivity(), selectMedia);
        gv.setAdapter(selectPicAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to selectMedia.size() is handled as the cell after the last
                // photo and opens the picker. Any other position opens that photo in the preview
                // screen.
                if (position == selectMedia.size()) {
                    selectPicture();
                } else {
                    Intent intent = new Intent(getActivity(), PhotoViewpagerActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("selectMedia", (Serializable) selectMedia);
                    // The preview screen may delete photos, so it returns the remaining list under
                    // request code 1.
                    intent.putExtra("isNeedDel", true);
                    startActivityForResult(intent, 1);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled screens and results without data leave the selection and the assist choice
        // unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case 1://预览页可能删除了照片
                List<LocalMedia> temps = (List<LocalMedia>) data.getSerializableExtra("selectMedia");
                selectMedia.clear();
                // The returned list replaces the selection in place, so the grid adapter and the
                // picker config keep the same list object.
                selectMedia.addAll(temps);
                selectPicAdapter.setList(selectMedia);
                listFileId.clear();//照片可能已删，已上传图片的id作废
                break;
            case 2://协办数据返回
                SelectModel selectModel = (SelectModel) data.getSerializableExtra("selectModel");
                // In assistList an entry's id is the user's userId, which addEvent later matches
                // against each department's users.
                assistUserId = selectModel.getId();//标识选中的员工id
                tvAssist.setText(selectModel.getName());
                break;
        }
    }

    private void selectPicture() {
        // The config is rebuilt before each opening so that it carries the current selectMedia as
        // the preselected items.
        setPhotoConfig();
        PictureConfig.init(config);
        PictureConfig.getPictureConfig().openPhoto(getActivity(), resultCallback);
    }

    private void setPhotoConfig() {
        config = new FunctionConfig();
        config.setType(0x01);
        config.setCompress(false);
        // At most 9 photos can be selected.
        config.setMaxSelectNum(9);
        config.setSelectMode(0x01);
        config.setShowCamera(true);
        config.setEnablePreview(false);
        config.setEnableCrop(false);
        config.setCheckNumMode(false);
        config.setSelectMedia(selectMedia);
        config.setCompressFlag(1);
        config.setCompleteColor(getResources().getColor(R.color.white));//设置完成按钮的颜色
    }

    /**
     * Rebuilt by setPhotoConfig before every picker opening.
     */
    private FunctionConfig config;

    private String assistName;
    private String assistId;
    private String assistUserId;
    private String assistUserName;
    private ArrayList<String> listUploadPath = new ArrayList<>();
    private ArrayList<String> listFileId = new ArrayList<>();
    /**
     * Index in listUploadPath of the photo being uploaded. It starts as listFileId.size() and
     * increases by one after each success.
     */
    private int uploadIndex;

    /**
     * 将所有的图片通过两个集合来上下相关联来上传到服务器
     */
    private void uploadFunction() {
        showProgress();
        // Resumes where the last attempt stopped. For example, with 3 paths and 2 ids already
        // stored, upload starts at index 2; with 3 ids stored it goes straight to addEvent.
        uploadIndex = listFileId.size();
        if (uploadIndex == listUploadPath.size()) {//如果相等说明所有的图片都传了,直接提交事件信息
            addEvent();
        } else {
            uploadFile(uploadIndex);
        }
    }

    /**
     * 上传图片
     */

    private void uploadFile(int uploadIndex) {
        // An index equal to the list size means nothing is left to upload, so the chain stops
        // here.
        if (CollectionUtils.isEmpty(listUploadPath) || listUploadPath.size() == uploadIndex) {
            showToast("照片为空");
            return;
        }
        String filePath = listUploadPath.get(uploadIndex);
        try {
            // The compressed copy is what gets uploaded. An empty path or an exception ends the
            // chain with a toast, and ids already collected are kept for a retry.
            String path = ImageUtils.compressFile(filePath, mActivity);//图片压缩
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
    }

    private String fileId;
    private String fileName;

    private void upload(String filePath) {
        if (StringTool.isEmpty(filePath)) {
            return;
        }
        File file = null;
        try {
            file = new File(filePath);
            fileName = file.getName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // enqueue runs both callbacks on an OkHttp background thread, not the main thread.
        OkHttpClient client = new OkHttpClient();
        Request request = FileUploadUtil.getForRequest(file, getActivity());
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The toast and the dialog must be touched on the UI thread. mActivity, not
                // getActivity(), which is null once the user has left the screen.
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
                    // Uses the ID of the first entry in the response as the server id for this
                    // photo.
                    ModelResponseImage result =
                            new Gson().fromJson(response.body().string(), ModelResponseImage.class);
                    fileId = result.getData().getEntries().get(0).getID();
                } catch (Exception e) {
                    // 错误应答（没有 data 或 entries）按上传失败处理
                    onFailure(call, new IOException(e));
                    return;
                }
                // The list update and the next upload are posted to the UI thread, so listFileId,
                // uploadIndex and the views are only changed there.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e("上传成功" + fileId);
                        listFileId.add(fileId);
                        // Each success starts the next upload. With 2 paths: after the first, the
                        // size is 1 so index 1 is uploaded; after the second, the size is 2 so
                        // addEvent submits.
                        if (listFileId.size() != listUploadPath.size()) {//图片未全部上传时继续上传下一张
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

    @Override
    public void loadding() {

    }

    @Override
    public void loaddingFinish() {
        // Only a dialog that is actually showing is dismissed.
        if (progressDialog != null && progressDialog.isShowing()) {
            dismissProgress();
        }
    }

    @Override
    public void requestSuccess(Object response) {
        // The result type decides the case: a List of SelectModel is the department list, and a
        // Boolean is the outcome of dealEvent.
        if (response instanceof List) {
            if (!CollectionUtils.isEmpty((List) response)) {//基本数据集合不为空
                if (((List) response).get(0) instanceof SelectModel) {//里面数据是协办数据
                    assistRequestList.clear();//清空集合
                    assistRequestList.addAll((List<SelectModel>) response);
                    for (SelectModel departmentEntity : assistRequestList) {
                        // A department without users adds no entry to assistList.
                        if (CollectionUtils.isEmpty(departmentEntity.getUsers())) continue;//没有人员的部门无人可选
                        for (ModelBaseUser userEntity : departmentEntity.getUsers()) {
                            SelectModel model = new SelectModel();
                            if (!CollectionUtils.isEmpty(departmentEntity.getUsers())) {//如果协办员工userID的集合不为空 就拼接字符串
                                // An entry's label is the department name and the user name
                                // separated by two spaces.
                                model.setName(departmentEntity.getName() + "  " + userEntity.getName());
                            } else {//否则就直接把那个协办岗位名字存进去
                                model.setName(departmentEntity.getName());
                            }
                            model.setId(userEntity.getUserId());
                            assistList.add(model);
                        }
                    }
                    // The "no assist" entry goes first and starts selected. Its id is the label
                    // text, so it matches no user in addEvent.
                    SelectModel selectModel = new SelectModel();
                    selectModel.setSelect(true);
                    selectModel.setName("无需协办");
                    selectModel.setId("无需协办");
                    assistList.add(0, selectModel);
                }
            }
        } else if (response instanceof Boolean) {//事件处理提交结果
            // Only true is handled. On false the screen stays open with no message.
            if ((boolean) response) {
                showToast("提交成功");
                // The activity is closed and a plain string event is posted so that its
                // subscribers can reload the list.
                mActivity.finish();
                EventBus.getDefault().post("refreshPatList");
            }

        }
    }

    @Override
    public void requestError(String errorMessage) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
