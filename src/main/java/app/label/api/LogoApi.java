package app.label.api;

import com.talratra.print.label.entity.LogoAllEntity;
import com.talratra.print.label.entity.PicLogoEntity;
import com.talratra.print.label.http.HttpResult;

import java.util.HashMap;
import java.util.Map;

import label.base.BaseApi;
import label.contract.LogoService;
import label.net.ApiClient;
import label.service.ApiService;

public class LogoApi extends BaseApi implements LogoService {
    private ApiService service = ApiClient.getInstance().create(ApiService.class);


    @Override
    public d3.l_2<HttpResult<LogoAllEntity>> getLogoAll() {
        // The category list takes no parameters, so the map stays empty.
        HashMap<String, Object> map = new HashMap<>();
        return wrap(service.getLogoAll("App.Logo.Listlclass",map));
    }

    @Override
    public d3.l_2<HttpResult<PicLogoEntity>> getPicLogo(String id) {
        Map<String, Object> map = new HashMap<>();
        // The id argument is sent under the key "type", not "id".
        map.put("type", id);
        return wrap(service.getPicLogo("App.Logo.Listlogo", map));
    }
}
