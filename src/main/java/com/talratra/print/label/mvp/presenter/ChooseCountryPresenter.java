/*
 * Loads the country list and turns it into a sectioned list for a country picker. The repository
 * result is sorted, then walked once to insert a header row before each run of countries sharing a
 * first letter. During that walk each letter's header position is recorded for a quick index.
 */
package com.talratra.print.label.mvp.presenter;

import com.talratra.print.label.base.mvp.BasePresenter;
import com.talratra.print.label.entity.ListCountryEntity;
import com.talratra.print.label.mvp.IChooseCountry;
import com.talratra.print.label.mvp.repository.ChooseCountryRepository;
import com.talratra.print.label.rx.AbstractObserver;
import com.talratra.print.label.rx.RxTransformers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseCountryPresenter extends BasePresenter<IChooseCountry.View> implements IChooseCountry.Presenter {
    ChooseCountryRepository repository;

    public ChooseCountryPresenter(IChooseCountry.View view) {
        super(view);
        repository = new ChooseCountryRepository();
    }


    @Override
    public void queryCountryList() {

        repository.queryCountryList().compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new AbstractObserver<ListCountryEntity>() {
                    @Override
                    protected void doSuccess(ListCountryEntity data) {
                        if (isViewAttached()) {
                            //排序
                            Collections.sort(data.getList());
                            //获取排序
                            List<ListCountryEntity.CountrySectionData> countrySectionData = new ArrayList<>();
                            List<String> sortKey = new ArrayList<>();
                            Map<String, Integer> quickSort = new HashMap<>();
                            // Holds the letter of the section being built; a header is added
                            // whenever a country's letter differs from it, so grouping depends on
                            // the sort putting equal letters next to each other.
                            String currentFirstLetter = "";
                            for (ListCountryEntity.Country country : data.getList()) {
                                //第一次设置头部
                                if (!currentFirstLetter.equals(country.getFirstLetter())) {
                                    countrySectionData.add(new ListCountryEntity.CountrySectionData(true, country.getFirstLetter()));
                                    currentFirstLetter = country.getFirstLetter();
                                    sortKey.add(currentFirstLetter);//按顺序存储首次index
                                    // Example: countries with letters A, A, B give rows header
                                    // A(0), A, A, header B(3), B, so quickSort is {A=0, B=3} and
                                    // sortKey is [A, B].
                                    quickSort.put(currentFirstLetter, countrySectionData.size() - 1);//设置首次index
                                }
                                countrySectionData.add(new ListCountryEntity.CountrySectionData(country));
                            }

                            // The view gets the rows plus the letter-to-row map and the ordered
                            // letters, all built in the same pass so the indices match the rows.
                            getView().onGetListCountrySuccess(countrySectionData, quickSort, sortKey);
                        }
                    }
                });
    }
}
