package com.talratra.print.label.http;

import com.blankj.utilcode.util.Utils;
import com.talratra.print.label.lemin.R;

import app.net.SignInterceptor;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app (Gson answers, RxJava 2 calls). Form requests are signed by
 * {@link SignInterceptor}.
 * <p>
 * The label cloud's address is a setting: the system property {@code labelcloud.url} when set,
 * else the string resource {@code cloud_base_url}. While the property is set, the WeChat calls
 * (api.weixin.qq.com) go to that address too, with the same path.
 */
public class RetrofitManager {

    public static final String BASE_URL_PROPERTY = "labelcloud.url";
    private static final String WEIXIN_HOST = "api.weixin.qq.com";

    private static RetrofitManager instance;

    private Retrofit retrofit;
    private String baseUrl;

    private RetrofitManager() {
    }

    public static synchronized RetrofitManager getInstance() {
        if (instance == null) {
            instance = new RetrofitManager();
        }
        return instance;
    }

    public synchronized <T> T createService(Class<T> service) {
        String url = baseUrl();
        if (retrofit == null || !url.equals(baseUrl)) {
            baseUrl = url;
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> chain.proceed(redirect(chain.request())))
                    .addInterceptor(new SignInterceptor())
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }

    static String baseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY);
        if (url == null || url.isEmpty()) {
            url = Utils.getApp().getString(R.string.cloud_base_url);
        }
        return url.endsWith("/") ? url : url + "/";
    }

    private static Request redirect(Request request) {
        String url = System.getProperty(BASE_URL_PROPERTY);
        if (url == null || url.isEmpty() || !WEIXIN_HOST.equals(request.url().host())) {
            return request;
        }
        HttpUrl target = HttpUrl.get(url);
        HttpUrl moved = request.url().newBuilder()
                .scheme(target.scheme()).host(target.host()).port(target.port()).build();
        return request.newBuilder().url(moved).build();
    }
}
