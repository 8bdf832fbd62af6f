/*
 * Builds the parameter maps for login, verification codes, the user agreement, scan login and
 * password reset. Each is sent through the shared ApiService with its service name, wrapped by the
 * inherited withCheckNetwork. Only scanLogin reads the stored login from SpHelper; the other
 * methods send just their own arguments.
 */
package app.label.api;

import com.blankj.utilcode.util.TimeUtils;
import com.talratra.print.label.entity.CodeEntity;
import com.talratra.print.label.entity.UserContractEntity;
import com.talratra.print.label.entity.UserEntity;
import com.talratra.print.label.http.HttpResult;
import com.talratra.print.label.utils.SpHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import com.talratra.print.label.base.mvp.BaseRepository;
import com.talratra.print.label.http.RetrofitManager;
import api.ApiResult;
import com.talratra.print.label.http.api.ApiService;
import io.reactivex.Observable;

public class UserApi extends BaseRepository {

    private ApiService service = RetrofitManager.getInstance().createService(ApiService.class);

    /**
     * 账号登录
     * */
    public Observable<HttpResult<UserEntity>> loginByUsername(String username,String password){
        Map<String,Object> map=new HashMap<>();
        map.put("username",username);
        map.put("password",password);
        // The password is sent as given, with no hashing or encoding done here.
        return withCheckNetwork(service.login("App.User.Login",map));
    }

    /**
     * 邮箱登录
     * */
    public Observable<HttpResult<UserEntity>> loginByMail(String mail,String code){
        Map<String,Object> map=new HashMap<>();
        map.put("code",code);
        map.put("mail",mail);
        return withCheckNetwork(service.loginByEmailCode("App.User.Maillogin",map));
    }

    /**
     * 手机号登录
     * */
    public Observable<HttpResult<UserEntity>> loginByMobile(String id,String country,String username,String code){
        Map<String,Object> map=new HashMap<>();
        map.put("id",id);
        map.put("country",country);
        map.put("username",username);
        map.put("code",code);
        // Uses the same login call as loginByUsername, differing only in the service name and the
        // fields id, country, username and code.
        return withCheckNetwork(service.login("App.User.Mobilelogin",map));
    }

    /**
     * 用户协议
     * */
    public Observable<HttpResult<UserContractEntity>> getContract(int type){
        Map<String,Object> map=new HashMap<>();
        // type is an int, so it goes into the map boxed as an Integer, unlike the string fields
        // elsewhere.
        map.put("type",type);
        // The current device time is formatted by TimeUtils.date2String with its default pattern
        // and sent with the request.
        map.put("time", TimeUtils.date2String(new Date()));
        return withCheckNetwork(service.getUserContract("App.User.Contract",map));
    }

    /**
     * 发送邮箱验证码
     * */
    public Observable<HttpResult<ApiResult>> sendMailCode(String mail){
        Map<String,Object> map=new HashMap<>();
        map.put("mail",mail);
        // The mail code is requested under the App.Country service group, not App.User.
        return withCheckNetwork(service.getEmailLoginCode("App.Country.Mailcode",map));
    }

    /**
     * 获取验证码
     * */
    public Observable<HttpResult<CodeEntity>> getVerifyCode(String id,String nationCode,String mobile){
        Map<String,Object> map=new HashMap<>();
        map.put("id",id);
        // The nation code goes under the lower-case key nationcode.
        map.put("nationcode",nationCode);
        map.put("mobile",mobile);
        return withCheckNetwork(service.getCode("App.Country.Code",map));
    }

    /**
     * 扫描登录
     * */
    public Observable<HttpResult<ApiResult>> scanLogin(String login){
        Map<String,Object> map=new HashMap<>();
        UserEntity userEntity = SpHelper.getInstance().getLoginUserEntity();
        // With no login, the literal strings username, uuid and token are sent instead of real
        // values.
        String username = userEntity==null?"username":userEntity.getUsername();
        String uuid = userEntity==null?"uuid":userEntity.getUuid();
        String token = userEntity==null?"token":userEntity.getToken();
        map.put("uuid",uuid);
        map.put("token",token);
        map.put("username",username);
        // The login argument is forwarded unchanged under the same key.
        map.put("login",login);

        return withCheckNetwork(service.confirmSweepLogin("App.User.Scanlogin",map));
    }

    /**
     * 重置密码
     */
    public Observable<HttpResult<UserEntity>> updatePassword(String id,String country,String username,String code,String password) {
        // Takes the same id, country, username and code as loginByMobile plus the new password,
        // and returns a UserEntity result.
        Map<String, Object> map = new HashMap<>();
        map.put("id",id);
        map.put("country",country);
        map.put("username",username);
        map.put("code",code);
        map.put("password",password);
        return withCheckNetwork(service.changePassword("App.User.Password", map));
    }


}
