package app.label.api;

import com.talratra.print.label.entity.ListCountryEntity;
import com.talratra.print.label.http.HttpResult;

import java.util.HashMap;

import label.base.BaseApi;
import label.net.ApiClient;
import label.service.ApiService;

public class CountryApi extends BaseApi {
    private ApiService service = ApiClient.getInstance().create(ApiService.class);

    /**
     * Asks for the country list; the request map stays empty, so only the service name is sent.
     */
    public d3.l_2<HttpResult<ListCountryEntity>> listCountries() {
        HashMap<String, Object> map = new HashMap<>();
        return wrap(service.listCountry("App.Country.ListCountry", map));
    }

}
