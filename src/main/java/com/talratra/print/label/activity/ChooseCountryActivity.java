/*
 * Country picker that shows countries grouped under letter headers, with a side letter bar for
 * jumping. CountryListPresenter loads the sections and calls showCountries, which fills the list,
 * gives the bar its letters and stores each letter's list position. Tapping a country row posts
 * that country on the default EventBus and closes the screen; tapping a header row does nothing.
 */
package com.talratra.print.label.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talratra.print.label.base.BaseMvpActivity;
import com.talratra.print.label.entity.CheckUpdateData;
import com.talratra.print.label.entity.ListCountryEntity;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.view.LetterListView;

import label.contract.CountryListView;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import app.presenter.CountryListPresenter;

public class ChooseCountryActivity extends BaseMvpActivity<CountryListPresenter> implements CountryListView {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.tvShowCity)
    TextView tvShowCity;
    @BindView(R.id.letterListView)
    LetterListView letterListView;

    /**
     * Country rows use adapter_item_city and header rows use adapter_item_city_header. Each entry
     * is either a header or carries a country in t.
     */
    BaseSectionQuickAdapter<ListCountryEntity.CountrySectionData, BaseViewHolder> adapter;

    private void initAdapter() {
        adapter = new BaseSectionQuickAdapter<ListCountryEntity.CountrySectionData, BaseViewHolder>(R.layout.adapter_item_city, R.layout.adapter_item_city_header, null) {
            @Override
            protected void convert(BaseViewHolder helper, ListCountryEntity.CountrySectionData item) {
                helper.setText(R.id.tvCityName, item.t.getCn());
            }

            @Override
            protected void convertHead(BaseViewHolder helper, ListCountryEntity.CountrySectionData item) {
                // Concatenating with an empty string turns the header into text for setText.
                helper.setText(R.id.tvHeader, "" + item.header);
            }
        };
        adapter.setOnItemClickListener((adapter, view, position) -> onCityClicked(adapter, view, position));
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(adapter);
    }

    private void onCityClicked(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the adapter field, which is the same adapter this listener is attached to.
        ListCountryEntity.CountrySectionData cityData = (ListCountryEntity.CountrySectionData) this.adapter.getData().get(position);
        if (!cityData.isHeader) {
            // Delivers the chosen country object to any EventBus subscriber for its type; the
            // result is not returned through setResult.
            EventBus.getDefault().post(cityData.t);
            finish();
        }
    }

    @Override
    public void showCountries(List<ListCountryEntity.CountrySectionData> data, Map<String, Integer> letterPositions, List<String> letters) {
        adapter.setNewData(data);
        letterListView.setChars(letters);
        // The positions and the bar's letters are set in the same call, so a letter the bar
        // reports can be looked up here.
        this.letterPositions = letterPositions;
    }

    Map<String, Integer> letterPositions;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.country_place), true);
        letterListView.setOnTouchingLetterChangedListener(new LetterListView.TouchListener() {
            @Override
            public void onLetterChanged(String letter) {
                tvShowCity.setText(letter);
                // Precondition: letterPositions must already be set and hold the touched letter,
                // because a missing entry cannot be unboxed to an int position.
                recyclerView.scrollToPosition(letterPositions.get(letter));
            }

            @Override
            public void onTouchingChanged(boolean isTouching) {
                // tvShowCity shows the current letter only while the bar is being touched.
                tvShowCity.setVisibility(isTouching ? View.VISIBLE : View.GONE);
            }
        });
        initAdapter();
        // Loading starts after initAdapter because showCountries writes into the adapter.
        presenter.loadCountries();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_country;
    }

    @Override
    protected CountryListPresenter createPresenter() {
        return new CountryListPresenter(ChooseCountryActivity.this);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void showUpdateInfo(CheckUpdateData result) {
        // 忽略更新信息
    }
}
