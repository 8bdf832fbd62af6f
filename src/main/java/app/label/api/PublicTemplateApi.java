/*
 * Implements PublicTemplateService by fetching the public template categories and the templates in
 * one category, both filtered by a device value. The template list request also carries a partner
 * field taken from the connection data stored in SpHelper, so its results depend on which
 * connection is currently saved.
 */
package app.label.api;

import com.talratra.print.label.entity.ConnectData;
import com.talratra.print.label.entity.ListPublictemplateEntity;
import com.talratra.print.label.entity.PublicTemplateAllEntity;
import com.talratra.print.label.http.HttpResult;
import com.talratra.print.label.utils.SpHelper;

import java.util.HashMap;
import java.util.Map;

import com.talratra.print.label.base.mvp.BaseRepository;
import label.contract.PublicTemplateService;
import com.talratra.print.label.http.RetrofitManager;
import com.talratra.print.label.http.api.ApiService;
import io.reactivex.Observable;

public class PublicTemplateApi extends BaseRepository implements PublicTemplateService {
    private ApiService service = RetrofitManager.getInstance().createService(ApiService.class);


    @Override
    public Observable<HttpResult<PublicTemplateAllEntity>> getPublicTemplateAll(String device) {
        Map<String, Object> map = new HashMap<>();
        map.put("device", device);
        return withCheckNetwork(service.getPublicTitleList("App.Template.ListTclass", map));
    }

    @Override
    public Observable<HttpResult<ListPublictemplateEntity>> getPublicTemplateList(String id, String device) {
        Map<String, Object> map = new HashMap<>();
        // The category id goes under the key type.
        map.put("type", id);
        map.put("device", device);
        ConnectData connectData = SpHelper.getInstance().getConnectData();
        // partner falls back to an empty string when no connection data is stored or its name is
        // null, so the key is always present and never null.
        String partner = connectData == null ? "" : connectData.getName();
        if(partner == null){
            partner = "";
        }

        map.put("partner", partner);
        return withCheckNetwork(service.getPublicTemplateList("App.Template.ListCtemplate", map));
    }
}
