/*
 * Drives the home screen: an ad banner, a two-column grid of the logged-in user's templates, and
 * buttons that create labels, scan codes or open template screens. TemplatePresenter does the
 * loading and answers through the TemplateEditView callbacks (showAds, showTemplateList,
 * showTemplate and the rest), which this fragment turns into adapter updates or activity launches.
 * onViewCreated sets things up in a fixed order: event bus registration, banner and grid setup,
 * then the ad and template requests, so the adapter exists before any result arrives. Creating
 * labels and managing templates require a printer connection reported by BlueConnectManager, while
 * scanning and the cloud list require checkLogin. EventBus events update the connection label and
 * trigger template reloads.
 */
package com.talratra.print.label.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.blankj.utilcode.util.PermissionUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talratra.print.label.activity.BindLabelListActivity;
import com.talratra.print.label.activity.CreateEditLabelActivity;
import com.talratra.print.label.activity.LabelDetailActivity;
import com.talratra.print.label.activity.OwnMyTemplateCloudChooseActivity;
import com.talratra.print.label.activity.PrinterConnectActivity;
import com.talratra.print.label.activity.PublicTemplateChooseActivity;
import com.talratra.print.label.activity.SweepCodeLoginConfimActivity;
import com.talratra.print.label.activity.WebViewActivity;
import com.talratra.print.label.base.fragment.BaseMvpFragment;
import com.talratra.print.label.dialog.ShareGetTemplateDialogFragment;
import com.talratra.print.label.entity.AdData;
import com.talratra.print.label.entity.Template;
import com.talratra.print.label.entity.event.BlueEvent;
import com.talratra.print.label.entity.event.HomePageRefreshEvent;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.print.AllPrintData;
import com.talratra.print.label.utils.BannerUtils;
import com.talratra.print.label.utils.BigDataSendByActivityUtils;
import com.talratra.print.label.utils.SpHelper;
import com.talratra.print.label.utils.ZingUtils;
import com.zhpan.bannerview.BannerViewPager;

import app.print.BlueConnectManager;

import label.contract.TemplateEditView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.presenter.TemplatePresenter;

/**
 * 首页
 */
public class HomePageFragment extends BaseMvpFragment<TemplatePresenter> implements TemplateEditView {


    /**
     * Ad banner filled by showAds; the page click listener reads its items back through getList.
     */
    @BindView(R.id.bannerView)
    BannerViewPager<AdData, BannerUtils.NetViewHolder> bannerView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Views shown before templates load; showTemplateList hides them once a list arrives.
     */
    @BindView(R.id.groupCreate)
    Group groupCreate;
    @BindView(R.id.tvRight)
    TextView tvRight;
    /**
     * Grid adapter with two row kinds, 0 for a saved template and 1 for the create tile;
     * showTemplateList replaces all of its data.
     */
    BaseMultiItemQuickAdapter<Template, BaseViewHolder> categoryAdapter;

    /**
     * Builds the adapter, its click routing and the staggered layout; must run after view binding
     * and before any presenter callback touches categoryAdapter.
     */
    private void initRecyclerView() {

        categoryAdapter = new BaseMultiItemQuickAdapter<Template, BaseViewHolder>(null) {

            {
                addItemType(0, R.layout.adapter_temple);
                addItemType(1, R.layout.adapter_temple_create);
            }

            @Override
            protected void convert(@NonNull BaseViewHolder holder, Template template) {
                // Only type 0 rows are filled here; the create tile keeps its layout unchanged.
                if (holder.getItemViewType() == 0) {
                    holder.setText(R.id.tvLabel, template.getName());
                    ImageView ivPre = holder.getView(R.id.ivPre);
                    // FIT_XY stretches the preview to the box given by the ratio below instead of
                    // cropping it.
                    ivPre.setScaleType(ImageView.ScaleType.FIT_XY);
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivPre.getLayoutParams();
                    AllPrintData allPrintData = template.getAllPrintData();
                    if (allPrintData != null) {
                        // Sets the height from the width: the ratio text is "h,1:" plus drawHeight
                        // divided by drawWidth, so a quotient of 2 gives "h,1:2" and a 100px-wide
                        // preview becomes 200px tall. Without allPrintData the layout's existing
                        // ratio stays.
                        layoutParams.dimensionRatio = "h,1:" + allPrintData.getDrawHeight() / allPrintData.getDrawWidth();
                    }
                    // RESOURCE disk caching keeps the decoded, transformed image, and dontAnimate
                    // avoids a fade on recycled cells.
                    Glide.with(HomePageFragment.this).load(template.getPicture()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate().into(ivPre);
                    if (allPrintData != null) {
                        // Caption is print width and print height joined by "*", e.g. "40*30".
                        holder.setText(R.id.tvbeizhu, allPrintData.getPrintWidth() + "*" + allPrintData.getPrintHeight());
                    }
                }
            }
        };
        categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes the adapter's data, which includes the create tile at index 0,
                // so it matches the list built by showTemplateList.
                Template template = categoryAdapter.getData().get(position);
                switch (template.getItemType()) {
                    case 1:
                        // Creating a label needs a live printer connection; without one the user
                        // gets the connect dialog instead.
                        if (BlueConnectManager.getInstance().isConnected()) {
                            startActivityForResult(new Intent(getActivity(), CreateEditLabelActivity.class), 0);
                        } else {
                            showConnectPrinterDialog();
                        }
                        break;
                    case 0:
                        // The template is packed into the intent by BigDataSendByActivityUtils
                        // rather than put as a plain extra here.
                        Intent templeIntent = BigDataSendByActivityUtils.getTempleIntent(getActivity(), LabelDetailActivity.class, template);
                        startActivityForResult(templeIntent, 0);
                        break;
                }
            }
        });

        // Two vertical columns; GAP_HANDLING_NONE stops the layout manager from moving items
        // between columns to close gaps, so cells of unequal height keep their column.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setAdapter(categoryAdapter);

    }

    /**
     * The arguments bundle is empty; nothing in this class reads it.
     */
    public static HomePageFragment newInstance() {
        Bundle args = new Bundle();
        HomePageFragment fragment = new HomePageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected TemplatePresenter createPresenter() {
        return new TemplatePresenter(this);
    }

    /**
     * Modal dialog (setCancelable false), so back or outside taps do not dismiss it; the positive
     * button opens PrinterConnectActivity and the negative one only closes.
     */
    private void showConnectPrinterDialog() {
        new AlertDialog.Builder(getActivity()).setTitle(R.string.device_connect)
                .setMessage(R.string.printer_is_not_connect_please_connect_printer)
                .setPositiveButton(getString(R.string.no_connect), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        openActivity(PrinterConnectActivity.class);
                    }
                }).setNegativeButton(getString(R.string.cancle), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setCancelable(false).create().show();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // createContentView comes from the base fragment; the bound fields are usable only after
        // it has bound this layout.
        return createContentView(inflater, R.layout.fragment_home_page);
    }

    @Override
    public void loadData() {

    }

    /**
     * Without a stored login user nothing is requested, so the grid stays empty and groupCreate
     * stays visible.
     */
    public void loadUserTemplates() {
        if (SpHelper.getInstance().getLoginUserEntity() != null) {
            presenter.refreshTemplateList();
        }
    }

    @Override
    public void showTemplateList(List<Template> data) {
        // A blank Template typed 1 is placed ahead of the fetched ones, so three fetched templates
        // give the adapter four items, with the create tile at index 0.
        Template createTemplate = new Template();
        List<Template> dataList = new ArrayList<>();
        for (Template template : data) {

        }
        createTemplate.setType(1);
        dataList.add(createTemplate);
        dataList.addAll(data);
        groupCreate.setVisibility(View.GONE);
        // setNewData replaces any earlier list, so repeated refreshes do not stack create tiles.
        categoryAdapter.setNewData(dataList);
    }

    @Override
    public void showTemplate(Template template) {
        // Shows the shared template in a dialog; opening it launches LabelDetailActivity with TYPE
        // 2 for the template passed to showTemplate.
        ShareGetTemplateDialogFragment.newInstance(template).setTemplateListener(new ShareGetTemplateDialogFragment.TemplateListener() {
            @Override
            public void onTemplateOpen(Template openedTemplate) {
                Intent templeIntent = BigDataSendByActivityUtils.getTempleIntent(getActivity(), LabelDetailActivity.class, template);
                templeIntent.putExtra("TYPE", 2);
                startActivity(templeIntent);
            }
        }).show(getChildFragmentManager(), ShareGetTemplateDialogFragment.class.getSimpleName());
    }

    @Override
    public void onTemplateRenamed(Template template, String name) {
        // TYPE 1 marks this launch, and the name string is sent as BIND_CODE.
        Intent templeIntent = BigDataSendByActivityUtils.getTempleIntent(getActivity(), LabelDetailActivity.class, template);
        templeIntent.putExtra("TYPE", 1);
        templeIntent.putExtra("BIND_CODE", name);
        startActivity(templeIntent);
    }

    @Override
    public void onTemplateSaved(Template template) {
        // TYPE 4 marks a saved-template launch of the same detail screen.
        Intent templeIntent = BigDataSendByActivityUtils.getTempleIntent(getActivity(), LabelDetailActivity.class, template);
        templeIntent.putExtra("TYPE", 4);
        startActivity(templeIntent);
    }

    @Override
    public void showAds(List<AdData> data) {
        // Each call rebuilds the banner from the given list, which the page click listener later
        // indexes into.
        bannerView.create(data);
    }

    @Override
    public void showHint(String hint) {
        // The scanned hint is forwarded as "sweepCodeKey".
        openActivityWithExtra(SweepCodeLoginConfimActivity.class, "sweepCodeKey", hint);
    }

    @Override
    public void showError(String oldBindCode) {
        // The code is forwarded as "ExtraBindCode" to the bind list screen.
        openActivityWithExtra(BindLabelListActivity.class, "ExtraBindCode", oldBindCode);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration must come before any posted BlueEvent or HomePageRefreshEvent for the
        // subscribers below to receive it.
        EventBus.getDefault().register(this);
        BannerUtils.initViewPager(bannerView);
        initRecyclerView();
        presenter.loadAds();
        // The create group is shown first; showTemplateList hides it once data arrives.
        groupCreate.setVisibility(View.VISIBLE);
        /**
         * 已登录时加载模版
         */
        loadUserTemplates();
        bannerView.setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
            @Override
            public void onPageClick(int position) {
                // Position refers to the list given to bannerView.create in showAds; ads without a
                // URL do nothing on click.
                AdData adData = bannerView.getList().get(position);
                if (!TextUtils.isEmpty(adData.getUrl())) {
                    startActivity(WebViewActivity.newIntent(getActivity(), "Label Cloud", adData.getUrl()));
                }
            }
        });
    }

    /**
     * One handler for six buttons, chosen by view id.
     */
    @OnClick({R.id.tvRight, R.id.tvAddLabelImage, R.id.tvAddLabel, R.id.tvSweepCodePrint, R.id.tvSweepCodeTemplate, R.id.tvTemplateManagement})
    public void toConnectDevice(View view) {
        switch (view.getId()) {
            case R.id.tvTemplateManagement:
                if (BlueConnectManager.getInstance().isConnected()) {
                    openActivity(PublicTemplateChooseActivity.class);
                } else {
                    showConnectPrinterDialog();
                }
                break;
            case R.id.tvAddLabel:
            case R.id.tvAddLabelImage:
                if (BlueConnectManager.getInstance().isConnected()) {
                    startActivityForResult(new Intent(getActivity(), CreateEditLabelActivity.class), 0);
                } else {
                    showConnectPrinterDialog();
                }
                break;
            case R.id.tvSweepCodePrint:
                // When checkLogin is false the host activity is finished and no scan starts.
                if (checkLogin() == false) {
                    getActivity().finish();
                    return;
                }
                // With the camera permission the scanner starts at once; otherwise a dialog
                // explains the need, and its positive button starts the same scan.
                if (PermissionUtils.isGranted("CAMERA")) {
                    ZingUtils.startZxing(this);
                } else {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.location_suggest))
                            .setMessage(getString(R.string.need_camera))
                            .setNegativeButton(getString(R.string.cancle), null)
                            .setPositiveButton(getString(R.string.location_open), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ZingUtils.startZxing(HomePageFragment.this);
                                }
                            }).show();
                }
                break;
            case R.id.tvSweepCodeTemplate:
                if (checkLogin() == false) {
                    getActivity().finish();
                    return;
                }
                if (PermissionUtils.isGranted("CAMERA")) {
                    // Request code 222 routes the scan result to queryTemplateByCode in
                    // onActivityResult.
                    ZingUtils.startZxing(this, 222);
                } else {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.location_suggest))
                            .setMessage(getString(R.string.need_camera))
                            .setNegativeButton(getString(R.string.cancle), null)
                            .setPositiveButton(getString(R.string.location_open), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ZingUtils.startZxing(HomePageFragment.this, 222);
                                }
                            }).show();
                }
                break;
            case R.id.tvRight:
                openActivity(PrinterConnectActivity.class);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for codes 111 and 222 are used, and the scanned text comes from
        // the "codedContent" extra. Code 111 previews a template, code 222 looks one up by code,
        // and a null intent is skipped.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String qrCode = data.getStringExtra("codedContent");
                presenter.previewTemplate(qrCode);
            }

        } else if (requestCode == 222 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String qrCode = data.getStringExtra("codedContent");
                presenter.queryTemplateByCode(qrCode);
            }
        }
    }

    @OnClick(R.id.tvMyLabel)
    public void toMyCloudTemplate(){
        // Same login rule as the scan buttons: the host activity is finished when checkLogin is
        // false.
        if (checkLogin() == false) {
            getActivity().finish();
            return;
        }
        openActivity(OwnMyTemplateCloudChooseActivity.class);
    }

    /**
     * Runs on the main thread because it writes to tvRight; both its selected state and its text
     * follow isConnect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BlueEvent blueEvent) {
        if (blueEvent != null) {
            tvRight.setSelected(blueEvent.isConnect());
            tvRight.setText(getString(blueEvent.isConnect() ? R.string.have_connect : R.string.no_connect_device));
        }
    }

    /**
     * Any refresh event reloads templates, still only for a logged-in user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshTemplateEvent(HomePageRefreshEvent blueEvent) {
        loadUserTemplates();
    }
}
