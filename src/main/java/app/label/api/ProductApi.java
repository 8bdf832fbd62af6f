package app.label.api;

import com.talratra.print.label.entity.ProduceHttpEntity;
import com.talratra.print.label.http.HttpResult;

import java.util.Map;

import label.base.BaseApi;
import label.net.ApiClient;
import label.net.ApiResult;
import label.service.ApiService;

public class ProductApi extends BaseApi{
    private ApiService service = ApiClient.getInstance().create(ApiService.class);

    /**
     * Both calls pass the caller's map through unchanged; only the service name differs.
     */
    public d3.l_2<HttpResult<ProduceHttpEntity>> listProducts(Map<String, Object> map){
        return wrap(service.listProducts("App.Product.Listproduct", map));
    }

    public d3.l_2<HttpResult<ApiResult>> insertProduct(Map<String, Object> map){
        return wrap(service.insertProduct("App.Product.Insertproduct", map));
    }
}
