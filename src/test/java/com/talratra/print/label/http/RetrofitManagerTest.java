package com.talratra.print.label.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

import labelcloud.LabelCloudServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/** The app's one Retrofit client against the label-cloud stand-in: sign, base-URL setting, WeChat host. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // App is not in the build yet
public class RetrofitManagerTest {

    interface Cloud {
        @FormUrlEncoded
        @POST("/")
        Call<JsonObject> post(@Query("service") String service, @FieldMap Map<String, Object> map);

        @GET("https://api.weixin.qq.com/sns/oauth2/access_token")
        Call<JsonObject> weixinToken(@QueryMap Map<String, String> query);
    }

    private LabelCloudServer server;

    @Before
    public void startServer() {
        server = LabelCloudServer.start(0);
        System.setProperty("labelcloud.url", server.baseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty("labelcloud.url");
        server.stop();
    }

    @Test
    public void formCallsCarryASignTheServerAccepts() throws Exception {
        Cloud cloud = RetrofitManager.getInstance().createService(Cloud.class);
        Map<String, Object> fields = new HashMap<>();
        fields.put("mobile", "13800000000");
        fields.put("id", "1");
        fields.put("nationcode", "86");
        JsonObject answer = cloud.post("App.Country.Code", fields).execute().body();
        assertEquals("200", answer.get("ret").getAsString());
        assertEquals("0", answer.getAsJsonObject("data").get("err_code").getAsString());

        // the same form without the client's interceptor is refused
        OkHttpClient plain = new OkHttpClient();
        Request request = new Request.Builder()
                .url(server.baseUrl() + "?service=App.Country.Code")
                .post(new FormBody.Builder().add("mobile", "13800000000").add("app_key", "YOUR_APP_KEY").build())
                .build();
        try (Response response = plain.newCall(request).execute()) {
            JsonObject refused = JsonParser.parseString(response.body().string()).getAsJsonObject();
            assertEquals("400", refused.get("ret").getAsString());
        }
    }

    @Test
    public void weixinCallsFollowTheSetting() throws Exception {
        Cloud cloud = RetrofitManager.getInstance().createService(Cloud.class);
        Map<String, String> query = new HashMap<>();
        query.put("code", "auth-code");
        query.put("grant_type", "authorization_code");
        JsonObject token = cloud.weixinToken(query).execute().body();
        assertNotNull(token.get("access_token"));
    }
}
