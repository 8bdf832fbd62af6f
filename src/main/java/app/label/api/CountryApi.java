/*
 * Fetches the country list from the remote API. listCountries sends an empty parameter map with
 * the App.Country.ListCountry service name and returns the ApiService call wrapped by the
 * inherited withCheckNetwork.
 */
package app.label.api;

import com.talratra.print.label.entity.ListCountryEntity;
import com.talratra.print.label.http.HttpResult;

import java.util.HashMap;

import com.talratra.print.label.base.mvp.BaseRepository;
import com.talratra.print.label.http.RetrofitManager;
import com.talratra.print.label.http.api.ApiService;
import io.reactivex.Observable;

public class CountryApi extends BaseRepository {
    /**
     * Created once per instance from the shared RetrofitManager singleton.
     */
    private ApiService service = RetrofitManager.getInstance().createService(ApiService.class);

    public Observable<HttpResult<ListCountryEntity>> listCountries() {
        HashMap<String, Object> map = new HashMap<>();
        return withCheckNetwork(service.getListCountry("App.Country.ListCountry", map));
    }

}
