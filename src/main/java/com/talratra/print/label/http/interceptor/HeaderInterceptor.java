/*
 * Signs form-encoded requests before they are sent. It builds a parameter map from the "service"
 * query value, a fixed app_key and a language keyname, then adds every form field. The form is
 * rebuilt with the original fields, then keyname, app_key and a sign computed from that map.
 * Requests whose body is not a FormBody, including ones with no body, pass through unchanged.
 */
package com.talratra.print.label.http.interceptor;

import com.blankj.utilcode.util.AppUtils;
import com.talratra.print.label.http.HttpParamSignUtils;
import com.talratra.print.label.utils.LanguageUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    private String versionName;

    public HeaderInterceptor() {
        this.versionName = AppUtils.getAppVersionName();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        // This map feeds only the signature. Body fields are put after the fixed entries, so a
        // body field with the same name replaces the fixed value in the signed map.
        Map<String, String> params = new HashMap<>();
        params.put("service", original.url().queryParameter("service"));
        params.put("app_key", "YOUR_APP_KEY");
        params.put("keyname", LanguageUtils.getLanguageTypeNewString());
        Request.Builder builder = original.newBuilder();
        // Only FormBody requests get the extra fields and the sign. Other bodies are forwarded
        // exactly as built.
        if (original.body() instanceof FormBody) {
            //创建有序的
            FormBody.Builder formBody = new FormBody.Builder();

            FormBody body = (FormBody) original.body();
            //增加新的参数到params
            for (int i = 0; i < body.size(); i++) {
                params.put(body.name(i), body.value(i));
                formBody.add(body.name(i), body.value(i));
            }
            formBody.add("keyname",LanguageUtils.getLanguageTypeNewString());
            formBody.add("app_key","YOUR_APP_KEY");
            // The sign covers "service" from the query as well, even though "service" is not added
            // to the form. It is appended last, after keyname and app_key.
            formBody.add("sign", HttpParamSignUtils.getSignMd5(params));
            //重新构造builder
            builder.method(original.method(), formBody.build());
        }
        return chain.proceed(builder.build());
    }
}
