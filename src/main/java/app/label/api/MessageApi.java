/*
 * Submits a user feedback message. It attaches the stored login's uuid and token along with the
 * content, the reply mail address and a fixed app value of Android.
 */
package app.label.api;

import com.talratra.print.label.entity.UserEntity;
import com.talratra.print.label.http.HttpResult;
import com.talratra.print.label.utils.SpHelper;

import java.util.HashMap;
import java.util.Map;

import com.talratra.print.label.base.mvp.BaseRepository;
import com.talratra.print.label.http.RetrofitManager;
import api.ApiResult;
import com.talratra.print.label.http.api.ApiService;
import io.reactivex.Observable;

public class MessageApi extends BaseRepository{
    private ApiService service = RetrofitManager.getInstance().createService(ApiService.class);

    /**
     * app发送反馈信息
     */
    public Observable<HttpResult<ApiResult>> sendMessage(String content, String mail) {
        // With no logged-in user, the literal strings uuid and token are sent instead of real
        // credentials, so the request is still made.
        UserEntity userEntity = SpHelper.getInstance().getLoginUserEntity();
        String uuid = userEntity == null?"uuid":userEntity.getUuid();
        String token = userEntity == null?"token":userEntity.getToken();
        Map<String,Object> map=new HashMap<>();
        map.put("uuid",uuid);
        map.put("token",token);
        map.put("content",content);
        map.put("mail",mail);
        // Identifies the client platform in the request.
        map.put("app","Android");

        return withCheckNetwork(service.commitFeedBack("App.Message.Message",map));
    }
}
