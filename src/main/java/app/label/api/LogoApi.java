/*
 * Implements LogoService by loading the logo categories, and then the logos of one category, from
 * the remote API. getLogoAll sends no parameters. getPicLogo sends the chosen category id under
 * the key type. Both return the ApiService call wrapped by the inherited withCheckNetwork.
 */
package app.label.api;

import com.talratra.print.label.entity.LogoAllEntity;
import com.talratra.print.label.entity.PicLogoEntity;
import com.talratra.print.label.http.HttpResult;

import java.util.HashMap;
import java.util.Map;

import com.talratra.print.label.base.mvp.BaseRepository;
import label.contract.LogoService;
import com.talratra.print.label.http.RetrofitManager;
import com.talratra.print.label.http.api.ApiService;
import io.reactivex.Observable;

public class LogoApi extends BaseRepository implements LogoService {
    private ApiService service = RetrofitManager.getInstance().createService(ApiService.class);


    @Override
    public Observable<HttpResult<LogoAllEntity>> getLogoAll() {
        HashMap<String, Object> map = new HashMap<>();
        return withCheckNetwork(service.getLogoTitleList("App.Logo.Listlclass",map));
    }

    @Override
    public Observable<HttpResult<PicLogoEntity>> getPicLogo(String id) {
        Map<String, Object> map = new HashMap<>();
        // The id goes under the key type, not id.
        map.put("type", id);
        return withCheckNetwork(service.getLogoPicList("App.Logo.Listlogo", map));
    }
}
