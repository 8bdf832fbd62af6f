/*
 * Shows the details of one label template and routes the bottom buttons to delete, bind, buy, edit
 * or print. The template comes through BigDataSendByActivityUtils, from the intent on a fresh
 * start or from the bundle that onSaveInstanceState fills after recreation. The integer TYPE extra
 * then picks which buttons appear and what tvDelete does, so initButtons and delete must agree on
 * every type value. refreshLabelInfo turns the template's AllPrintData into text and loads the
 * preview image, and it runs again whenever a LabelDetailRefreshEvent replaces the template. The
 * view-interface methods at the end react to results: showShareInfo opens the share dialog, while
 * onRefreshEnd and onEditSuccess close the screen.
 */
package com.talratra.print.label.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.android.scheduler.HandlerSchedulers;
import app.presenter.TemplatePresenter2;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.Glide;
import com.talratra.print.label.base.BaseMvpActivity;
import com.talratra.print.label.database.PrintDataBaseUtils;
import com.talratra.print.label.database.data.FontFileEntity;
import com.talratra.print.label.dialog.BottomDialogFragment;
import com.talratra.print.label.dialog.DownLoadFontDialogFragment;
import com.talratra.print.label.dialog.ShareDialogFragment;
import com.talratra.print.label.dialog.SweepChooseDialogFragment;
import com.talratra.print.label.entity.OwnTemplateCategoryList;
import com.talratra.print.label.entity.ShareEntity;
import com.talratra.print.label.entity.Template;
import com.talratra.print.label.entity.event.LabelDetailRefreshEvent;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.print.AllPrintData;
import com.talratra.print.label.print.CableProperty;
import com.talratra.print.label.print.data.TextLabelData;
import com.talratra.print.label.utils.BigDataSendByActivityUtils;

import io.reactivex.SingleObserver;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import label.contract.OwnTemplateView;

import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LabelDetailActivity extends BaseMvpActivity<TemplatePresenter2>
        implements OwnTemplateView {
    /**
     * The template being shown. It is set in initViews, replaced by LabelDetailRefreshEvent and
     * written to the saved-state bundle, so a recreated activity shows the same one.
     */
    private Template template;
    /**
     * Bind code from the BIND_CODE extra. It is forwarded only for type 1, when tvDelete opens
     * BindLabelListActivity.
     */
    private String bindCode;
    /**
     * Print data of the current template, reassigned by each refreshLabelInfo call.
     * checkFontsBeforeEdit reads the template through its own local variable of the same name
     * instead.
     */
    AllPrintData allPrintData;
    @BindView(R.id.tvDelete)
    TextView tvDelete;
    @BindView(R.id.tvEdit)
    TextView tvEdit;
    @BindView(R.id.tvPrint)
    TextView tvPrint;
    @BindView(R.id.ivPre)
    ImageView ivPre;
    @BindView(R.id.tvLabelName)
    TextView tvLabelName;
    @BindView(R.id.tvLabelSize)
    TextView tvLabelSize;
    @BindView(R.id.tvLabelPageDirert)
    TextView tvLabelPageDirert;
    @BindView(R.id.tvLabelTailLength)
    TextView tvLabelTailLength;
    @BindView(R.id.tvLabelDevice)
    TextView tvLabelDevice;
    @BindView(R.id.tvLabelPagerType)
    TextView tvLabelPagerType;
    @BindView(R.id.tvLabelTailDirect)
    TextView tvLabelTailDirect;
    // 标签详情的打开类型,决定底部按钮的显示和行为
    private int type;

    /**
     * Reads TYPE and BIND_CODE and sets up the three bottom buttons. The template must already be
     * non-null, because types 4 and 5 call isShowShop. Types other than 0, 1, 2, 4 and 5 match no
     * case and keep the layout's own visibility and text. Example: type 5 with no shop shows all
     * three buttons with tvDelete reading delete, and delete() then opens the delete dialog for
     * that type.
     */
    private void initButtons() {
        type = getIntent().getIntExtra("TYPE", 0);
        bindCode = getIntent().getStringExtra("BIND_CODE");

        switch (type) {
            case 0:
                tvDelete.setVisibility(View.VISIBLE);
                tvEdit.setVisibility(View.VISIBLE);
                tvPrint.setVisibility(View.VISIBLE);
                tvDelete.setText(R.string.delete);
                break;
            case 1:
                tvDelete.setVisibility(View.VISIBLE);
                tvEdit.setVisibility(View.VISIBLE);
                tvPrint.setVisibility(View.VISIBLE);
                tvDelete.setText(R.string.bind);
                break;
            case 2:
                // Type 2 leaves only the edit button visible, and delete() has no case for it.
                tvDelete.setVisibility(View.INVISIBLE);
                tvEdit.setVisibility(View.VISIBLE);
                tvPrint.setVisibility(View.INVISIBLE);
                break;
            case 4:
                // A shop template turns tvDelete into a buy button with the shop icon above its
                // text. setBounds is required because setCompoundDrawables draws the drawable with
                // its current bounds.
                if (template.isShowShop()) {
                    tvDelete.setText(R.string.buy);
                    Drawable drawableShop = getResources().getDrawable(R.mipmap.icon_label_shoping, null);
                    drawableShop.setBounds(0, 0, drawableShop.getMinimumWidth(), drawableShop.getMinimumHeight());
                    tvDelete.setCompoundDrawables(null, drawableShop, null, null);
                    tvDelete.setVisibility(View.VISIBLE);
                } else {
                    // Without a shop, type 4 hides tvDelete, and delete() does nothing for that
                    // type.
                    tvDelete.setVisibility(View.INVISIBLE);
                }
                tvEdit.setVisibility(View.VISIBLE);
                tvPrint.setVisibility(View.INVISIBLE);
                break;
            case 5:
                if (template.isShowShop()) {
                    tvDelete.setText(R.string.buy);
                    Drawable drawableShop = getResources().getDrawable(R.mipmap.icon_label_shoping, null);
                    drawableShop.setBounds(0, 0, drawableShop.getMinimumWidth(), drawableShop.getMinimumHeight());
                    tvDelete.setCompoundDrawables(null, drawableShop, null, null);
                    tvDelete.setVisibility(View.VISIBLE);
                } else {
                    tvDelete.setText(R.string.delete);
                    tvDelete.setVisibility(View.VISIBLE);
                }
                tvEdit.setVisibility(View.VISIBLE);
                tvPrint.setVisibility(View.VISIBLE);
                break;
        }
        //绑定信息
        refreshLabelInfo();
    }


    /**
     * Before opening the editor, this checks that every font used by the template's text labels is
     * stored locally. "Hiragino Sans" is never checked. Duplicate names stay in the list. Example:
     * for fonts [A, B, A], where only A has a stored entry that FileUtils.isFileExists accepts, the dialog asks for
     * [B].
     */
    private void checkFontsBeforeEdit() {
        AllPrintData allPrintData = template.getAllPrintData();
        final List<String> fontNames = new ArrayList<>();
        // Null print data or an empty text-label list means there are no fonts to check, so the
        // final else branch opens the editor at once.
        if (allPrintData != null && allPrintData.getTextLabel() != null && allPrintData.getTextLabel().size() > 0) {
            for (int x = 0; x < allPrintData.getTextLabel().size(); x++) {
                TextLabelData textLabelData = allPrintData.getTextLabel().get(x);
                if (textLabelData != null && textLabelData.getFontFamily() != null && !TextUtils.isEmpty(textLabelData.getFontFamily().getFontName())) {
                    if (!textLabelData.getFontFamily().getFontName().equals("Hiragino Sans")) {
                        fontNames.add(textLabelData.getFontFamily().getFontName());
                    }
                }
            }
            // A template whose text labels all lack a font name, or use only the skipped font,
            // opens in the editor straight away.
            if (fontNames.size() <= 0) {
                startEditTemplate();
            } else {
                final String[] names = fontNames.toArray(new String[fontNames.size()]);
                // The database lookup runs on an io thread. The result comes back on the main
                // thread, where the loading indicator and the dialogs can be shown.
                PrintDataBaseUtils.getFontFileDao().getFontFileEntityListByFontName(names).subscribeOn(Schedulers.io()).observeOn(HandlerSchedulers.mainThread()).subscribe(new SingleObserver<List<FontFileEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Loading appears when the subscription starts and is hidden in both
                        // onSuccess and onError.
                        showLoading();
                    }

                    @Override
                    public void onSuccess(List<FontFileEntity> fontFileEntities) {
                        hideLoading();
                        List<String> needDownloadFonts = new ArrayList<>(fontNames);
                        // A null result counts as no stored fonts, so every requested name then
                        // needs a download.
                        if (fontFileEntities == null) {
                            fontFileEntities = new ArrayList<>();
                        }
                        if (fontFileEntities.size() > 0) {
                            List<String> okFontFiles = new ArrayList<>();
                            for (int z = 0; z < fontFileEntities.size(); z++) {
                                FontFileEntity item = fontFileEntities.get(z);
                                // A database entry alone is not enough: its local file must also
                                // exist for the font name to count as available.
                                if (FileUtils.isFileExists(item.getLocalFile())) {
                                    okFontFiles.add(item.getFontName());
                                }
                            }
                            needDownloadFonts.removeAll(okFontFiles);
                        }

                        if (needDownloadFonts.size() > 0) {
                            // The cast holds because needDownloadFonts was created as an
                            // ArrayList.
                            showDownloadFontDialog((ArrayList<String>) needDownloadFonts);
                        } else {
                            startEditTemplate();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed lookup does not block editing; the editor opens without any
                        // download.
                        hideLoading();
                        startEditTemplate();
                    }
                });
            }
        } else {
            startEditTemplate();
        }
    }

    /**
     * Fills the detail texts from the current template and loads its preview picture through
     * Glide. AllPrintData and its cable properties must be non-null. Paper-type or feed-direction
     * codes outside 0 to 3 produce empty text. Example: print width 40 and height 30 show as
     * 40*30.
     */
    private void refreshLabelInfo() {
        allPrintData = template.getAllPrintData();
        tvLabelName.setText(template.getName());
        tvLabelSize.setText(allPrintData.getPrintWidth() + "*" + allPrintData.getPrintHeight());
        // The device line is always cleared to empty text.
        tvLabelDevice.setText("");

        int pagerType = allPrintData.getPaperType();
        String pagerTypeStr = "";
        switch (pagerType) {
            case 0:
                pagerTypeStr = getString(R.string.jianxipaper);
                break;
            case 1:
                pagerTypeStr = getString(R.string.heibiaopager);
                break;
            case 2:
                pagerTypeStr = getString(R.string.lianxupager);
                break;
            case 3:
                pagerTypeStr = getString(R.string.toumingpager);
                break;
        }

        tvLabelPagerType.setText(pagerTypeStr);
        int direct = allPrintData.getFeedDirect();
        String directPager = "";
        switch (direct) {
            case 0:
                directPager = getString(R.string.normal);
                break;
            case 1:
                directPager = getString(R.string.right90);
                break;
            case 2:
                directPager = getString(R.string.reverse_180);
                break;
            case 3:
                directPager = getString(R.string.left90);
                break;
        }
        tvLabelPageDirert.setText(directPager);

        CableProperty cableProperty = allPrintData.getCableLabels();
        // Tail direction and tail length are written only while cable labels are on. When they are
        // off, these two views are not touched.
        if (cableProperty.isOn()) {
            int tailDirect = cableProperty.getDirect();
            String tailDirectStr = "";
            switch (tailDirect) {
                case 0:
                    tailDirectStr = getString(R.string.tail_direct_up);
                    break;
                case 1:
                    tailDirectStr = getString(R.string.tail_direct_down);
                    break;
                case 2:
                    tailDirectStr = getString(R.string.tail_direct_left);
                    break;
                case 3:
                    tailDirectStr = getString(R.string.tail_direct_right);
                    break;
            }
            tvLabelTailDirect.setText(tailDirectStr);
            // The length is formatted with %s, which gives the same text as String.valueOf.
            tvLabelTailLength.setText(String.format("%s", cableProperty.getLength()));
        }


        Glide.with(this).load(template.getPicture()).into(ivPre);
    }

    /**
     * Sets up the title bar: back finishes, and share asks the presenter for share info, passing
     * the template id as a string. The share listener reads template only when clicked, so it uses
     * any template that a later refresh event installed.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitleBar("", getString(R.string.label_detail), getString(R.string.share), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadShareInfo("" + template.getId());
            }
        });
        // A fresh launch reads the template from the intent. A recreated activity reads the copy
        // saved by onSaveInstanceState.
        if (savedInstanceState == null) {
            template = BigDataSendByActivityUtils.getTemplate(getIntent());
        } else {
            template = BigDataSendByActivityUtils.getTemplate(savedInstanceState);
        }
        // Without a template nothing can be shown, so the screen toasts, finishes and returns
        // before initButtons and the event-bus registration run.
        if (template == null) {
            ToastUtils.showLong(getResources().getText(R.string.unkown_error));
            finish();
            return;
        }
        initButtons();

        // Registration comes last, so refresh events reach the screen only after the template and
        // buttons are set.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_label_detail;
    }

    @Override
    protected TemplatePresenter2 createPresenter() {
        return new TemplatePresenter2(this);
    }

    /**
     * Acts according to type so the action matches the text initButtons gave tvDelete. Type 0
     * deletes after confirmation and type 1 opens the bind list with bindCode under ExtraBindCode.
     * Types 4 and 5 open the shop page when the template has a shop, and type 5 otherwise deletes.
     * Type 2 and all other values do nothing.
     */
    @OnClick({R.id.tvDelete})
    public void delete() {
        switch (type) {
            case 0:
                showDeleteDialog();
                break;
            case 1:
                openActivityWithExtra(BindLabelListActivity.class, "ExtraBindCode", bindCode);
                break;
            case 5:
                if (template.isShowShop()) {
                    startActivity(ShoppingMallActivity.createIntent(this, "Le Minyun", template.getShop()));
                } else {
                    showDeleteDialog();
                }

                break;
            case 4:
                if (template.isShowShop()) {
                    startActivity(ShoppingMallActivity.createIntent(this, "Le Minyun", template.getShop()));
                }
                break;
        }
    }

    /**
     * Editing always goes through the font check. The check opens the editor directly, after the
     * missing fonts download, or after a failed lookup.
     */
    @OnClick({R.id.tvEdit})
    public void edit() {
        checkFontsBeforeEdit();
    }

    /**
     * Hands the current template to PrintSettingActivity without closing this screen.
     */
    @OnClick({R.id.tvPrint})
    public void print() {
        startActivity(BigDataSendByActivityUtils.getTempleIntent(this, PrintSettingActivity.class, template));
    }

    @Override
    public void onRefreshStart() {

    }

    /**
     * Reports RESULT_OK to the caller, then closes this screen.
     */
    @Override
    public void onRefreshEnd() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onShareStart() {
    }

    @Override
    public void onShareEnd() {

    }


    /**
     * Runs on the main thread, replaces the template and redraws the details. The buttons keep the
     * setup that initButtons gave them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLabelDetailRefreshEvent(LabelDetailRefreshEvent labelDetailRefreshEvent) {
        this.template = labelDetailRefreshEvent.getTemplate();
        refreshLabelInfo();
    }


    /**
     * Stores the template before calling the superclass, so initViews can restore it from the
     * bundle after recreation.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        BigDataSendByActivityUtils.saveTempToBundle(outState, template);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onEditSuccess() {
        finish();
    }

    @Override
    public void onDeleteSuccess() {

    }

    @Override
    public void showOwnTemplates(List<Template> OwnTemplates) {

    }

    @Override
    public void showSharedTemplates(List<Template> templates) {

    }

    @Override
    public void showCategoryTree(List<String> ownTemplateCategoryBackStacks, List<OwnTemplateCategoryList.OwnTemplateCategory> ownTemplateCategories) {

    }

    @Override
    public void showOwnCategories(List<OwnTemplateCategoryList.OwnTemplateCategory> ownTemplateCategories) {

    }

    /**
     * Opens the share dialog. Sharing as text copies the share content to the clipboard and shows
     * a toast.
     */
    @Override
    public void showShareInfo(final ShareEntity shareEntity) {
        ShareDialogFragment.newInstance(shareEntity.getContent())
                .setShareListener(new ShareDialogFragment.ShareListener() {
                    @Override
                    public void onTextShared(String text) {
                        ToastUtils.showShort(getString(R.string.have_copy));
                        copyToClipboard(shareEntity.getContent(), getApplicationContext());
                    }
                })
                .show(getSupportFragmentManager(), SweepChooseDialogFragment.class.getSimpleName());
    }

    /**
     * Places the text on the system clipboard as plain text labelled PrintLabelText, replacing the
     * current primary clip.
     */
    public void copyToClipboard(String text, Context context) {
        ClipboardManager ss = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData myClip = ClipData.newPlainText("PrintLabelText", text);
        ss.setPrimaryClip(myClip);
    }


    /**
     * Asks for confirmation before deleting. Only the Second button deletes, by sending the
     * presenter a one-element list holding the current template. Other click types are ignored.
     */
    private void showDeleteDialog() {
        BottomDialogFragment.BottomData bottomData = new BottomDialogFragment.BottomData();
        bottomData.setTitle(getString(R.string.confim_delete));
        bottomData.setSecondName(getString(R.string.sure));
        BottomDialogFragment.newInstance(bottomData)
                .setListener(new BottomDialogFragment.OnBottomClickListener() {
                    @Override
                    public void onBottomClick(BottomDialogFragment.ClickType type) {

                        switch (type) {
                            case Second:
                                List<Template> templates = new ArrayList<>();
                                templates.add(template);
                                presenter.deleteTemplates(templates);
                                break;
                        }
                    }
                }).show(getSupportFragmentManager(), BottomDialogFragment.class.getSimpleName());
    }

    /**
     * Lists the missing fonts for download. When the dialog finishes, the editor opens; cancelling
     * leaves the user on this page.
     */
    private void showDownloadFontDialog(ArrayList<String> fontNames) {
        DownLoadFontDialogFragment.newInstance("123", fontNames)
                .setOnDownloadListener(new DownLoadFontDialogFragment.OnDownloadListener() {
                    @Override
                    public void onFinish() {
                        startEditTemplate();
                    }

                    @Override
                    public void onCancel() {

                    }


                })
                .show(getSupportFragmentManager(), DownLoadFontDialogFragment.class.getSimpleName());
    }

    /**
     * Finishes this screen before starting the editor with the current template, so the detail
     * page is not in the back stack behind the editor. finish() only schedules the close, so the
     * start call after it still runs.
     */
    private void startEditTemplate() {
        finish();
        BigDataSendByActivityUtils.startToEditTemplateActivity(LabelDetailActivity.this, template);
    }

}
