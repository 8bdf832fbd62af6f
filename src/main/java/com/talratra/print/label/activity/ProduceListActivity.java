/*
 * Shows a searchable list of products and returns the tapped product's url to whichever screen
 * started this one. Every load goes through presenter.fetchProduceList with the current search
 * text, whether it comes from the first display, the search button, pull-to-refresh, a scan result
 * or a return from the create/edit screen. The presenter answers through showProduceList and
 * hideLoading. Each row has a swipe menu: the first item opens a web preview of the product url,
 * and the second opens CreateProduceActivity to edit that product. setupList must run before any
 * load, because the results are written into produceAdapter.
 */
package com.talratra.print.label.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.talratra.print.label.base.BaseMvpActivity;
import com.talratra.print.label.bigdata.BigDataIntents;
import com.talratra.print.label.entity.ProduceContent;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.utils.ZingUtils;

import java.util.ArrayList;
import java.util.List;

import label.contract.ProduceView;

import app.presenter.ProducePresenter;

public class ProduceListActivity extends BaseMvpActivity<ProducePresenter> implements ProduceView {
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    SwipeRecyclerView recyclerView;
    @BindView(R.id.rlSearch)
    RelativeLayout rlSearch;
    @BindView(R.id.etSearch)
    EditText etSearch;
    /**
     * Created in setupList. showProduceList replaces its whole data set, so row positions always
     * index the latest fetch.
     */
    BaseQuickAdapter<ProduceContent, BaseViewHolder> produceAdapter;

    private void setupList() {
        // Starts with an empty list so the RecyclerView has valid data before the first fetch
        // returns.
        produceAdapter = new BaseQuickAdapter<ProduceContent, BaseViewHolder>(R.layout.adapter_produce_item, new ArrayList<>()) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, ProduceContent item) {
                helper.setText(R.id.tvName, item.getName());
                helper.setText(R.id.tvInfo, item.getCode());
                ImageView ivPre = helper.getView(R.id.ivPre);
                // With skipMemoryCache and DiskCacheStrategy.NONE, each bind downloads the image
                // again instead of reusing a cached copy. The placeholder colour shows until the
                // image arrives.
                Glide.with(ProduceListActivity.this).load(item.getImages()).apply(new RequestOptions().placeholder(R.color.wihte_color).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)).into(ivPre);
            }
        };
        initSwipeMenu();
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(produceAdapter);
        // Pull-to-refresh repeats the current search. The spinner is stopped in hideLoading, not
        // here.
        swipeRefreshLayout.setOnRefreshListener(() -> refreshList());
        produceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ProduceContent produceContent = produceAdapter.getData().get(position);
                // Puts the url on the intent that started this screen, so the caller gets back its
                // own extras plus "produceText".
                ProduceListActivity.this.setResult(RESULT_OK,getIntent().putExtra("produceText",produceContent.getProducturl()));
                finish();
            }
        });
    }

    private void initSwipeMenu() {
        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                int width;

                l_preview:
                {
                }
                SwipeMenuItem preMenu = new SwipeMenuItem(getApplicationContext());
                // Width and height are both 64 dp in pixels, so each menu item is square.
                width = ConvertUtils.dp2px(64);
                preMenu.setWidth(width);
                preMenu.setHeight(width);
                preMenu.setText(R.string.preview);
                preMenu.setTextColor(getColor(R.color.wihte_color));
                preMenu.setBackgroundColor(Color.parseColor("#FFA500"));
                rightMenu.addMenuItem(preMenu);

                SwipeMenuItem editMenu = new SwipeMenuItem(getApplicationContext());
                width = ConvertUtils.dp2px(64);
                editMenu.setWidth(width);
                editMenu.setHeight(width);
                editMenu.setText(R.string.edit);
                editMenu.setTextColor(getColor(R.color.wihte_color));
                editMenu.setBackgroundColor(Color.parseColor("#537DF9"));
                rightMenu.addMenuItem(editMenu);
            }
        };
        recyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        OnItemMenuClickListener mMenuItemClickListener = new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                // Closes the swiped row first, so it is not left open when the user comes back.
                menuBridge.closeMenu();
                menuBridge.getDirection();
                // Index of the tapped item within the right menu, counted in the order the items
                // were added in onCreateMenu.
                int menuPosition = menuBridge.getPosition();
                if(menuPosition==0){
                    ProduceContent produceContent = produceAdapter.getData().get(adapterPosition);
                    startActivity(WebViewActivity.newIntent(ProduceListActivity.this,getString(R.string.preview),produceContent.getProducturl()));
                }else if(menuPosition==1){
                    Intent intent;
                    Class<CreateProduceActivity> createProduceActivityClass = CreateProduceActivity.class;
                    // Sends the row's ProduceContent to the create screen. openCreateProduce sends
                    // null instead. Both use request code 99, so onActivityResult reloads the list
                    // when that screen closes.
                    intent = BigDataIntents.createIntent(ProduceListActivity.this, createProduceActivityClass, produceAdapter.getItem(adapterPosition));
                    startActivityForResult(intent,99);
                }
            }
        };
        recyclerView.setOnItemMenuClickListener(mMenuItemClickListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_produce_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.produce), true);
        setRightTextWithClick(getString(R.string.create_new), view -> openCreateProduce(view));
        setupList();
        // The first load uses whatever the search field holds when the views are set up.
        presenter.fetchProduceList(etSearch.getText().toString());
    }

    @Override
    public void showProduceTitle(String title) {
    }

    @Override
    public void showProduceList(List<ProduceContent> list) {
        produceAdapter.setNewData(list);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Stops the pull-to-refresh spinner whichever path started the fetch.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected ProducePresenter createPresenter() {
        return new ProducePresenter(this);
    }

    @OnClick(R.id.ivScan)
    protected void startScan() {
        ZingUtils.startZxing(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 99 comes back from creating or editing. The list is reloaded whatever the result
        // code, then the method returns so the scanner branch is skipped.
        if (requestCode == 99 ) {
            presenter.fetchProduceList(etSearch.getText().toString());
            return;
        }
        // result of the barcode scanner
        if (requestCode == 111 ) {
            // Only a successful scan that carries data changes anything. The scanned text replaces
            // the search text and the query runs again.
            if (resultCode == Activity.RESULT_OK && data != null) {
                String result = data.getStringExtra("codedContent");
                etSearch.setText(result);
                presenter.fetchProduceList(etSearch.getText().toString());
            }
            return;
        }
    }

    @OnClick(R.id.btSure)
    protected void toSure() {
        presenter.fetchProduceList(etSearch.getText().toString());
    }

    private void openCreateProduce(View view) {
        // Same screen and request code as the edit action, but with no item passed.
        startActivityForResult(BigDataIntents.createIntent(this, CreateProduceActivity.class, null),99);
    }

    @Override
    public void onProduceEmpty() {

    }

    /**
     * Runs the same query as the search button, using the current field text.
     */
    private void refreshList() {
        presenter.fetchProduceList(etSearch.getText().toString());
    }
}
