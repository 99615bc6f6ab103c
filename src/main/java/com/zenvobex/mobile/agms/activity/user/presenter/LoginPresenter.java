/*
 * Logs in by posting the user name and password as a form through Retrofit, and reports to the
 * attached BaseNetworkInterface. It calls loadding first and loaddingFinish once a response or
 * failure arrives, then either requestSuccess with a ModelUserInfo or requestError with a message.
 * detachView nulls the view so a late response is ignored.
 */
package com.zenvobex.mobile.agms.activity.user.presenter;

import com.zenvobex.mobile.agms.model.ModelUserInfo;
import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.network.BasePresenter;
import com.zenvobex.mobile.network.RetrofitManager;
import com.zenvobex.mobile.network.response.ResponseHandler;
import com.zenvobex.mobile.network.response.ResponseObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 登录
 */
public class LoginPresenter implements BasePresenter<BaseNetworkInterface> {
    private BaseNetworkInterface baseInterface;

    interface LoginInterface {
        @FormUrlEncoded
        @POST("/agms/web/mobile/login")
        Call<ResponseObject<ModelUserInfo>> login(@Field("userName") String userName, @Field("password") String password);
    }

    public LoginPresenter(BaseNetworkInterface baseInterface) {
        attachView(baseInterface);
    }

    public void login(String name, String pwd) {
        baseInterface.loadding();
        // A new service proxy is created for each login call.
        Call<ResponseObject<ModelUserInfo>> call = RetrofitManager.getRetrofit().create(LoginInterface.class).login(name, pwd);
        call.enqueue(new Callback<ResponseObject<ModelUserInfo>>() {
            @Override
            public void onResponse(Call<ResponseObject<ModelUserInfo>> call, Response<ResponseObject<ModelUserInfo>> response) {
                if (baseInterface == null) return; // 页面已离开
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response, false)) {
                    // The payload is converted with getObject and handed over as a plain Object,
                    // so the view has to check its type.
                    baseInterface.requestSuccess(response.body().getObject(ModelUserInfo.class));
                } else {
                    // Retrofit leaves body() null for non-2xx responses, and then the HTTP status
                    // message is shown instead of the server's message.
                    baseInterface.requestError(response.body() != null ? response.body().getMessage() : response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseObject<ModelUserInfo>> call, Throwable t) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                // Any network failure gets the same fixed text, and the Throwable is discarded.
                baseInterface.requestError("network error");
            }
        });
    }

    @Override
    public void attachView(BaseNetworkInterface view) {
        this.baseInterface = view;
    }

    @Override
    public void detachView() {
        this.baseInterface = null;
    }
}
