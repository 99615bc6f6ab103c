/*
 * Shows a forgot-password screen with the user name from the "name" extra, and gives no way to
 * reset. The back arrow closes it.
 */
package com.zenvobex.mobile.agms.activity.user;

import android.view.View;

import com.zenvobex.mobile.agms.R;
import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.mobile.utils.ViewUtil;

/**
 * 忘记密码：应用没有重置密码的接口，提示联系管理员
 */
public class ForgetPasActivity extends BaseActivity {

    @Override
    public void preData() {
        setContentView(R.layout.activity_forget_pas);
        ViewUtil.setText(findViewById(R.id.tv_title), "忘记密码");
        ViewUtil.setText(findViewById(R.id.tv_name), getIntent().getStringExtra("name"));
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
