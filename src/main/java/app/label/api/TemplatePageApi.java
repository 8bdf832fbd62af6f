package app.label.api;

import com.talratra.print.label.entity.TemplatePageEntity;
import com.talratra.print.label.http.HttpResult;

import java.util.Map;

import com.talratra.print.label.base.mvp.BaseRepository;
import com.talratra.print.label.http.RetrofitManager;
import com.talratra.print.label.http.api.ApiService;
import io.reactivex.Observable;

public class TemplatePageApi extends BaseRepository {
    private ApiService service = RetrofitManager.getInstance().createService(ApiService.class);

    /**
     * The caller builds the whole map; no service name or credentials are added here.
     */
    public Observable<HttpResult<TemplatePageEntity>> getTemplatePage(Map<String, Object> map) {
        return withCheckNetwork(service.queryTemplateList(map));
    }
}
