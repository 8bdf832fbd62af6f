/*
 * Fetches the country list through CountryApi and reshapes it into a flat, lettered section list
 * for CountryListView. On success the list is sorted in place, then walked once. The walk puts a
 * header row before each run of countries that share a first letter, and records each letter and
 * the position of its header. The view receives the rows, the letter-to-position map and the
 * ordered letters in one call.
 */
package app.presenter;

import androidx.annotation.Nullable;

import app.label.api.CountryApi;
import com.talratra.print.label.entity.ListCountryEntity;
import com.talratra.print.label.rx.HttpResultSubscriber;
import com.talratra.print.label.rx.RxTransformers;
import com.talratra.print.label.base.mvp.BasePresenter;
import label.contract.CountryListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountryListPresenter extends BasePresenter<CountryListView> {

    CountryApi model = new CountryApi();

    public CountryListPresenter(@Nullable CountryListView view) {
        super(view);
    }

    public void loadCountries() {
        model.listCountries()
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new HttpResultSubscriber<ListCountryEntity>() {
                    @Override
                    protected void doSuccess(ListCountryEntity data) {
                        if (isViewAttached()) {
                            ///构建数据
                            Collections.sort(data.getList());
                            // Rows, letters and header positions are built in the same pass. For
                            // example, sorted countries A1, A2, B1 give rows [A, A1, A2, B, B1],
                            // letters [A, B] and positions {A: 0, B: 3}.
                            List<ListCountryEntity.CountrySectionData> countrySectionDataList = new ArrayList<>();
                            List<String> letterList = new ArrayList<>();
                            Map<String, Integer> letterPositionMap = new HashMap<>();
                            String temp = "";
                            for (ListCountryEntity.Country country : data.getList()) {
                                if (!temp.equals(country.getFirstLetter())) {
                                    countrySectionDataList.add(new ListCountryEntity.CountrySectionData(true, country.getFirstLetter()));
                                    temp = country.getFirstLetter();
                                    letterList.add(temp);
                                    // The header was just appended, so its index is size minus
                                    // one. A letter that recurs after a different one gets a
                                    // second header, and its map entry is overwritten with the
                                    // later position.
                                    letterPositionMap.put(temp, countrySectionDataList.size() - 1);
                                }
                                countrySectionDataList.add(new ListCountryEntity.CountrySectionData(country));
                            }
                            getView().showCountries(countrySectionDataList, letterPositionMap, letterList);
                        }
                    }
                });
    }
}
