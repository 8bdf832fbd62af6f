/*
 * View that receives country sections, a map from string keys to integers, and a separate list of
 * keys.
 */
package label.contract;

import com.talratra.print.label.entity.ListCountryEntity;

import java.util.List;
import java.util.Map;

import mvp.MvpView;

public interface CountryListView extends MvpView {
    void showCountries(List<ListCountryEntity.CountrySectionData> datas, Map<String, Integer> selectMap,
                       List<String> keys);
}
