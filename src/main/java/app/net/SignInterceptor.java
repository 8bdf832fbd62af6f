/*
 * An OkHttp interceptor that signs form requests. It puts the URL's service parameter, a fixed app
 * key, a language keyname and every form field into one map. It hashes that map into a sign field
 * and rebuilds the body with the extra fields appended. Other requests go on unchanged.
 */
package app.net;

import com.blankj.utilcode.util.AppUtils;
import com.talratra.print.label.utils.LanguageUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import com.talratra.print.label.http.HttpParamSignUtils;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class SignInterceptor implements Interceptor {

    private String deviceId = AppUtils.getAppVersionName();

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        //生成签名
        Map<String, String> signParams = new HashMap<>();
        // With no service query parameter this stores null, which HashMap accepts.
        signParams.put("service", request.url().queryParameter("service"));

        signParams.put("app_key", "YOUR_APP_KEY");
        signParams.put("keyname",LanguageUtils.getLanguageTypeNewString());

        Request.Builder requestBuilder = request.newBuilder();

        // Only FormBody requests are rewritten; no body or another body type means no sign is
        // added.
        if (request.body() instanceof FormBody) {
            //添加公共参数
            FormBody.Builder newFormBuilder = new FormBody.Builder(null);
            FormBody oldFormBody = (FormBody) request.body();
            for (int i = 0; i < oldFormBody.size(); i++) {
                // With duplicate names the map keeps the last value (a=1 then a=2 signs a=2),
                // while the rebuilt body keeps both; form fields named app_key or keyname override
                // the defaults above.
                signParams.put(oldFormBody.name(i), oldFormBody.value(i));
                newFormBuilder.add(oldFormBody.name(i), oldFormBody.value(i));
            }
            //签名参数
            newFormBuilder.add("keyname", LanguageUtils.getLanguageTypeNewString());
            newFormBuilder.add("app_key", "YOUR_APP_KEY");
            newFormBuilder.add("sign", HttpParamSignUtils.getSignMd5(signParams));
            requestBuilder.method(request.method(), newFormBuilder.build());
        }
        return chain.proceed(requestBuilder.build());
    }
}
