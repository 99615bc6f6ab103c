/*
 * Shared, stateless singleton that decides whether a Retrofit reply succeeded and, on failure, can
 * show a toast with the server's message.
 */
package com.zenvobex.mobile.network.response;

import android.widget.Toast;

import com.zenvobex.mobile.base.BaseApplication;
import com.zenvobex.mobile.utils.StringTool;

import retrofit2.Response;

public class ResponseHandler {
    private static final ResponseHandler INSTANCE = new ResponseHandler();

    public static ResponseHandler getInstance() {
        return INSTANCE;
    }

    /**
     * 请求成功且服务器确认成功时返回 true；否则按需提示服务器的消息
     */
    public boolean handleResponse(Response<? extends ResponseBase> response, boolean showToast) {
        ResponseBase body = response.body();
        // All three conditions must hold: an HTTP 2xx status, a parsed body, and the body's own
        // success flag. An HTTP 500, or a 200 whose body says success is false, both fall through
        // to false.
        if (response.isSuccessful() && body != null && body.isSuccess()) {
            return true;
        }
        if (showToast) {
            // Retrofit gives no body on a non-2xx status, so in that case the HTTP reason phrase
            // is used. processString turns a null or blank message into the fallback text.
            String message = body != null ? body.getMessage() : response.message();
            // The application context lets the toast show without any activity reference.
            Toast.makeText(BaseApplication.getInstance(), StringTool.processString(message, "请求失败"),
                    Toast.LENGTH_SHORT).show();
        }
        return false;
    }
}
