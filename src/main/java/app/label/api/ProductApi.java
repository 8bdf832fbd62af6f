/*
 * Lists and inserts products by passing a caller-built parameter map straight to ApiService under
 * the App.Product service names, wrapped by the inherited withCheckNetwork. No credentials or
 * defaults are added, so the caller must supply every field.
 */
package app.label.api;

import com.talratra.print.label.entity.ProduceHttpEntity;
import com.talratra.print.label.http.HttpResult;

import java.util.Map;

import com.talratra.print.label.base.mvp.BaseRepository;
import com.talratra.print.label.http.RetrofitManager;
import api.ApiResult;
import com.talratra.print.label.http.api.ApiService;
import io.reactivex.Observable;

public class ProductApi extends BaseRepository{
    private ApiService service = RetrofitManager.getInstance().createService(ApiService.class);

    public Observable<HttpResult<ProduceHttpEntity>> listProducts(Map<String, Object> map){
        return withCheckNetwork(service.getProduceList("App.Product.Listproduct", map));
    }

    public Observable<HttpResult<ApiResult>> insertProduct(Map<String, Object> map){
        return withCheckNetwork(service.saveProduce("App.Product.Insertproduct", map));
    }
}
