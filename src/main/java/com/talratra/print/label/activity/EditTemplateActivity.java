/*
 * Hosts the label template editor. A LabelPageView built from the template's AllPrintData sits
 * inside a zoomable ScaleLayout, with four kinds of panel around it: a component panel adds
 * printable items, an operation panel deletes, resizes, rotates, copies, undoes and redoes, a move
 * panel nudges and aligns, and one parameter fragment per item type edits the item that was
 * double-clicked. Items report taps, double taps, drags, drag ends and delete requests through
 * EventBus, and the handlers here turn them into selection changes, parameter panels, rulers and
 * undo records. The base64 content captured at load or after a save is compared with the live
 * content on back press to decide whether to offer saving.
 */
package com.talratra.print.label.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.zalvitec.excel.utils.ColumnExcelEntity;
import com.zalvitec.excel.utils.UploadExcelTemplate;
import com.yalantis.ucrop.UCrop;
import com.talratra.print.label.base.BaseMvpActivity;
import com.talratra.print.label.dialog.BottomDialogFragment;
import com.talratra.print.label.dialog.OtherSaveDialogFragment;
import com.talratra.print.label.dialog.SweepChooseDialogFragment;
import com.talratra.print.label.entity.CheckUpdateData;
import com.talratra.print.label.entity.DateTimePrintData;
import com.talratra.print.label.entity.PicLogoEntity;
import com.talratra.print.label.entity.Template;
import com.talratra.print.label.entity.event.ChooseEvent;
import com.talratra.print.label.entity.event.DeleteEvent;
import com.talratra.print.label.entity.event.DoubleClickEvent;
import com.talratra.print.label.entity.event.HomePageRefreshEvent;
import com.talratra.print.label.entity.event.LabelDetailRefreshEvent;
import com.talratra.print.label.entity.event.MoveEvent;
import com.talratra.print.label.entity.event.MoveOverEvent;
import com.talratra.print.label.entity.event.MutilyNotChooseEvent;
import com.talratra.print.label.enum1.ActionTemplate;
import com.talratra.print.label.fragment.EditTemplateComponentsFragment;
import com.talratra.print.label.fragment.EditTemplateFunctionFragment;
import com.talratra.print.label.fragment.EditTemplateOperationFragment;
import com.talratra.print.label.fragment.MoveFragment;
import com.talratra.print.label.fragment.print.BarParameterFragment;
import com.talratra.print.label.fragment.print.DateLabelParameterFragment;
import com.talratra.print.label.fragment.print.PrintDrawBoxFragment;
import com.talratra.print.label.fragment.print.PrintDrawLineFragment;
import com.talratra.print.label.fragment.print.PrintTextParameterFragment;
import com.talratra.print.label.fragment.print.QrParameterFragment;
import com.talratra.print.label.fragment.print.SerialBarParameterFragment;
import com.talratra.print.label.fragment.print.SerialLabelParameterFragment;
import com.talratra.print.label.fragment.print.SerialQrParameterFragment;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.print.AllPrintData;
import com.talratra.print.label.print.data.BasePrintData;
import com.talratra.print.label.print.data.DrawBarPrintData;
import com.talratra.print.label.print.data.DrawBoxPrintData;
import com.talratra.print.label.print.data.DrawGraphicPrintData;
import com.talratra.print.label.print.data.DrawLinePrintData;
import com.talratra.print.label.print.data.DrawQRPrintData;
import com.talratra.print.label.print.data.SerialBarPrintData;
import com.talratra.print.label.print.data.SerialDrawQRPrintData;
import com.talratra.print.label.print.data.SerialLabelPrintData;
import com.talratra.print.label.print.data.TextLabelData;
import com.talratra.print.label.print.view.base.PrintItemView;
import com.talratra.print.label.print.view.view.BarPrintView;
import com.talratra.print.label.print.view.view.DateTimePrintView;
import com.talratra.print.label.print.view.view.DrawBarView;
import com.talratra.print.label.print.view.view.DrawBoxView;
import com.talratra.print.label.print.view.view.DrawGraphicView;
import com.talratra.print.label.print.view.view.LinePrintView;
import com.talratra.print.label.print.view.view.QrPrintView;
import com.talratra.print.label.print.view.view.SerialQrLabelView;
import com.talratra.print.label.print.view.view.SerialTextLabelView;
import com.talratra.print.label.print.view.view.TextLabelView;
import com.talratra.print.label.utils.BigDataSendByActivityUtils;
import com.talratra.print.label.utils.BitMapFileUtils;
import com.talratra.print.label.utils.KeyboardUtils;
import com.talratra.print.label.utils.LocalFileUtils;
import com.talratra.print.label.utils.ViewChangeBitmapUtils;
import com.talratra.print.label.utils.ZingUtils;
import com.talratra.print.label.utils.getPhotoFromPhotoAlbum;
import com.talratra.print.label.view.ScaleLayout;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import label.contract.ConfigView;

import app.label.page.LabelPageView;

import app.presenter.TemplateSavePresenter;

/**
 * The implemented listener interfaces let the operation, component, function and parameter
 * fragments call back into this activity. ConfigView is the view contract through which
 * TemplateSavePresenter reports saved ids and image paths back here.
 */
public class EditTemplateActivity extends BaseMvpActivity<TemplateSavePresenter> implements
        EditTemplateOperationFragment.OperationChangeListener, PrintTextParameterFragment.TextParameterListener,
        EditTemplateFunctionFragment.FunctionSelectListener, EditTemplateComponentsFragment.ComponentSelectListener,
        SerialLabelParameterFragment.FragmentActionListener, SerialQrParameterFragment.OnFragmentInteractionListener,
        ConfigView {
    public static final String TAG = EditTemplateActivity.class.getSimpleName();
    @BindView(R.id.testImageView)
    ImageView testImageView;
    @BindView(R.id.titleBar)
    ViewGroup titleBar;
    @BindView(R.id.scaleLayout)
    ScaleLayout scaleLayout;
    @BindView(R.id.flParameter)
    FrameLayout flParameter;
    @BindView(R.id.flContent)
    FrameLayout flContent;
    @BindView(R.id.rlShowHide)
    RelativeLayout rlShowHide;
    @BindView(R.id.rlTopShowHide)
    RelativeLayout rlTopShowHide;
    @BindView(R.id.llShowHide)
    LinearLayout llShowHide;
    @BindView(R.id.tvScale)
    TextView tvScale;
    /**
     * Template being edited. Its content string is not kept in step with the canvas: it is
     * rewritten from labelView only before handing the template to another screen, after a save
     * callback, or when the Excel list is opened.
     */
    private Template template;
    /**
     * Created by loadLabelData and replaced on every reload. Almost every handler dereferences it,
     * so it must exist before any panel or EventBus callback runs.
     */
    private LabelPageView labelView;
    private EditTemplateOperationFragment operationFragment;
    private EditTemplateComponentsFragment componentsFragment;
    private MoveFragment moveFragment;
    private List<Long> selectedIds = new ArrayList<>();
    private boolean isLoaded = false;
    // 打印参数编辑界面
    private PrintTextParameterFragment textParameterFragment = PrintTextParameterFragment.newInstance();
    private QrParameterFragment qrParameterFragment = QrParameterFragment.newInstance();
    private PrintDrawBoxFragment boxParameterFragment = PrintDrawBoxFragment.newInstance();
    private BarParameterFragment barParameterFragment = BarParameterFragment.newInstance();
    private PrintDrawLineFragment lineParameterFragment = PrintDrawLineFragment.newInstance();
    private SerialLabelParameterFragment serialLabelParameterFragment = SerialLabelParameterFragment.newInstance();
    private DateLabelParameterFragment dateParameterFragment = DateLabelParameterFragment.newInstance();
    private SerialQrParameterFragment serialQrParameterFragment = SerialQrParameterFragment.newInstance();
    private SerialBarParameterFragment serialBarParameterFragment = SerialBarParameterFragment.newInstance();
    /**
     * The order of this list is a contract: onDoubleMessageEvent shows a panel by its index (0
     * text, 1 QR, 2 box, 3 barcode, 4 line, 5 serial text, 6 date, 7 serial QR, 8 serial barcode).
     * initFragments rebuilds the list in that same order.
     */
    List<Fragment> parameterFragments = new ArrayList<>();
    private boolean isRestoring = false;
    /**
     * Each entry records one user step. The switches in onOperationChanged read the action code as
     * 0 move, 1 rotate, 2 create, 3 delete, and find the affected items again by their token ids.
     */
    private Stack<ActionTemplate> undoStack = new Stack<>();
    private Stack<ActionTemplate> redoStack = new Stack<>();
    /**
     * Holds the popped redo entry only while its switch runs, then goes back to null.
     */
    private ActionTemplate currentRedoAction = null;
    /**
     * Set to true only by the save choice in the back-press dialog; setStartTime finishes the
     * activity when it is set, so leaving waits for the save callback.
     */
    private boolean finishAfterSave = false;
    /**
     * Base64 snapshot of the content as last loaded or saved; onBackPressed compares it with the
     * live canvas to detect unsaved edits.
     */
    private String loadedContent;
    // 多选模式状态
    private boolean multiSelectMode = false;
    private int spareCounter = 0;
    /**
     * Index chosen in the upload type dialog; it is reset to 0 each time the dialog opens,
     * matching the dialog's preselected first item.
     */
    int localTypeIndex;

    // 将 viewIds 转换为 View 对象
    private List<PrintItemView> getViewsByIds(List<Long> viewIds) {
        List<PrintItemView> views = new ArrayList<>();
        for (Long viewId : viewIds) {
            if (labelView.findViewByTokenId(viewId) != null) {
                views.add(labelView.findViewByTokenId(viewId));
            }
        }
        return views;
    }

    /**
     * Marks every child of the canvas as selected. It has no effect outside multi-select mode, and
     * every child is cast to PrintItemView, so the canvas must hold only such items.
     */
    private void selectAllViews() {
        if (multiSelectMode) {
            for (int i = 0; i < labelView.getChildCount(); i++) {
                ((PrintItemView) labelView.getChildAt(i)).updateSelection(true);
            }
        }
    }

    /**
     * 清除所有选中布局
     */
    private void clearSelection() {
        // Only acts in single-select mode. In multi-select mode an existing selection survives,
        // and a newly added component joins it.
        if (!multiSelectMode) {
            labelView.hideRulers();
            List<PrintItemView> selected = getSelectedViews();
            for (PrintItemView view : selected) {
                // The rulers are hidden first so that no guide lines stay on the canvas for items
                // that are no longer selected.
                PrintItemView printItemView = (PrintItemView) view;
                printItemView.updateSelection(false);
            }
        }
    }

    // 获取所有选中布局
    private List<PrintItemView> getSelectedViews() {
        // Filters the canvas's added-item list by isActive, keeping canvas order; an empty canvas
        // gives an empty list.
        List<PrintItemView> views = labelView.getAddPrintViewList();
        List<PrintItemView> selected = new ArrayList<>();
        for (PrintItemView view : views) {
            PrintItemView printItemView = view;
            if (printItemView.isActive()) {
                selected.add(printItemView);
            }
        }
        return selected;
    }

    private void refreshExcelIndicator(AllPrintData data) {
        // Returns without touching the title when no Excel template is attached, when it has no
        // columns, or when the stored cell index is past the rows of the first column.
        if (data == null || data.getUploadExcelTemplate() == null || data.getUploadExcelTemplate().getColumnExcelEntityList() == null || data.getUploadExcelTemplate().getColumnExcelEntityList().size() <= 0) {
            return;
        }
        // Only the first column's row count is used as the total, so every column is treated as
        // having that many rows.
        ColumnExcelEntity temp = data.getUploadExcelTemplate().getColumnExcelEntityList().get(0);
        if (temp.getCellDataArrayList().size() <= data.getCellIndex()) {
            return;
        }
        // The title shows a one-based position. For example, cellIndex 2 with 10 rows reads
        // "3/10".
        setTitleWithClick((data.getCellIndex() + 1) + "/" + temp.getCellDataArrayList().size(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the list screen opens, the live canvas content is written into the
                // template, so that screen sees unsaved edits. Its result arrives in
                // onActivityResult under request code 22.
                Template template1 = template;
                template1.setContent(labelView.getUpdateData().getContentBase64());
                Intent intent = BigDataSendByActivityUtils.getTempleIntent(EditTemplateActivity.this, ExcelTemplateListShowActivity.class, template1);
                startActivityForResult(intent, 22);
            }
        });
    }

    private void showUploadTypeDialog() {
        // The choices come from LocalFileUtils. Each tap on a choice stores its index in
        // localTypeIndex until the dialog is confirmed or dismissed.
        final String localTypeDirNameArray[] = LocalFileUtils.getLocalTypeDirNameArray();
        localTypeIndex = 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.please_choose_upload_type);
        builder.setSingleChoiceItems(localTypeDirNameArray, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                localTypeIndex = i;
            }
        });
        builder.setPositiveButton(this.getString(R.string.sure), this::onUploadTypeConfirm).setNegativeButton(this.getString(R.string.cancle), EditTemplateActivity::onUploadTypeCancel);
        builder.show();
    }

    private void onUploadTypeConfirm(DialogInterface dialogInterface, int i) {
    }

    private static void onUploadTypeCancel(DialogInterface dialogInterface, int i) {
    }

    /**
     * Selects the item and then reuses the double-click handler to open the matching parameter
     * panel. A null item is ignored, so launch-only components open no panel.
     */
    private void selectAndNotify(PrintItemView item) {
        if (item != null) {
            item.updateSelection(true);
            onDoubleMessageEvent(new DoubleClickEvent(item));
        }
    }

    // 复制视图
    private PrintItemView copyView(PrintItemView item) {
        // Duplicates an item by cloning its print data and adding the clone to the canvas as a new
        // item. The instanceof chain tries types in a fixed order and returns the first match. An
        // unmatched type or a null item yields null, and callers then record nothing.
        if (item != null) {
            if (item instanceof TextLabelView) {
                TextLabelData data = ((TextLabelView) item).getData();
                TextLabelData newData = (TextLabelData) data.clone();
                return labelView.addTextLabel(newData);
            } else if (item instanceof DrawBarView) {
                DrawBarPrintData data = ((DrawBarView) item).getData();
                DrawBarPrintData newData = (DrawBarPrintData) data.clone();
                return labelView.addBarLabel(newData);
            } else if (item instanceof QrPrintView) {
                DrawQRPrintData data = ((QrPrintView) item).getData();
                DrawQRPrintData newData = data.clone();
                return labelView.addQrLabel(newData);
            } else if (item instanceof DrawGraphicView) {
                DrawGraphicPrintData data = ((DrawGraphicView) item).getData();
                DrawGraphicPrintData newData = (DrawGraphicPrintData) data.clone();
                return labelView.addImageLabel(newData);
            } else if (item instanceof LinePrintView) {
                DrawLinePrintData data = ((LinePrintView) item).getData();
                DrawLinePrintData newData = (DrawLinePrintData) data.clone();
                return labelView.addLineLabel(newData);
            } else if (item instanceof DrawBoxView) {
                DrawBoxPrintData data = ((DrawBoxView) item).getData();
                DrawBoxPrintData newData = (DrawBoxPrintData) data.clone();
                return labelView.addFigureLabel(newData);
            } else if (item instanceof DateTimePrintView) {
                DateTimePrintData data = ((DateTimePrintView) item).getData();
                DateTimePrintData newData = data.clone();
                return labelView.addDateLabel(newData);
            } else if (item instanceof SerialTextLabelView) {
                SerialLabelPrintData data = ((SerialTextLabelView) item).getData();
                SerialLabelPrintData newData = (SerialLabelPrintData) data.clone();
                return labelView.addSerialLabel(newData);
            } else if (item instanceof SerialQrLabelView) {
                SerialDrawQRPrintData data = ((SerialQrLabelView) item).getData();
                SerialDrawQRPrintData newData = (SerialDrawQRPrintData) data.clone();
                return labelView.addSerialQr(newData);
            } else if (item instanceof BarPrintView) {
                SerialBarPrintData data = ((BarPrintView) item).getData();
                SerialBarPrintData newData = (SerialBarPrintData) data.clone();
                return labelView.addSerialBar(newData);
            }
        }
        return null;
    }

    // 创建视图
    private PrintItemView createViewFromData(Object data) {
        // Adds a new canvas item from raw print data by matching the data class, for example
        // TextLabelData to addTextLabel. It is used for fresh components, undoing deletes and
        // redoing creates.
        if (data != null) {
            try {
                PrintItemView item = null;
                if (data instanceof TextLabelData) {
                    item = labelView.addTextLabel((TextLabelData) data);
                } else if (data instanceof DrawBarPrintData) {
                    item = labelView.addBarLabel((DrawBarPrintData) data);
                } else if (data instanceof DrawQRPrintData) {
                    item = labelView.addQrLabel((DrawQRPrintData) data);
                } else if (data instanceof DrawGraphicPrintData) {
                    item = labelView.addImageLabel((DrawGraphicPrintData) data);
                } else if (data instanceof DrawLinePrintData) {
                    item = labelView.addLineLabel((DrawLinePrintData) data);
                } else if (data instanceof DrawBoxPrintData) {
                    item = labelView.addFigureLabel((DrawBoxPrintData) data);
                } else if (data instanceof DateTimePrintData) {
                    item = labelView.addDateLabel((DateTimePrintData) data);
                } else if (data instanceof SerialLabelPrintData) {
                    item = labelView.addSerialLabel((SerialLabelPrintData) data);
                } else if (data instanceof SerialDrawQRPrintData) {
                    item = labelView.addSerialQr((SerialDrawQRPrintData) data);
                } else if (data instanceof SerialBarPrintData) {
                    item = labelView.addSerialBar((SerialBarPrintData) data);
                }
                // Data of an unlisted class leaves item null, so the method returns null without
                // adding anything.
                return item;
            } catch (Exception e) {
                Log.e(TAG, "addView e.toString()=" + e.toString());
            }
        }
        return null;
    }

    /**
     * Builds a blank template for a new label: an AllPrintData with the given print size, name and
     * paper type, serialised to base64 as the template content. The screen width is always set to
     * 750 here, whatever the device.
     */
    public static Template createTemplate(int width, int height, String steName, int PaperType) {
        Template template = new Template();
        AllPrintData data = new AllPrintData();
        data.setPrintWidth(width);
        data.setPrintHeight(height);
        data.setLabelName(steName);
        data.setPaperType(PaperType);
        template.setName(steName);
        data.setScreenWidth((float) 750);
        template.setContent(data.getContentBase64());
        return template;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_template;
    }

    @Override
    protected void initViews(Bundle bundle) {
        // Reset here because a recreated activity must not inherit a pending finish-after-save.
        finishAfterSave = false;
        // Registering before the canvas is built means that item events posted during setup
        // already reach the handlers below; onDestroy unregisters.
        EventBus.getDefault().register(this);
        setTitleWithBack(getString(R.string.edit), true);
        setRightIcon(R.mipmap.ic_uc_setting, this::onSettingClick);
        loadTemplate(bundle);
        // loadTemplate already finishes the activity when no template was found. This check stops
        // initViews before anything dereferences the null template.
        if (template == null) {
            ToastUtils.showLong(getResources().getText(R.string.unkown_error));
            finish();
            return;
        }
        // Snapshot used later by onBackPressed; it is taken from the template as loaded, before
        // any edit.
        loadedContent = this.template.getAllPrintData().getContentBase64();
        // Fragments are set up before the canvas is loaded, so parameterFragments is already
        // filled when the canvas touch listener or an item event runs.
        initFragments();
        rlTopShowHide.setSelected(true);
        loadLabelData(this.template.getAllPrintData());
        refreshExcelIndicator(this.template.getAllPrintData());
        // Posted so that initScale runs after layout, when rlShowHide has a screen position.
        rlShowHide.post(new Runnable() {
            @Override
            public void run() {
                initScale();
            }
        });
    }

    private void initFragments() {
        // The operation fragment replaces whatever is in flOperation, so a recreated activity does
        // not stack a second copy.
        operationFragment = EditTemplateOperationFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.flOperation, operationFragment).commit();
        moveFragment = new MoveFragment();
        moveFragment.setListener(new MoveFragment.OnMoveListener() {
            @Override
            public void onAction(int action) {
                List<PrintItemView> views = getSelectedViews();
                for (PrintItemView view : views) {
                    PrintItemView printItemView = (PrintItemView) view;
                    if (printItemView != null) {
                        ViewGroup parent = (ViewGroup) printItemView.getParent();
                        int halfDiff;
                        switch (action) {
                            // 上移
                            case 0:
                                printItemView.moveByY(-4);
                                break;
                            // 下移
                            case 1:
                                printItemView.moveByY(4);
                                break;
                            // 左移
                            case 2:
                                printItemView.moveByX(-4);
                                break;
                            // 右移
                            case 3:
                                printItemView.moveByX(4);
                                break;
                            // 左对齐
                            case 4:
                                // For an item turned 90 or 270 degrees, the visible box is the
                                // item's box turned about its centre, so its visible left edge
                                // sits half the size difference away from its x. Example: real
                                // size 200 by 100 gives halfDiff -(100-50) = -50; the centre lands
                                // at x 50, and the visible width of 100 then starts at 0.
                                halfDiff = 0;
                                if (printItemView.getAnale() == 90 || printItemView.getAnale() == 270) {
                                    int oldWidth = printItemView.getRealWidth();
                                    int oldHeight = printItemView.getRealHeight();
                                    if (oldWidth > oldHeight) {
                                        halfDiff -= (oldWidth / 2 - oldHeight / 2);
                                    } else {
                                        halfDiff += (oldHeight / 2 - oldWidth / 2);
                                    }
                                }
                                printItemView.setNewX(halfDiff);
                                break;
                            // 水平居中
                            case 5:
                                // No rotation adjustment is applied here, since a quarter turn
                                // about the centre leaves the centre in place. Example: parent 400
                                // wide, item 100 wide, x becomes 150.
                                int centerX = (parent.getWidth() - printItemView.getWidth()) / 2;
                                printItemView.setNewX(centerX);
                                break;
                            // 右对齐
                            case 6:
                                // Example: parent 400 wide, item 200 by 100 turned 90 degrees.
                                // maxX starts at 200 and gains 50, giving 250; the centre is then
                                // at 350, and the visible width of 100 ends at 400.
                                int maxX = parent.getWidth() - printItemView.getWidth();
                                if (printItemView.getAnale() == 90 || printItemView.getAnale() == 270) {
                                    int oldWidth = printItemView.getRealWidth();
                                    int oldHeight = printItemView.getRealHeight();
                                    if (oldWidth > oldHeight) {
                                        maxX += (oldWidth / 2 - oldHeight / 2);
                                    } else {
                                        maxX -= (oldHeight / 2 - oldWidth / 2);
                                    }
                                }
                                printItemView.setNewX(maxX);
                                break;
                            // 顶部对齐
                            case 7:
                                // Example: item 200 by 100 turned 90 degrees gets topY +50. Its
                                // centre is then at y 100, and the visible height of 200 starts at
                                // 0.
                                int topY = 0;
                                if (printItemView.getAnale() == 90 || printItemView.getAnale() == 270) {
                                    int oldWidth = printItemView.getRealWidth();
                                    int oldHeight = printItemView.getRealHeight();
                                    if (oldWidth > oldHeight) {
                                        topY += (oldWidth / 2 - oldHeight / 2);
                                    } else {
                                        topY -= (oldHeight / 2 - oldWidth / 2);
                                    }
                                }
                                printItemView.setNewY(topY);
                                break;
                            // 垂直居中
                            case 8:
                                // As for the horizontal centre, no rotation adjustment is needed.
                                // Example: parent 500 high, item 100 high, y becomes 200.
                                int centerY = (parent.getHeight() - printItemView.getHeight()) / 2;
                                printItemView.setNewY(centerY);
                                break;
                            // 底部对齐
                            case 9:
                                // Example: parent 500 high, item 200 by 100 turned 90 degrees.
                                // maxY starts at 400 and loses 50, giving 350; the centre is at
                                // 400, and the visible height of 200 ends at 500.
                                int maxY = parent.getHeight() - printItemView.getHeight();
                                if (printItemView.getAnale() == 90 || printItemView.getAnale() == 270) {
                                    int oldWidth = printItemView.getRealWidth();
                                    int oldHeight = printItemView.getRealHeight();
                                    if (oldWidth > oldHeight) {
                                        maxY -= (oldWidth / 2 - oldHeight / 2);
                                    } else {
                                        maxY += (oldHeight / 2 - oldWidth / 2);
                                    }
                                }
                                printItemView.setNewY(maxY);
                                break;
                            // 全选
                            case 10:
                                // This sits inside the loop over selected items, so it runs once
                                // per selected item; repeats only set the same selection again.
                                selectAllViews();
                                break;
                        }
                    }
                }
            }
        });
        componentsFragment = EditTemplateComponentsFragment.newInstance();
        // The components and move panels share flComponents, and the components panel starts
        // visible. Later code swaps them with show and hide instead of replacing, so both keep
        // their state.
        getSupportFragmentManager().beginTransaction().add(R.id.flComponents, componentsFragment).add(R.id.flComponents, moveFragment).show(componentsFragment).hide(moveFragment).commit();
        // The list is rebuilt in the fixed index order that onDoubleMessageEvent relies on. All
        // nine fragments are added to flParameter and hidden at once, so each one only needs
        // showing later.
        parameterFragments = new ArrayList<>();
        parameterFragments.add(textParameterFragment);
        parameterFragments.add(qrParameterFragment);
        parameterFragments.add(boxParameterFragment);
        parameterFragments.add(barParameterFragment);
        parameterFragments.add(lineParameterFragment);
        parameterFragments.add(serialLabelParameterFragment);
        parameterFragments.add(dateParameterFragment);
        parameterFragments.add(serialQrParameterFragment);
        parameterFragments.add(serialBarParameterFragment);
        FragmentUtils.add(getSupportFragmentManager(), parameterFragments, R.id.flParameter, 0);
        for (Fragment fragment : parameterFragments) {
            FragmentUtils.hide(fragment);
        }
    }

    private void initScale() {
        // rlShowHide's top edge on screen is read once, outside the posted runnable, and used as
        // the lower bound of the space the label can fill.
        int[] rlShowHideLoc = new int[2];
        rlShowHide.getLocationOnScreen(rlShowHideLoc);
        int rlShowHideY = rlShowHideLoc[1];
        titleBar.post(new Runnable() {
            @Override
            public void run() {
                int[] titleBarLoc = new int[2];
                titleBar.getLocationOnScreen(titleBarLoc);
                float toolsH = titleBar.getHeight();
                int titleBarY = titleBarLoc[1];
                // Visible space is the band between the bottom of the title bar and the top of
                // rlShowHide.
                float canShowH = rlShowHideY - toolsH - titleBarY;
                // Example: 800 px of visible space and a label 1000 px high give scale 0.8.
                // translateY is (1000 - 800) × 0.8 / 2 = 80, applied upward as a -80 vertical
                // offset. A label that already fits keeps scale 1 with no offset.
                float scale = canShowH / labelView.getRealHeight();
                if (scale < 1.0f) {
                    scaleLayout.setScale(scale);
                    float translateY = ((labelView.getRealHeight() - canShowH) * scale) / 2.0f;
                    scaleLayout.setScaleAndOffset(scale, translateY);
                    scaleLayout.setVerticalOffset(-translateY);
                    return;
                }
                scaleLayout.setScaleAndOffset(1.0f, 0.0f);
            }
        });
    }

    private void loadTemplate(Bundle bundle) {
        // A fresh launch reads the template from the intent; a recreated activity reads the copy
        // that onSaveInstanceState put into the bundle.
        if (bundle == null) {
            this.template = BigDataSendByActivityUtils.getTemplate(getIntent());
        } else {
            this.template = BigDataSendByActivityUtils.getTemplate(bundle);
        }
        if (template == null) {
            ToastUtils.showShort("Template null");
            finish();
        }
    }

    private void loadLabelData(AllPrintData allPrintData) {
        // Removing the old views first lets onNewIntent rebuild the canvas without leaving the
        // previous page behind. The new LabelPageView is given flContent as its container.
        flContent.removeAllViews();
        labelView = new LabelPageView(getApplicationContext(), allPrintData, this.template.getBackground(), flContent, true, true);
        labelView.initPage();

        // Shows the current zoom with one decimal, such as 0.8. Tapping the label calls
        // restoreTransform on the ScaleLayout and returns to its stored transform.
        tvScale.setText(new DecimalFormat("0.0").format(scaleLayout.getChildScale()));
        tvScale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scaleLayout.restoreTransform();
            }
        });
        scaleLayout.setOnEventUpListener(new ScaleLayout.OnScaleListener() {
            @Override
            public void onScale(float scale) {
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                tvScale.setText(decimalFormat.format(scale));
            }

            @Override
            public void onTouchUp() {
                flParameter.setVisibility(View.GONE);
                for (Fragment fragment : parameterFragments) {
                    FragmentUtils.hide(fragment);
                }
                KeyboardUtils.closeKeybord(flParameter, getApplicationContext());
                for (int i = 0; i < labelView.getChildCount(); i++) {
                    ((PrintItemView) labelView.getChildAt(i)).updateSelection(false);
                }
            }
        });
    }

    private void onSettingClick(View view) {
        // The editor closes before the settings screen opens. The live canvas content goes with
        // the template, so edits made here reach CreateEditLabelActivity.
        finish();
        Template template1 = this.template;
        template1.setContent(labelView.getUpdateData().getContentBase64());
        Intent intent = BigDataSendByActivityUtils.getTempleIntent(this, CreateEditLabelActivity.class, template1);
        startActivity(intent);
    }

    private void onAnimateTranslation(ValueAnimator valueAnimator) {
        // Both views move together by the same animated offset, so the toggle button stays
        // attached to the panel it controls.
        rlShowHide.setTranslationY((Float) valueAnimator.getAnimatedValue());
        llShowHide.setTranslationY((Float) valueAnimator.getAnimatedValue());
    }

    private void animateShowHide() {
        ValueAnimator valueAnimator;
        // When rlShowHide is selected, the panel llShowHide slides from its current offset back to
        // 0. Otherwise it slides down by its own height, out of view. Each run takes 500 ms.
        if (rlShowHide.isSelected()) {
            llShowHide.setVisibility(View.VISIBLE);
            valueAnimator = ValueAnimator.ofFloat(llShowHide.getTranslationY(), 0);
        } else {
            float toY = llShowHide.getHeight();
            valueAnimator = ValueAnimator.ofFloat(llShowHide.getTranslationY(), toY);
        }
        valueAnimator.addUpdateListener(valueAnimator1 -> onAnimateTranslation(valueAnimator1));
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The selected flag flips only when the animation ends, so the next tap animates
                // in the other direction. The top and bottom toggles and the panel are then made
                // visible or gone to match the new state.
                rlShowHide.setSelected(!rlShowHide.isSelected());
                rlTopShowHide.setSelected(rlShowHide.isSelected());
                rlShowHide.setVisibility(rlShowHide.isSelected() ? View.GONE : View.VISIBLE);
                rlTopShowHide.setVisibility(rlShowHide.isSelected() ? View.VISIBLE : View.GONE);
                llShowHide.setVisibility(rlShowHide.isSelected() ? View.GONE : View.VISIBLE);
            }
        });
        valueAnimator.setDuration(500);
        valueAnimator.start();
    }

    @Override
    public void onComponentSelected(int component) {
        // textView is never assigned. Launch-only cases copy it, so addView stays null for them.
        PrintItemView textView = null;
        isRestoring = false;
        PrintItemView addView = null;
        // The screen width stored in the page data is passed to the factories below.
        float width = labelView.getUpdateData().getScreenWidth();
        switch (component) {
            // 文本
            case 0:
                String text = getString(R.string.double_click_text_edit);
                TextLabelData textLabelData = TextLabelView.createTextData(text, width);
                addView = createViewFromData(textLabelData);
                break;
            // 条形码
            case 1:
                DrawBarPrintData barPrintData = DrawBarView.createBarcodeData("12345678", width);
                addView = createViewFromData(barPrintData);
                break;
            // 二维码
            case 2:
                DrawQRPrintData qrLabelData = QrPrintView.createDefaultData("1234");
                addView = createViewFromData(qrLabelData);
                break;
            // 图片
            case 3:
                // On API level 32 and below the storage permission is requested first, and the
                // picker opens only if it is granted. On later levels the picker opens directly.
                // The picked image returns under request code 2.
                if (Build.VERSION.SDK_INT <= 32) {
                    PermissionUtils.permission("STORAGE").callback(new PermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(@NonNull List<String> list) {
                            //储存权限通过回调
                            Intent photoPickerIntent = new Intent();
                            photoPickerIntent.setAction(Intent.ACTION_PICK);
                            photoPickerIntent.setType("image/*");
                            startActivityForResult(photoPickerIntent, 2);
                        }

                        @Override
                        public void onDenied(@NonNull List<String> list, @NonNull List<String> list1) {
                            ToastUtils.showShort(R.string.storde_denied);
                        }
                    }).request();
                } else {
                    Intent photoPickerIntent = new Intent();
                    photoPickerIntent.setAction(Intent.ACTION_PICK);
                    photoPickerIntent.setType("image/*");
                    startActivityForResult(photoPickerIntent, 2);
                }
                // Image, logo and scan components add nothing now. Their items are created when
                // the launched screen returns, in onActivityResult or showMessage.
                addView = textView;
                break;
            // Logo
            case 4:
                Intent intent = new Intent(this, LogoChooseActivity.class);
                startActivityForResult(intent, 3);
                addView = textView;
                break;
            // 线条
            case 5:
                DrawLinePrintData linePrintData = LinePrintView.createDefaultData();
                addView = createViewFromData(linePrintData);
                break;
            // 图形
            case 6:
                DrawBoxPrintData drawFigurePrintData = DrawBoxView.createDefaultData();
                addView = createViewFromData(drawFigurePrintData);
                break;
            // 日期
            case 7:
                DateTimePrintData dateTimePrintData = DateTimePrintView.createDefaultData(width);
                addView = createViewFromData(dateTimePrintData);
                break;
            // 扫码
            case 8:
                ZingUtils.startZxing(this);
                addView = textView;
                break;
            // 序列号文本
            case 9:
                SerialLabelPrintData serialLabelPrintData = SerialTextLabelView.createDefaultData(width);
                addView = createViewFromData(serialLabelPrintData);
                break;
            // 序列号二维码
            case 10:
                SerialDrawQRPrintData drawQRPrintData = SerialQrLabelView.createDefaultData();
                addView = createViewFromData(drawQRPrintData);
                break;
            // 序列号条形码
            case 11:
                SerialBarPrintData serialBarPrintData = BarPrintView.createDefaultData(width);
                addView = createViewFromData(serialBarPrintData);
                break;
        }
        // The previous selection is cleared before the new item is selected, so in single-select
        // mode only the new item stays highlighted.
        clearSelection();
        // 弹出该组件对应的参数编辑页面
        selectAndNotify(addView);
        // Only a component that produced an item is recorded as one create step. Undo will remove
        // it by token id.
        if (addView != null) {
            List<PrintItemView> createList = new ArrayList<>();
            createList.add(addView);
            undoStack.add(ActionTemplate.createCreateAction(createList));
        }
    }

    @Override
    public void showMessage(String imagePath) {
        // Adds an image item from a processed file path. Its height is fixed at 600 and its width
        // keeps the aspect ratio, so a 1200 by 800 image becomes 900 by 600. The item is placed at
        // the origin, selected, and recorded as a create step.
        int[] widthHeight = BitMapFileUtils.getImageWidthHeight(imagePath);
        DrawGraphicPrintData graphicPrintData = new DrawGraphicPrintData();
        graphicPrintData.setX(0);
        graphicPrintData.setY(0);
        graphicPrintData.setUrl(imagePath);
        graphicPrintData.setWidth(widthHeight[0] * 600 / widthHeight[1]);
        graphicPrintData.setHeight(600);
        PrintItemView printItemView = createViewFromData(graphicPrintData);
        clearSelection();
        // 弹出该组件对应的参数编辑页面
        selectAndNotify(printItemView);
        List<PrintItemView> createList = new ArrayList<>();
        createList.add(printItemView);
        undoStack.add(ActionTemplate.createCreateAction(createList));
    }

    @Override
    public void onFunctionSelected(int function) {
        // Only function codes 1 and 4 are handled; 4 opens the upload type dialog, and other codes
        // do nothing.
        switch (function) {
            case 1:
                ToastUtils.showShort("暂未实现");
                break;
            case 4:
                showUploadTypeDialog();
                break;
        }
    }

    /**
     * Attaches an Excel template to the live page data and refreshes the title counter. Text,
     * barcode and QR items bound to a different Excel id stop using Excel data, while other item
     * types are left as they are.
     */
    public void applyUploadExcelTemplate(UploadExcelTemplate uploadExcelTemplate) {
        AllPrintData allPrintData = labelView.getUpdateData();
        allPrintData.setUploadExcelTemplate(uploadExcelTemplate);
        refreshExcelIndicator(allPrintData);
        // 找到相同模板id的序号
        int excelId = uploadExcelTemplate.getId();
        for (int i = 0; i < labelView.getChildCount(); i++) {
            if (labelView.getChildAt(i) instanceof TextLabelView) {
                TextLabelView textLabelView = ((TextLabelView) labelView.getChildAt(i));
                if (excelId != textLabelView.getBaseData().getExcelId()) {
                    textLabelView.getBaseData().setUseExcelData(false);
                }
            } else if (labelView.getChildAt(i) instanceof DrawBarView) {
                DrawBarView drawBarView = ((DrawBarView) labelView.getChildAt(i));
                if (excelId != drawBarView.getBaseData().getExcelId()) {
                    drawBarView.getBaseData().setUseExcelData(false);
                }
            } else if (labelView.getChildAt(i) instanceof QrPrintView) {
                QrPrintView qrPrintView = ((QrPrintView) labelView.getChildAt(i));
                if (excelId != qrPrintView.getBaseData().getExcelId()) {
                    qrPrintView.getBaseData().setUseExcelData(false);
                }
            }
        }
    }

    @Override
    public void onOperationChanged(int oper, boolean checked) {
        // Every operation first brings back the components panel. Multi-select and the panel
        // toggle may then show the move panel again.
        getSupportFragmentManager().beginTransaction().show(componentsFragment).hide(moveFragment).commit();
        List<PrintItemView> selected = getSelectedViews();
        switch (oper) {
            // 删除
            case 0:
                // Items are removed first and then recorded in one delete step. Undo relies on the
                // step's stored print data to rebuild all of them together.
                for (PrintItemView view : selected) {
                    if (view != null) {
                        removeViewFromLabel(view);
                    }
                }
                undoStack.push(ActionTemplate.createDeleteAction(selected));
                break;
            // 放大
            case 1:
                // Resize steps are not pushed onto undoStack, so undo skips them.
                for (PrintItemView view : selected) {
                    if (view != null) {
                        view.stepResize(true);
                    }
                }
                break;
            // 缩小
            case 2:
                for (PrintItemView view : selected) {
                    if (view != null) {
                        view.stepResize(false);
                    }
                }
                break;
            // 旋转
            case 3:
                // For each rotated item, the angle before and after rotate() is stored as a pair,
                // in the same order as the selected list, so undo and redo can restore either
                // angle by position.
                List<Float[]> oldAndNewXy = new ArrayList<>();
                for (PrintItemView view : selected) {
                    if (view != null) {
                        Float[] oldAndNewAngle = new Float[2];
                        oldAndNewAngle[0] = view.getAnale();
                        view.rotate();
                        oldAndNewAngle[1] = view.getAnale();
                        oldAndNewXy.add(oldAndNewAngle);
                    }
                }
                undoStack.push(ActionTemplate.createRotationAction(selected, oldAndNewXy));
                break;
            // 多选
            case 4:
                if (checked) {
                    multiSelectMode = true;
                    getSupportFragmentManager().beginTransaction().show(moveFragment).hide(componentsFragment).commit();
                } else {
                    // Leaving multi-select keeps only the last selected item selected. With three
                    // selected, the first two are deselected and the third stays highlighted.
                    multiSelectMode = false;
                    for (int i = 0; i < selected.size(); i++) {
                        PrintItemView view = (PrintItemView) selected.get(i);
                        if (i == selected.size() - 1) {
                            view.updateSelection(true);
                        } else {
                            view.updateSelection(false);
                        }
                    }
                }
                break;
            // 撤销
            case 5:
                isRestoring = true;
                if (undoStack.size() > 0) {
                    // The step is popped before its items are looked up. If a step's items no
                    // longer exist, the pop still removes it from undoStack.
                    ActionTemplate lastAction = undoStack.pop();
                    List<PrintItemView> restoreViews = getViewsByIds(lastAction.getViewTokenId());
                    switch (lastAction.getAction()) {
                        // 创建
                        case 2:
                            // Undoing a create removes the items by token id and moves the step to
                            // redoStack, so redo can re-add them from the step's stored print
                            // data.
                            if (restoreViews != null) {
                                for (int i = 0; i < restoreViews.size(); i++) {
                                    // 删除创建操作，就是移除组件
                                    labelView.removeView(restoreViews.get(i));
                                }
                                redoStack.push(lastAction);
                            }
                            break;
                        // 删除
                        case 3:
                            // Undoing a delete rebuilds each removed item from the stored print
                            // data. These items are not looked up by id, because they are no
                            // longer on the canvas.
                            for (BasePrintData data : lastAction.getBasePrintDataList()) {
                                createViewFromData(data);
                            }
                            redoStack.push(lastAction);
                            break;
                        // 移动
                        case 0:
                            if (restoreViews != null) {
                                for (int i = 0; i < restoreViews.size(); i++) {
                                    // Element 0 and element 1 of each stored pair are applied as
                                    // the old x and y, matched to items by position.
                                    Float[] oldAndNew = lastAction.getOldXyList().get(i);
                                    PrintItemView restoreTargetView = restoreViews.get(i);
                                    restoreTargetView.setNewX(oldAndNew[0]);
                                    restoreTargetView.setNewY(oldAndNew[1]);
                                }
                                redoStack.push(lastAction);
                            }
                            break;
                        // 旋转
                        case 1:
                            if (restoreViews != null) {
                                for (int i = 0; i < restoreViews.size(); i++) {
                                    Float[] oldAndNew = lastAction.getOldAndNewRotationList().get(i);
                                    // Element 0 of each pair is the angle before rotation.
                                    restoreViews.get(i).applyRotation(oldAndNew[0]);
                                }
                                redoStack.push(lastAction);
                            }
                            break;
                    }
                } else {
                    ToastUtils.showShort(getString(R.string.step_cancel));
                }
                break;
            // 恢复
            case 6:
                isRestoring = true;
                if (redoStack.size() > 0) {
                    // Redo mirrors undo. Create re-adds from stored data, delete removes by id,
                    // move applies the new coordinates, rotate applies element 1 of each pair, and
                    // each step goes back onto undoStack.
                    currentRedoAction = redoStack.pop();
                    if (currentRedoAction != null) {
                        List<PrintItemView> narrowViews = getViewsByIds(currentRedoAction.getViewTokenId());
                        switch (currentRedoAction.getAction()) {
                            // 创建
                            case 2:
                                for (BasePrintData data : currentRedoAction.getBasePrintDataList()) {
                                    createViewFromData(data);
                                }
                                undoStack.add(currentRedoAction);
                                break;
                            // 删除
                            case 3:
                                if (narrowViews != null) {
                                    for (int i = 0; i < narrowViews.size(); i++) {
                                        PrintItemView targetView = narrowViews.get(i);
                                        labelView.removeView(targetView);
                                    }
                                    undoStack.add(currentRedoAction);
                                }
                                break;
                            // 移动
                            case 0:
                                if (narrowViews != null) {
                                    for (int i = 0; i < narrowViews.size(); i++) {
                                        PrintItemView targetView = narrowViews.get(i);
                                        Float[] newXy = currentRedoAction.getNewXyList().get(i);
                                        targetView.setNewX(newXy[0]);
                                        targetView.setNewY(newXy[1]);
                                    }
                                    undoStack.add(currentRedoAction);
                                }
                                break;
                            // 旋转
                            case 1:
                                if (narrowViews != null) {
                                    for (int i = 0; i < narrowViews.size(); i++) {
                                        PrintItemView targetView = narrowViews.get(i);
                                        Float[] oldAndNewAnde = currentRedoAction.getOldAndNewRotationList().get(i);
                                        targetView.applyRotation(oldAndNewAnde[1]);
                                    }
                                    undoStack.add(currentRedoAction);
                                }
                                break;
                        }
                        currentRedoAction = null;
                    }
                } else {
                    ToastUtils.showShort(getString(R.string.step_recovery));
                }
                break;
            // 复制
            case 7:
                // Each copy is recorded as its own create step. Copying three items pushes three
                // steps, and undo removes the copies one at a time.
                for (PrintItemView view : selected) {
                    if (view != null) {
                        PrintItemView copyedView = copyView(view);
                        if (copyedView != null) {
                            List<PrintItemView> createList = new ArrayList<>();
                            createList.add(copyedView);
                            undoStack.add(ActionTemplate.createCreateAction(createList));
                        }
                    }
                }
                break;
            // 切换移动面板
            case 8:
                // Fragment commits run asynchronously, so isHidden still reports the state from
                // before the show and hide committed at the top of this method, which lets this
                // case toggle the panels.
                if (!moveFragment.isHidden()) {
                    getSupportFragmentManager().beginTransaction().show(componentsFragment).hide(moveFragment).commit();
                } else {
                    getSupportFragmentManager().beginTransaction().show(moveFragment).hide(componentsFragment).commit();
                }
                break;
        }
    }

    /**
     * Null-safe wrapper shared by the delete operation and the delete event.
     */
    private void removeViewFromLabel(PrintItemView targetView) {
        if (targetView != null) {
            labelView.removeView(targetView);
        }
    }

    @OnClick(value = {R.id.rlShowHide})
    public void showHide() {
        // Both toggle buttons are hidden during the animation. The animation is posted so that
        // llShowHide has a measured height when its target offset is read.
        rlTopShowHide.setVisibility(View.GONE);
        rlShowHide.setVisibility(View.GONE);
        llShowHide.post(() -> animateShowHide());
    }

    @Override
    public void onParameterChanged() {
        // A parameter fragment reports that it has finished, and its container is hidden. The
        // fragments inside stay where they are until another item is shown.
        flParameter.setVisibility(View.GONE);
    }

    @Override
    public void setStartTime(long startTime) {
        // Save callback from the presenter. It stores the returned local id, writes the live
        // content into the template, makes that content the new unchanged snapshot, and tells
        // detail screens to refresh. A save started from the back-press dialog then finishes the
        // activity.
        template.setLocalId(startTime);
        template.setContent(labelView.getUpdateData().getContentBase64());
        loadedContent = template.getAllPrintData().getContentBase64();
        EventBus.getDefault().post(new LabelDetailRefreshEvent(template));
        if (finishAfterSave) {
            finish();
        }
    }

    @Override
    protected TemplateSavePresenter createPresenter() {
        return new TemplateSavePresenter(getApplicationContext(), this);
    }

    @Override
    public void setEndTime(long endTime) {
        // Stores the id the presenter returns and refreshes the unchanged snapshot, as
        // setStartTime does, but without finishing or posting an event.
        template.setId(endTime);
        template.setContent(labelView.getUpdateData().getContentBase64());
        loadedContent = template.getAllPrintData().getContentBase64();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked image is not used directly. It is first opened in UCrop with free-style
        // cropping, writing to a fixed file in the cache directory, and the crop result comes back
        // under UCrop.REQUEST_CROP.
        if (resultCode == RESULT_OK && requestCode == 2) {
            UCrop uCrop = UCrop.of(data.getData(), Uri.fromFile(new File(getCacheDir(), "SampleCropImage")));
            UCrop.Options options = new UCrop.Options();
            options.setFreeStyleCropEnabled(true);
            uCrop.withOptions(options).start(this);
        } else if (resultCode == RESULT_OK && requestCode == 22) {
            // 更新当前的下标
            int index = data.getIntExtra("excelIndex", 0);
            AllPrintData allPrintData = this.template.getAllPrintData();
            allPrintData.setCellIndex(index);
            //标题栏显示Excel当前变化的指标
            refreshExcelIndicator(allPrintData);
            labelView.refreshExcelText(index);
        } else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            Uri resultUri = UCrop.getOutput(data);
            // The cropped image's file path is handed to the presenter for processing.
            String imagePath = getPhotoFromPhotoAlbum.getRealPathFromUri(this, resultUri);
            presenter.processImage(imagePath);
        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
            if (cropError != null && !TextUtils.isEmpty(cropError.toString())) {
                ToastUtils.showShort(cropError.toString());
            }
        } else if (resultCode == RESULT_OK && requestCode == 3) {
            PicLogoEntity.LogoData selectedLogoData = (PicLogoEntity.LogoData) data.getSerializableExtra("LogoData");
            DrawGraphicPrintData graphicPrintData = new DrawGraphicPrintData();
            graphicPrintData.setX(0);
            graphicPrintData.setY(0);
            graphicPrintData.setUrl(selectedLogoData.getPicture());
            // A logo height of 0 is replaced by 1 to avoid dividing by zero. The logo gets height
            // 300 and a width that keeps its aspect ratio, so 400 by 200 becomes 600 by 300.
            int height = selectedLogoData.getHeight() == 0 ? 1 : selectedLogoData.getHeight();
            graphicPrintData.setWidth(selectedLogoData.getWidth() * 300 / height);
            graphicPrintData.setHeight(300);
            PrintItemView printItemView = createViewFromData(graphicPrintData);
            clearSelection();
            // 弹出该组件对应的参数编辑页面
            selectAndNotify(printItemView);
            List<PrintItemView> createList = new ArrayList<>();
            createList.add(printItemView);
            undoStack.add(ActionTemplate.createCreateAction(createList));

        } else if (resultCode == RESULT_OK && requestCode == 111 && data != null) {
            SweepChooseDialogFragment sweepDialog;
            final float width = labelView.getUpdateData().getScreenWidth();
            final String codedContent = data.getStringExtra("codedContent");
            sweepDialog = SweepChooseDialogFragment.newInstance(codedContent);
            sweepDialog.setSweepTypeListener(sweepType -> {
                PrintItemView currentCreateView = null;
                // A sweep type other than 0, 1 or 2 creates nothing, so only the selection is
                // cleared and nothing is recorded.
                switch (sweepType) {
                    // 文本
                    case 0:
                        TextLabelData textLabelData = TextLabelView.createTextData(codedContent, width);
                        currentCreateView = createViewFromData(textLabelData);
                        break;
                    // 条形码
                    case 1:
                        DrawBarPrintData barcodeData = DrawBarView.createBarcodeData(codedContent, width);
                        currentCreateView = createViewFromData(barcodeData);
                        break;
                    // 二维码
                    case 2:
                        DrawQRPrintData qrLabelData = QrPrintView.createDefaultData(codedContent);
                        currentCreateView = createViewFromData(qrLabelData);
                        break;
                }
                clearSelection();
                // 弹出该组件对应的参数编辑页面
                selectAndNotify(currentCreateView);
                if (currentCreateView != null) {
                    List<PrintItemView> createList1 = new ArrayList<>();
                    createList1.add(currentCreateView);
                    undoStack.add(ActionTemplate.createCreateAction(createList1));
                }
            });
            sweepDialog.show(getSupportFragmentManager(), SweepChooseDialogFragment.class.getSimpleName());
        }
    }

    @Override
    public void onBackPressed() {
        String contentBase64 = labelView.getUpdateData().getContentBase64();
        // An unchanged canvas closes at once. Any difference, even one that was later undone by
        // hand, is checked only by string comparison and brings up the save prompt.
        if (loadedContent != null && loadedContent.equals(contentBase64)) {
            finish();
        } else {
            clearSelection();
            BottomDialogFragment.BottomData bottomData = new BottomDialogFragment.BottomData();
            bottomData.setTitle(getString(R.string.change_template));
            bottomData.setFirstName(getString(R.string.save_and_exit));
            bottomData.setSecondName(getString(R.string.not_save_and_exit));
            BottomDialogFragment bottomDialogFragment = BottomDialogFragment.newInstance(bottomData);
            bottomDialogFragment.setListener(new BottomDialogFragment.OnBottomClickListener() {
                @Override
                public void onBottomClick(BottomDialogFragment.ClickType clickType) {
                    // The page data and a snapshot bitmap of the canvas are taken when a choice is
                    // tapped, so any edits made while the dialog was open are included.
                    AllPrintData updateData = labelView.getUpdateData();
                    Bitmap bitmap = ViewChangeBitmapUtils.viewConversionBitmap(labelView);
                    switch (clickType) {
                        case First:
                            //保存本地模板
                            finishAfterSave = true;
                            presenter.saveTemplate(template.getId(), template.getLocalId(), template.getName(), updateData, bitmap, template.getBackground());
                            break;
                        case Second:
                            EditTemplateActivity.this.finish();
                            break;
                    }
                }
            });
            bottomDialogFragment.show(getSupportFragmentManager(), BottomDialogFragment.class.getSimpleName());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteEvent(DeleteEvent deleteEvent) {
        // An item asked to be deleted. It is removed and recorded as a one-item delete step, which
        // undo can rebuild from the stored data.
        PrintItemView basePrintView = deleteEvent.getBasePrintView();
        if (basePrintView != null) {
            removeViewFromLabel(deleteEvent.getBasePrintView());
            List<PrintItemView> deleteList = new ArrayList<>();
            deleteList.add(basePrintView);
            undoStack.push(ActionTemplate.createDeleteAction(deleteList));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoubleMessageEvent(DoubleClickEvent event) {
        // The parameter container is made visible before the checks. The image branch hides it
        // again, because image items have no parameter fragment.
        flParameter.setVisibility(View.VISIBLE);
        if (event == null || event.getBasePrintView() == null) {
            return;
        }
        if (event.getBasePrintView() instanceof TextLabelView) {
            // showHide shows the fragment at the given index of parameterFragments and hides the
            // others, so each index must match the order set in initFragments.
            FragmentUtils.showHide(0, parameterFragments);
            textParameterFragment.showEmojiPanel();
            textParameterFragment.bindTextElement(event.getBasePrintView());
        } else if (event.getBasePrintView() instanceof QrPrintView) {
            FragmentUtils.showHide(1, parameterFragments);
            qrParameterFragment.showEmojiPanel();
            qrParameterFragment.setPrintElement(event.getBasePrintView());
        } else if (event.getBasePrintView() instanceof DrawBoxView) {
            FragmentUtils.showHide(2, parameterFragments);
            boxParameterFragment.bindBoxView(event.getBasePrintView());
        } else if (event.getBasePrintView() instanceof DrawBarView) {
            FragmentUtils.showHide(3, parameterFragments);
            barParameterFragment.resetParameterView();
            barParameterFragment.bindPrintView(event.getBasePrintView());
        } else if (event.getBasePrintView() instanceof LinePrintView) {
            FragmentUtils.showHide(4, parameterFragments);
            lineParameterFragment.bindElement(event.getBasePrintView());
        } else if (event.getBasePrintView() instanceof SerialTextLabelView) {
            FragmentUtils.showHide(5, parameterFragments);
            serialLabelParameterFragment.bindView(event.getBasePrintView());
        } else if (event.getBasePrintView() instanceof DateTimePrintView) {
            FragmentUtils.showHide(6, parameterFragments);
            dateParameterFragment.bindPrintView(event.getBasePrintView());
        } else if (event.getBasePrintView() instanceof SerialQrLabelView) {
            FragmentUtils.showHide(7, parameterFragments);
            serialQrParameterFragment.bindPrintView(event.getBasePrintView());
        } else if (event.getBasePrintView() instanceof BarPrintView) {
            FragmentUtils.showHide(8, parameterFragments);
            serialBarParameterFragment.bindElement(event.getBasePrintView());
        } else if (event.getBasePrintView() instanceof DrawGraphicView) {
            flParameter.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoubleTabCancleClick(MutilyNotChooseEvent event) {
        if (multiSelectMode) {
            event.getBasePrintView().updateSelection(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoveOverEventCallBack(MoveOverEvent event) {
        // A finished drag becomes a move step holding the old and new coordinates. The rulers
        // drawn during the drag are then hidden.
        undoStack.push(ActionTemplate.createMoveAction(event.getBasePrintView(), event.getOldXy(), event.getNewXy()));
        labelView.hideRulers();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovevent(MoveEvent event) {
        // While an item is dragged, rulers show its visible box. For 90 or 270 degrees the box is
        // turned about its centre. Example: x 10, y 20, size 200 by 100 gives diff 50, left 60,
        // top -30, right 160, bottom 170, and rulers 100 wide by 200 high.
        PrintItemView printItemView1 = event.getBasePrintView();
        if (printItemView1 != null) {
            float realX1 = printItemView1.getRealX();
            float realY1 = printItemView1.getRealY();
            Rect realRect1 = new Rect();
            realRect1.left = (int) realX1;
            realRect1.top = (int) realY1;
            int realWidth = printItemView1.getRealWidth();
            int realHeight = printItemView1.getRealHeight();
            if (printItemView1.getAnale() == 90 || printItemView1.getAnale() == 270) {
                if (realWidth > realHeight) {
                    // The halves are integer divisions, so odd sizes round down before the
                    // difference is taken.
                    float diff = (realWidth / 2 - realHeight / 2) * 1;
                    realRect1.left = (int) (realX1 + diff);
                    realRect1.top = (int) (realY1 - diff);
                    realRect1.right = realRect1.left + realHeight * 1;
                    realRect1.bottom = realRect1.top + realWidth * 1;
                } else {
                    float diff = (realHeight / 2 - realWidth / 2) * 1;
                    realRect1.left = (int) (realX1 - diff);
                    realRect1.top = (int) (realY1 + diff);
                    realRect1.right = realRect1.left + realHeight * 1;
                    realRect1.bottom = realRect1.top + realWidth * 1;
                }
                int temp = realWidth;
                realWidth = realHeight;
                realHeight = temp;   //宽高互换
            }
            labelView.showRulers(realRect1.left, realRect1.top, realWidth, realHeight);
        }
    }

    //点击选中模块
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSingleChooseClick(ChooseEvent chooseEvent) {
        // A tap on an item closes every parameter panel and the keyboard first. Editing begins
        // only on a double-click.
        flParameter.setVisibility(View.GONE);
        for (Fragment fragment : parameterFragments) {
            FragmentUtils.hide(fragment);
        }
        KeyboardUtils.closeKeybord(flParameter, getApplicationContext());
        for (int i = 0; i < labelView.getChildCount(); i++) {
            PrintItemView view = (PrintItemView) labelView.getChildAt(i);
            // The tapped item becomes selected. Others are deselected only in single-select mode,
            // so multi-select taps add to the selection.
            if (view.isJustChosen()) {
                view.updateSelection(true);
            } else if (!multiSelectMode) {
                view.updateSelection(false);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent replaces the template and rebuilds the canvas. The unchanged snapshot is
        // reset to the new content, so back press compares against it.
        this.template = BigDataSendByActivityUtils.getTemplate(intent);
        loadedContent = this.template.getAllPrintData().getContentBase64();
        loadLabelData(this.template.getAllPrintData());
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // The template is stored before the superclass call, and loadTemplate reads it back from
        // the bundle when the activity is recreated.
        BigDataSendByActivityUtils.saveTempToBundle(outState, template);
        super.onSaveInstanceState(outState);
    }

    @OnClick(value = {R.id.tv_intent, R.id.img_intent})
    public void startPreview() {
        // The live canvas content is written into the current template before the preview screen
        // opens, so unsaved edits are previewed.
        Template currentTemplate = this.template;
        currentTemplate.setContent(labelView.getUpdateData().getContentBase64());
        Intent intent = BigDataSendByActivityUtils.getTempleIntent(this, PreviewTemplateActivity.class, currentTemplate);
        startActivity(intent);
    }

    @OnClick(value = {R.id.tv_print, R.id.img_print})
    public void startPrint() {
        // Same as preview: the live content is written into the template before the print settings
        // screen opens.
        Template currentTemplate = this.template;
        currentTemplate.setContent(labelView.getUpdateData().getContentBase64());
        Intent intent = BigDataSendByActivityUtils.getTempleIntent(this, PrintSettingActivity.class, currentTemplate);
        startActivity(intent);
    }

    @OnClick(value = {R.id.tv_save, R.id.img_save})
    public void startSave() {
        // Without a login the save dialog never opens; a home page refresh event is posted
        // instead.
        if (!checkLogin()) {
            EventBus.getDefault().post(new HomePageRefreshEvent());
            return;
        }
        finishAfterSave = false;
        clearSelection();
        BottomDialogFragment.BottomData bottomData = new BottomDialogFragment.BottomData();
        bottomData.setTitle(getString(R.string.save_template));
        // Save as is offered only for a template that already has a local id. A template with no
        // local id only gets the plain save choice.
        if (this.template.getLocalId() != 0L) {
            bottomData.setSecondName(getString(R.string.other_save));
        }
        bottomData.setFirstName(getString(R.string.save));
        BottomDialogFragment bottomDialogFragment = BottomDialogFragment.newInstance(bottomData);
        bottomDialogFragment.setListener(new BottomDialogFragment.OnBottomClickListener() {
            @Override
            public void onBottomClick(BottomDialogFragment.ClickType clickType) {
                AllPrintData updateData = labelView.getUpdateData();
                Bitmap bitmap = ViewChangeBitmapUtils.viewConversionBitmap(labelView);
                switch (clickType) {
                    case First:
                        //保存本地模板
                        presenter.saveTemplate(template.getId(), template.getLocalId(), template.getName(), updateData, bitmap, template.getBackground());
                        break;
                    case Second:
                        OtherSaveDialogFragment saveDialogFragment = OtherSaveDialogFragment.newInstance(template.getName(), getString(R.string.label_name));
                        saveDialogFragment.setOnSaveListener(new OtherSaveDialogFragment.OnSaveListener() {
                            @Override
                            public void onSave(String name) {
                                //另存本地模板
                                template.setName(name);
                                presenter.saveTemplate(0L, 0L, name, updateData, bitmap, template.getBackground());
                            }
                        });
                        saveDialogFragment.show(getSupportFragmentManager(), OtherSaveDialogFragment.class.getSimpleName());
                        break;
                }
            }
        });
        bottomDialogFragment.show(getSupportFragmentManager(), BottomDialogFragment.class.getSimpleName());
    }

    /**
     * Returns the canvas's current page data; labelView must already exist.
     */
    public AllPrintData getLabelData() {
        return labelView.getUpdateData();
    }

    @Override
    public void showUpdateInfo(CheckUpdateData data) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void testImage(View view) {
        // Shows the bitmap loaded from the assets folder in testImageView.
        testImageView.setImageBitmap(loadPrintBitmap());
    }

    /**
     * 从assets目录中加载bitmap测试
     */
    private Bitmap loadPrintBitmap() {
        AssetManager am = Utils.getApp().getAssets();
        Bitmap bitmap = null;
        // The asset stream is closed by try-with-resources. A read failure is printed and null is
        // returned, leaving the image view empty.
        try (InputStream fuctionStream = am.open("print.png")) {
            bitmap = BitmapFactory.decodeStream(fuctionStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
