/*
 * Builds the phone-number registration request. register packs its five arguments into a form map
 * keyed by the server's field names and sends it through the shared ApiService under the method
 * name App.User.Register. The call is wrapped in the base repository's network check, and the
 * caller subscribes to the returned Observable for the server's answer.
 */
package app.label.api;

import com.talratra.print.label.base.mvp.BaseRepository;
import com.talratra.print.label.entity.RegisterEntity;
import com.talratra.print.label.http.HttpResult;
import com.talratra.print.label.http.RetrofitManager;
import com.talratra.print.label.http.api.ApiService;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

public class RegisterApi extends BaseRepository {
    /**
     * Built from the RetrofitManager singleton when the repository is constructed, and reused for
     * every register call.
     */
    private ApiService service = RetrofitManager.getInstance().createService(ApiService.class);

    /**
     * 手机号注册: the same fields as mobile login, plus the password.
     */
    public Observable<HttpResult<RegisterEntity>> register(String id, String country, String username, String password, String code) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("country", country);
        map.put("username", username);
        map.put("password", password);
        map.put("code", code);
        return withCheckNetwork(service.register("App.User.Register", map));
    }
}
