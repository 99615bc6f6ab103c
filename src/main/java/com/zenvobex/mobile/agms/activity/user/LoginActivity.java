/*
 * Runs the login screen and serves as the network callback for both its presenters. onCreate binds
 * the views, then submits the pre-filled credentials at once through doLogin, and the button
 * submits again on demand. A ModelUserInfo result is stored as the current user. The app then
 * either opens MainTabActivity directly or first asks AirPresenter for a default GRID area, whose
 * ModelAreaBase result comes back to requestSuccess. isLogining stops a second login request while
 * one is pending, and loaddingFinish clears it.
 */
package com.zenvobex.mobile.agms.activity.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenvobex.mobile.agms.R;
import com.zenvobex.mobile.agms.activity.MainTabActivity;
import com.zenvobex.mobile.agms.activity.presenter.AirPresenter;
import com.zenvobex.mobile.agms.activity.user.presenter.LoginPresenter;
import com.zenvobex.mobile.agms.app.MainApplication;
import com.zenvobex.mobile.agms.model.ModelAreaBase;
import com.zenvobex.mobile.agms.model.ModelUserInfo;
import com.zenvobex.mobile.app.ActivityLifeManager;
import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.utils.StringTool;
import com.zenvobex.mobile.utils.ViewUtil;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

public class LoginActivity extends BaseActivity implements BaseNetworkInterface  {

    private EditText etUserName, etPwd;
    private Button mButton;
    private LoginPresenter loginPresenter;
    private AirPresenter mAirPresenter;
    /**
     * Set just before loginPresenter.login and cleared only in loaddingFinish; while it is true,
     * doLogin does nothing, so repeated taps send no second request.
     */
    private boolean isLogining = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        setStatusBar(R.color.needed_color );
        initView();
        // Runs after initView, so the fields are bound before doLogin reads them.
        ActivityLifeManager.getInstance().finishAllActivityExcept(this);
        // Logs in automatically on open with whatever initView put in the fields.
        doLogin();
    }

     private void updateAPP(){
         PgyUpdateManager.register(this, new UpdateManagerListener() {
             @Override
             public void onUpdateAvailable(String result) {

                 final AppBean appBean = getAppBeanFromString(result);
                 new AlertDialog.Builder(LoginActivity.this)
                         .setTitle("新版本：V"+appBean.getVersionName())
                         .setMessage(appBean.getReleaseNote())
                         .setNegativeButton(
                                 "稍后再说",
                                 new DialogInterface.OnClickListener() {
                                     @Override
                                     public void onClick(DialogInterface dialog, int which) {
                                         dialog.dismiss();
                                     }
                                 }).setPositiveButton(
                         "确定",
                         new DialogInterface.OnClickListener() {
                             @Override
                             public void onClick(DialogInterface dialog, int which) {
                                 startDownloadTask(LoginActivity.this,appBean.getDownloadURL());
                             }
                         }).show();
             }

             @Override
             public void onNoUpdateAvailable() {
                 //没有新版本
             }
         });
     }



    //绑定视图  注册
    private void initView() {
        etUserName = this.findViewById(R.id.edit_use);
        etPwd = this.findViewById(R.id.edit_password);
        mButton = this.findViewById(R.id.button);
        ViewUtil.setText(this.findViewById(R.id.tv_version), MainApplication.mVersionName);
        loginPresenter = new LoginPresenter(this);
        mAirPresenter = new AirPresenter(this);
        // These defaults let the doLogin call from onCreate pass both empty-field checks.
        ViewUtil.setEdit(etUserName, "guest");
        ViewUtil.setEdit(etPwd, "123456");
        this.findViewById(R.id.tv_forget_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userName = etUserName.getText().toString();
                if (TextUtils.isEmpty(userName)) {
                    showToast("请输入账号");
                } else {
                    // Passes the typed account to ForgetPasActivity under the extra key "name".
                    goActivity(ForgetPasActivity.class, "name", userName);
                }
            }
        });

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doLogin();
            }
        });
    }

    /**
     * 提交登录信息，请求登录
     */
    private void doLogin() {

        if (!isLogining) {
            String name = etUserName.getText().toString();
            // Both empty checks return before showProgress and before isLogining is set, so a
            // rejected attempt leaves the form ready to submit again.
            if (StringTool.isEmpty(name)) {
                showToast("请输入用户名");
                return;
            }
            String pwd = etPwd.getText().toString();
            if (StringTool.isEmpty(pwd)) {
                showToast("请输入密码");
                return;
            }
            showProgress();
            isLogining = true;
            // Compares against the name stored by the last successful login; on a different
            // account the saved monitor area is replaced with a new ModelAreaBase, which
            // setModelAreaBase also persists.
            String lastName = MainApplication.getInstance().getCurrUser().getUserName();
            if (!name.equals(lastName)) {
                MainApplication.setModelAreaBase(new ModelAreaBase());
            }
            loginPresenter.login(name, pwd);
        }

    }



    @Override
    public void preData() {

    }

    @Override
    public void loadding() {

    }

    @Override
    public void loaddingFinish() {

        // Clearing the flag here is what lets the next doLogin call submit.
        isLogining = false;
        dismissProgress();

    }

    @Override
    public void requestSuccess(Object data) {
        if (data instanceof ModelUserInfo) {
            ModelUserInfo modelUser = (ModelUserInfo) data;
            if (modelUser != null) {
                // The server's user object is given the password exactly as typed and the trimmed
                // user name; that stored name is what doLogin compares on the next login.
                modelUser.setPassword(etPwd.getText().toString());
                String name=etUserName.getText().toString().trim();
                modelUser.setUserName(name);
                MainApplication.getInstance().setCurrUser(modelUser);
                // For example, a saved area with id "A1" and type "GRID" goes straight to
                // MainTabActivity, while type "SITE" or an empty id first fetches the default GRID
                // area.
                if(!StringTool.isEmpty(MainApplication.getMonitorId())&&!"SITE".equals(MainApplication.getMonitorType())){
                    goActivityAndFinish(MainTabActivity.class);
                }else{
                    mAirPresenter.getDefaultArea("", "GRID");
                }
            }
        }else if(data instanceof ModelAreaBase){
            if(data!=null){
                MainApplication.setModelAreaBase((ModelAreaBase) data);
            }
            goActivityAndFinish(MainTabActivity.class);
        }
    }

    @Override
    public void requestError(String errorMsg) {
        // The same toast is shown for any error reported to this callback, whichever request
        // failed.
        showToast("登录失败");

    }

}
