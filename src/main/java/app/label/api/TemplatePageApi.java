package app.label.api;

import com.talratra.print.label.entity.TemplatePageEntity;
import com.talratra.print.label.http.HttpResult;

import java.util.Map;

import label.base.BaseApi;
import label.net.ApiClient;
import label.service.ApiService;

public class TemplatePageApi extends BaseApi {
    private ApiService service = ApiClient.getInstance().create(ApiService.class);

    /**
     * The caller builds the whole map; no service name or credentials are added here.
     */
    public d3.l_2<HttpResult<TemplatePageEntity>> getTemplatePage(Map<String, Object> map) {
        return wrap(service.getTemplatePage(map));
    }
}
