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

import label.base.BaseApi;
import label.net.ApiClient;
import label.net.ApiResult;
import label.service.ApiService;

public class UserApi extends BaseApi {

    private ApiService service = ApiClient.getInstance().create(ApiService.class);

    /**
     * 账号登录
     * */
    public d3.l_2<HttpResult<UserEntity>> loginByUsername(String username,String password){
        // The login, mail-code and verify-code calls send no uuid or token.
        Map<String,Object> map=new HashMap<>();
        map.put("username",username);
        map.put("password",password);
        return wrap(service.login("App.User.Login",map));
    }

    /**
     * 邮箱登录
     * */
    public d3.l_2<HttpResult<UserEntity>> loginByMail(String mail,String code){
        Map<String,Object> map=new HashMap<>();
        map.put("code",code);
        map.put("mail",mail);
        return wrap(service.loginByMail("App.User.Maillogin",map));
    }

    /**
     * 手机号登录
     * */
    public d3.l_2<HttpResult<UserEntity>> loginByMobile(String id,String country,String username,String code){
        Map<String,Object> map=new HashMap<>();
        map.put("id",id);
        map.put("country",country);
        map.put("username",username);
        map.put("code",code);
        // Uses the same service method as username login and differs only in the service name.
        return wrap(service.login("App.User.Mobilelogin",map));
    }

    /**
     * 用户协议
     * */
    public d3.l_2<HttpResult<UserContractEntity>> getContract(int type){
        Map<String,Object> map=new HashMap<>();
        map.put("type",type);
        // The current time is sent along with the type on every call.
        map.put("time", TimeUtils.a(new Date()));
        return wrap(service.contract("App.User.Contract",map));
    }

    /**
     * 发送邮箱验证码
     * */
    public d3.l_2<HttpResult<ApiResult>> sendMailCode(String mail){
        Map<String,Object> map=new HashMap<>();
        map.put("mail",mail);
        // This call uses a Country service name, unlike the User services around it.
        return wrap(service.mailCode("App.Country.Mailcode",map));
    }

    /**
     * 获取验证码
     * */
    public d3.l_2<HttpResult<CodeEntity>> getVerifyCode(String id,String nationCode,String mobile){
        Map<String,Object> map=new HashMap<>();
        map.put("id",id);
        // The key is the lower-case "nationcode".
        map.put("nationcode",nationCode);
        map.put("mobile",mobile);
        return wrap(service.countryCode("App.Country.Code",map));
    }

    /**
     * 扫描登录
     * */
    public d3.l_2<HttpResult<ApiResult>> scanLogin(String login){
        Map<String,Object> map=new HashMap<>();
        // Scan login reads the saved user; without one, the literal strings "username", "uuid" and
        // "token" are sent.
        UserEntity userEntity = SpHelper.getInstance().getLoginUserEntity();
        String username = userEntity==null?"username":userEntity.getUsername();
        String uuid = userEntity==null?"uuid":userEntity.getUuid();
        String token = userEntity==null?"token":userEntity.getToken();
        map.put("uuid",uuid);
        map.put("token",token);
        map.put("username",username);
        map.put("login",login);

        return wrap(service.scanLogin("App.User.Scanlogin",map));
    }

    /**
     * 重置密码
     */
    public d3.l_2<HttpResult<UserEntity>> updatePassword(String id,String country,String username,String code,String password) {
        // Sends the same id, country, username and code fields as mobile login, plus the new
        // password.
        Map<String, Object> map = new HashMap<>();
        map.put("id",id);
        map.put("country",country);
        map.put("username",username);
        map.put("code",code);
        map.put("password",password);
        return wrap(service.updatePassword("App.User.Password", map));
    }


}
