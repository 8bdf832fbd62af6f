/*
 * Builds the on-screen preview of a label and holds it. The view is a FrameLayout that gets
 * inserted into a host container. Its size comes from the label's print aspect ratio, and it is
 * filled with one child view per stored print item: boxes, lines, images, barcodes, QR codes,
 * serials, dates and text. Setup runs through init or initSyn, which size and attach the group;
 * addPrintView then adds the background, rulers, item views and alignment guides in a fixed order.
 * Every item view is registered in a token map and stays paired with its entry in the shared
 * AllPrintData, which the addDataAnd methods append to and removeView deletes from. The group also
 * chooses which item follows spreadsheet cell values and refreshes those values when the selected
 * row changes.
 */
package com.talratra.print.label.print.view.group;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zalvitec.excel.utils.CellData;
import com.talratra.print.label.entity.DateTimePrintData;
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
import com.talratra.print.label.print.view.base.BasePrintView;
import com.talratra.print.label.print.view.view.DateTimePrintView;
import com.talratra.print.label.print.view.view.DrawBarPrintView;
import com.talratra.print.label.print.view.view.DrawBoxPrintView;
import com.talratra.print.label.print.view.view.DrawGraphicPrintView;
import com.talratra.print.label.print.view.view.DrawLinePrintView;
import com.talratra.print.label.print.view.view.DrawQRPrintView;
import com.talratra.print.label.print.view.view.SerialBarPrintView;
import com.talratra.print.label.print.view.view.SerialLabelPrintView;
import com.talratra.print.label.print.view.view.SerialQRPrintView;
import com.talratra.print.label.print.view.view.TextPrintView;
import com.talratra.print.label.utils.MathUtils;
import com.talratra.print.label.utils.SnowflakeIdUtils;
import com.talratra.print.label.view.AlignmentHorizontalView;
import com.talratra.print.label.view.AlignmentVerticalView;
import com.talratra.print.label.view.RuleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 将控件添加在这里面，后续移动就移动这个view
 */
public class PrintLayoutViewGroup extends FrameLayout {
    /**
     * Shared label model. It holds the item lists read at setup, the stored draw size and the
     * selected spreadsheet cell index; the addDataAnd methods append to the lists and removeView
     * deletes from them.
     */
    private AllPrintData allPrintData;
    /**
     * Set in firstAddViewOnViewGroup as the preview width divided by the stored draw width. Every
     * item view receives it in its constructor, including views created after setup.
     */
    private float zoom = 1;//整个高度以及宽度的缩放比例

    /**
     * Guides for an item's left edge and, through verticalWidthView at x plus width, its right
     * edge. They are created in addVerticalAlignmentView, so both are null until addPrintView has
     * run.
     */
    AlignmentVerticalView verticalView;
    AlignmentVerticalView verticalWidthView;

    /**
     * Guides for an item's top edge and, through horizontalHeightView at y plus height, its bottom
     * edge. They are created in addHorizontalAlignmentView.
     */
    AlignmentHorizontalView horizontalView;
    AlignmentHorizontalView horizontalHeightView;

    /**
     * 当前控件是否可以移动
     */
    private boolean isCanMove = false;
    /**
     * Host container. This group, both rulers and the four guides are all added to it as siblings,
     * so their X and Y values are in its coordinates.
     */
    private FrameLayout flContent;
    /**
     * Image source that addBackGroundToView hands to Glide; an empty value falls back to a white
     * background.
     */
    private String backGround;
    /**
     * Ruler thickness in pixels. In the posted layout the group is shifted by this amount on both
     * axes so the rulers fit left of and above it, and guide positions add it to convert item
     * coordinates into host coordinates.
     */
    private int ruleSize = 40;
    private boolean isShowBackGround = false;
    /**
     * 当前高度总共有多大
     */
    private int realHeight;
    /**
     * token 与view 绑定
     */
    private Map<Long, BasePrintView> tokenAddViewHashMap = new HashMap<>();

    /**
     * Only stores the arguments; nothing is measured or attached to viewGroup until init or
     * initSyn runs.
     */
    public PrintLayoutViewGroup(@NonNull Context context, AllPrintData allPrintData,
                                String backGround, FrameLayout viewGroup,
                                boolean isCanMove, boolean isShowBackGround) {
        super(context);
        // With clipping off, item views that reach past the group's bounds are still drawn instead
        // of being cut at the edge.
        setClipChildren(false);
        this.isCanMove = isCanMove;
        this.allPrintData = allPrintData;
        this.flContent = viewGroup;
        this.backGround = backGround;
        this.isShowBackGround = isShowBackGround;
    }

    /**
     * 异步调用
     */
    public void init() {
        // Posting waits until flContent has been laid out, so getWidth and getHeight return real
        // sizes. Two ruler thicknesses come off the width: a 1080 px host leaves 1000 px for the
        // label.
        flContent.post(() -> firstAddViewOnViewGroup(flContent.getWidth() - ruleSize * 2, flContent.getHeight(), true));
    }

    /**
     * 全部部分都转换为同步执行
     */
    public void initSyn() {
        // Runs all of setup at once, using the full screen width less two ruler thicknesses. The
        // height argument is 0 because firstAddViewOnViewGroup recomputes it in both branches. In
        // this path the rulers are added but stay invisible.
        firstAddViewOnViewGroup(ScreenUtils.getScreenWidth() - ruleSize * 2, 0, false);
    }

    /**
     * 初始化时先添加view
     *
     * @param screenWidth 将预览的最大值传过来
     * @param screenHeight 将预览的最大值传过来
     * @param isCanDrawPost 是否延后到布局完成后再添加控件并显示标尺
     */
    private void firstAddViewOnViewGroup(int screenWidth, int screenHeight, boolean isCanDrawPost) {
        // Resetting zoom makes the first-time branch below build its views at scale 1.
        zoom = 1;
        //设定高度
        if (allPrintData.getDrawHeight() == 0 && allPrintData.getDrawWidth() == 0) {
            float hwRatio = MathUtils.divide(allPrintData.getPrintHeight(), allPrintData.getPrintWidth());
            // Example: a width of 1000 and a 60 by 40 print give a ratio near 0.667 and a height
            // of about 666 px; those two numbers are saved as the draw size.
            screenHeight = (int) (screenWidth * hwRatio);//按照比例计算下
            allPrintData.setDrawWidth(screenWidth);
            allPrintData.setDrawHeight(screenHeight);
        } else {
            // A stored draw size means the label was laid out before, so zoom maps it onto the
            // current width. A stored width of 500 on a 1000 px preview gives zoom 2, and item
            // views scale their saved geometry by that value.
            zoom = (float) screenWidth / allPrintData.getDrawWidth();
            // This yields roughly the same width again, possibly a pixel off from truncation. The
            // height comes from the print ratio, not from the stored draw height.
            screenWidth = (int) (allPrintData.getDrawWidth() * zoom);
            float hwRatio = MathUtils.divide(allPrintData.getPrintHeight(), allPrintData.getPrintWidth());
            screenHeight = (int) (screenWidth * hwRatio);
        }
        // Saved so getRealHeight can report the height actually used for this group's layout.
        realHeight = screenHeight;
        LayoutParams layoutParams = new LayoutParams(screenWidth, screenHeight);


        //添加FrameLayout到容器中
        flContent.addView(this, layoutParams);
        // In the posted layout the group sits one ruler thickness right and down, leaving the top
        // and left strips for the rulers. In the immediate layout it sits at the origin.
        if (isCanDrawPost) {
            setX(ruleSize);
            setY(ruleSize);
        } else {
            setX(0);
            setY(0);
        }
        //添加打印区域控件
        if (isCanDrawPost) {
            // Posting on this group defers item creation until the group itself has been measured,
            // so the rulers get non-zero sizes from getWidth and getHeight.
            post(new Runnable() {
                @Override
                public void run() {
                    addPrintView(isCanDrawPost);
                }
            });
        } else {
            // In the immediate path the views are built in the same call, before any layout pass
            // has happened.
            addPrintView(isCanDrawPost);
        }
    }

    /**
     * 第一次addview到view结构中
     *
     * @param isCanPost true 显示标尺 否则标尺不可见
     */
    private void addPrintView(boolean isCanPost) {
        // Children are added in a fixed sequence. In a FrameLayout a later child draws over
        // earlier ones and receives touches first, so text ends up above barcodes, boxes and
        // images. The guides are added last, to the host rather than to this group.
        addBackGroundToView();

        //添加标尺
        firstAddVerticalRuleView(isCanPost);
        firstAddHorizontalRuleView(isCanPost);

        //添加各种标签
        firstAddDrawBoxPrintView();
        firstAddDrawLinePrintView();
        firstAddDrawGraphicPrintView();
        firstAddSerialQrPrintView();
        firstAddDrawQRPrintView();
        firstAddDrawBarPrintView();
        firstAddSerialBrPrintView();
        firstAddSerialLabelPrintView();
        firstAddDatePrintView();
        //放在最后添加
        firstAddPrintTextView();

        //addVerticalAlignmentView
        addVerticalAlignmentView();

        //addHorizontalAlignmentView
        addHorizontalAlignmentView();
    }

    /**
     * Creates both vertical guides as 2 px wide lines as tall as the app screen, hidden by
     * default. Their X and Y values are replaced each time setAlignmentViewXy shows them.
     */
    private void addVerticalAlignmentView() {
        verticalView = new AlignmentVerticalView(getContext());
        verticalWidthView = new AlignmentVerticalView(getContext());

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(2, ScreenUtils.getAppScreenHeight());
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(2, ScreenUtils.getAppScreenHeight());
        // The guides live in flContent instead of this group, so they can run past the label into
        // the ruler margin and beyond.
        flContent.addView(verticalView,layoutParams);
        flContent.addView(verticalWidthView,layoutParams1);

        verticalView.setX(ruleSize + 9);
        verticalView.setY(0);
        verticalView.setVisibility(View.GONE);
        verticalWidthView.setVisibility(View.GONE);
    }

    /**
     * Horizontal counterpart: two 2 px tall lines as wide as the app screen, hidden until
     * setAlignmentViewXy positions and shows them.
     */
    private void addHorizontalAlignmentView() {
        horizontalView = new AlignmentHorizontalView(getContext());
        horizontalHeightView = new AlignmentHorizontalView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.getAppScreenWidth(), 2);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ScreenUtils.getAppScreenWidth(), 2);
        flContent.addView(horizontalView,layoutParams);
        flContent.addView(horizontalHeightView,layoutParams1);

        horizontalView.setX(0);
        horizontalView.setY(ruleSize + 99);
        horizontalHeightView.setVisibility(View.GONE);
        horizontalView.setVisibility(View.GONE);

    }

    /**
     * Hides the guides. The null checks let this run before addPrintView has created them.
     */
    public void hideAlignmentView() {
        if (horizontalHeightView != null) {
            horizontalView.setVisibility(View.GONE);
        }
        if (horizontalHeightView != null) {
            horizontalHeightView.setVisibility(View.GONE);
        }
        if (verticalView != null) {
            verticalView.setVisibility(View.GONE);
        }
        if (verticalWidthView != null) {
            verticalWidthView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示对齐辅助线，并按控件的位置与大小摆放
     */
    public void setAlignmentViewXy(float x, float y, float width, float height) {
        // Requires addPrintView to have run, because the four guides are used without null checks.
        // x, y, width and height are in this group's coordinates; ruleSize is added because the
        // posted layout shifts the group by that amount inside flContent.
        horizontalHeightView.setVisibility(View.VISIBLE);
        horizontalView.setVisibility(View.VISIBLE);
        verticalView.setVisibility(View.VISIBLE);
        verticalWidthView.setVisibility(View.VISIBLE);

        // flContent may be scaled as a whole. Its X scale is used for both axes to turn screen
        // pixels into host units.
        float zoom = flContent.getScaleX();
        int location[] = new int[2];

        // The host's screen position lets the guides start at the screen edge. For example, a host
        // at screen x 200 with scale 2 gives each horizontal guide an X of -100 and a width of
        // half the screen width in unscaled units.
        flContent.getLocationOnScreen(location);
        int realX = location[0];
        int realY = location[1];

        //横向
        horizontalView.setX(0 - realX / zoom);
        horizontalView.setY(ruleSize + y);
        // This same LayoutParams object is then set on horizontalHeightView, so both horizontal
        // guides share one width.
        ViewGroup.LayoutParams layoutParams = horizontalView.getLayoutParams();
        layoutParams.width = (int) (ScreenUtils.getScreenWidth() / zoom);
        horizontalView.setLayoutParams(layoutParams);

        horizontalHeightView.setX(0 - realX / zoom);
        // Second horizontal guide, on the item's bottom edge, which is y plus height.
        horizontalHeightView.setY(y + ruleSize + height);
        horizontalHeightView.setLayoutParams(layoutParams);


        //竖向
        verticalView.setY(0 - realY / zoom);
        verticalView.setX( ruleSize + x);

        // The vertical guides mirror this with the screen height and the Y position, and both
        // share layoutParams2.
        ViewGroup.LayoutParams layoutParams2 = verticalView.getLayoutParams();
        layoutParams2.height = (int) (ScreenUtils.getScreenHeight() / zoom);
        verticalView.setLayoutParams(layoutParams2);

        verticalWidthView.setY(0 - realY / zoom);
        verticalWidthView.setX(x + ruleSize + width);
        verticalWidthView.setLayoutParams(layoutParams2);
    }

    /**
     * Uses a white fill when there is no image source or showing it is turned off. Otherwise Glide
     * loads the image asynchronously and sets it as this group's own background, stretched to the
     * group's bounds; until the load completes, no background is set.
     */
    private void addBackGroundToView() {
        //添加背景图
        if (TextUtils.isEmpty(backGround) || !isShowBackGround) {
            //不显示背景图就直接改变背景
            setBackgroundColor(Color.WHITE);
        } else {
            Glide.with(getContext()).load(backGround)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .dontAnimate()
                    .into(new CustomTarget<Drawable>() {

                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            setBackground(resource);
                        }

                        // Nothing is reset when the request is cleared, so the last loaded
                        // drawable stays as the background.
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
        }
    }

    private void addBackGround(int screenWidth, int screenHeight, int ruleSize, String backGround) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, screenHeight);
        //设置背景图片
        ImageView view = new ImageView(getContext());
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        flContent.addView(view, layoutParams);
        view.setX(ruleSize);
        view.setY(ruleSize);

        if (TextUtils.isEmpty(backGround)) {
            view.setBackgroundColor(Color.WHITE);
        } else {
            Glide.with(getContext()).load(backGround)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .dontAnimate()
                    .into(view);
        }
    }


    /**
     * 第一次添加纵向标尺
     *
     * @param isCanPost true 显示标尺 否则标尺不可见
     */
    private void firstAddVerticalRuleView(boolean isCanPost) {
        // Vertical ruler at the host's origin. It is ruleSize wide and spans the group's height
        // plus one ruler thickness above and below. It receives the on-screen height and the print
        // height, with false for the vertical direction. getHeight is only non-zero after layout,
        // which the posted path waits for.
        RuleView ruleView = new RuleView(getContext());
        ruleView.setRealSize(getHeight(), allPrintData.getPrintHeight(), false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ruleSize, ruleSize * 2 + (int) getHeight());
        flContent.addView(ruleView, layoutParams);
        ruleView.setX(0);
        ruleView.setY(0);
        // In the immediate path the ruler is still added but is INVISIBLE, so it keeps its space
        // without being drawn.
        ruleView.setVisibility(isCanPost ? VISIBLE : INVISIBLE);
    }

    /**
     * 第一次添加横向标尺
     *
     * @param isCanPost true 显示标尺 否则标尺不可见
     */
    private void firstAddHorizontalRuleView(boolean isCanPost) {
        // Horizontal ruler, also at the origin: it is ruleSize tall and spans the group's width
        // plus a ruler thickness on each side. It is given the on-screen width, the print width
        // and true.
        RuleView ruleView = new RuleView(getContext());
        ruleView.setRealSize(getWidth(), allPrintData.getPrintWidth(), true);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) getWidth() + ruleSize * 2, ruleSize);
        flContent.addView(ruleView, layoutParams);
        ruleView.setX(0);
        ruleView.setY(0);
        ruleView.setVisibility(isCanPost ? VISIBLE : INVISIBLE);
    }

    /**
     * Text items take a cell value only if their stored flag already asks for spreadsheet data;
     * unlike barcodes and QR codes, the flag is not forced on here. A null list adds nothing.
     */
    private void firstAddPrintTextView() {
        if (allPrintData.getTextLabel() == null) {
            return;
        }
        for (TextLabelData textLabelData : allPrintData.getTextLabel()) {
            // A null result keeps the text saved in the data.
            String excelString = getExcelString(textLabelData);
            if (excelString != null) {
                textLabelData.setText(excelString);
            }
            addPrintTextView(textLabelData);
        }
    }

    /**
     * 添加文本标签
     *
     * @param textLabelData 文本数据
     */
    public TextPrintView addPrintTextView(TextLabelData textLabelData) {
        // Builds the view at the current zoom and lets it attach itself to this group through
        // addViewOnParent, then registers its token. allPrintData is left untouched, so new items
        // should go through addDataAndPrintTextView.
        TextPrintView textPrintView = new TextPrintView(getContext(), textLabelData, zoom);
        textPrintView.addViewOnParent(this);
        addTokenToView(textLabelData, textPrintView);
        return textPrintView;
    }

    /**
     * 添加打印文本标签
     *
     * @param textLabelData 文本数据
     */
    public TextPrintView addDataAndPrintTextView(TextLabelData textLabelData) {
        // The list is created lazily because a loaded label may have none. The data is appended
        // before the view is built so that the model and the views stay paired, and removeView
        // undoes both.
        if (allPrintData.getTextLabel() == null) {
            allPrintData.setTextLabel(new ArrayList<>());
        }
        allPrintData.getTextLabel().add(textLabelData);
        return addPrintTextView(textLabelData);
    }

    /**
     * The same pattern holds for every item type: a null list is skipped, otherwise one view is
     * built per entry, in list order.
     */
    private void firstAddDrawBoxPrintView() {
        if (allPrintData.getFigureLabel() == null) {
            return;
        }
        for (DrawBoxPrintData drawBoxPrintData : allPrintData.getFigureLabel()) {
            addDrawBoxPrintView(drawBoxPrintData);
        }
    }

    /**
     * 添加画框框view
     *
     * @param drawBoxPrintData 画框框
     */
    public DrawBoxPrintView addDrawBoxPrintView(DrawBoxPrintData drawBoxPrintData) {
        // Box, line, image, barcode, QR, serial and date views all follow the same three steps:
        // construct at zoom, attach, register the token.
        DrawBoxPrintView drawBoxPrintView = new DrawBoxPrintView(getContext(), drawBoxPrintData, zoom);
        drawBoxPrintView.addViewOnParent(this);
        addTokenToView(drawBoxPrintData, drawBoxPrintView);
        return drawBoxPrintView;
    }


    /**
     * 添加画框框view 并添加数据到打印数据中
     *
     * @param drawBoxPrintData 画框框
     */
    public DrawBoxPrintView addDataAndDrawBoxPrintView(DrawBoxPrintData drawBoxPrintData) {
        // Appends to the figure list before building, like the other addDataAnd methods.
        if (allPrintData.getFigureLabel() == null) {
            allPrintData.setFigureLabel(new ArrayList<>());
        }
        allPrintData.getFigureLabel().add(drawBoxPrintData);
        return addDrawBoxPrintView(drawBoxPrintData);
    }

    private void firstAddDrawLinePrintView() {
        if (allPrintData.getLineLabel() == null) {
            return;
        }
        for (DrawLinePrintData drawLinePrintData : allPrintData.getLineLabel()) {
            addDrawLinePrintView(drawLinePrintData);
        }
    }

    /**
     * 添加画线框view
     *
     * @param drawLinePrintData 画线框数据
     */
    public DrawLinePrintView addDrawLinePrintView(DrawLinePrintData drawLinePrintData) {
        DrawLinePrintView drawLinePrintView = new DrawLinePrintView(getContext(), drawLinePrintData, zoom);
        drawLinePrintView.addViewOnParent(this);
        addTokenToView(drawLinePrintData, drawLinePrintView);
        return drawLinePrintView;
    }

    /**
     * 添加画线框view
     *
     * @param drawLinePrintData 画线框数据
     */
    public DrawLinePrintView addDataAndDrawLinePrintView(DrawLinePrintData drawLinePrintData) {
        if (allPrintData.getLineLabel() == null) {
            allPrintData.setLineLabel(new ArrayList<>());
        }
        allPrintData.getLineLabel().add(drawLinePrintData);
        return addDrawLinePrintView(drawLinePrintData);
    }

    /**
     * Each barcode is switched into spreadsheet mode on load, so its text is replaced whenever the
     * selected row has a value in its column. chooseExcelView can turn this off later.
     */
    private void firstAddDrawBarPrintView() {
        if (allPrintData.getBarLabel() == null) {
            return;
        }
        for (DrawBarPrintData drawBarPrintData : allPrintData.getBarLabel()) {
            drawBarPrintData.setUseExcelData(true);
            String excelString = getExcelString(drawBarPrintData);
            if (excelString != null) {
                drawBarPrintData.setText(excelString);
            }
            addDrawBarPrintView(drawBarPrintData);
        }
    }

    /**
     * 添加bar条形码
     *
     * @param drawBarPrintData 条形码数据
     */
    public DrawBarPrintView addDrawBarPrintView(DrawBarPrintData drawBarPrintData) {
        DrawBarPrintView drawBarPrintView = new DrawBarPrintView(getContext(), drawBarPrintData, zoom);
        drawBarPrintView.addViewOnParent(this);
        addTokenToView(drawBarPrintData, drawBarPrintView);
        return drawBarPrintView;
    }

    /**
     * 添加bar条形码 并添加数据到打印数据中
     *
     * @param drawBarPrintData 条形码数据
     */
    public DrawBarPrintView addDataAndDrawBarPrintView(DrawBarPrintData drawBarPrintData) {
        if (allPrintData.getBarLabel() == null) {
            allPrintData.setBarLabel(new ArrayList<>());
        }
        allPrintData.getBarLabel().add(drawBarPrintData);
        return addDrawBarPrintView(drawBarPrintData);
    }

    private void firstAddDrawQRPrintView() {
        if (allPrintData.getQrLabel() == null) {
            return;
        }
        // QR codes are forced into spreadsheet mode on load in the same way as barcodes.
        for (DrawQRPrintData drawQRPrintData : allPrintData.getQrLabel()) {
            drawQRPrintData.setUseExcelData(true);
            String excelString = getExcelString(drawQRPrintData);
            if (excelString != null) {
                drawQRPrintData.setText(excelString);
            }
            addDrawQRPrintView(drawQRPrintData);
        }
    }

    /**
     * 添加二维码
     *
     * @param drawQRPrintData 二维码数据
     */
    public DrawQRPrintView addDrawQRPrintView(DrawQRPrintData drawQRPrintData) {
        DrawQRPrintView drawQRPrintView = new DrawQRPrintView(getContext(), drawQRPrintData, zoom);
        drawQRPrintView.addViewOnParent(this);
        addTokenToView(drawQRPrintData, drawQRPrintView);
        return drawQRPrintView;
    }

    /**
     * 添加二维码，并添加到storage
     *
     * @param drawQRPrintData 二维码数据
     */
    public DrawQRPrintView addDataAndDrawQRPrintView(DrawQRPrintData drawQRPrintData) {
        if (allPrintData.getQrLabel() == null) {
            allPrintData.setQrLabel(new ArrayList<>());
        }
        allPrintData.getQrLabel().add(drawQRPrintData);
        return addDrawQRPrintView(drawQRPrintData);
    }

    /**
     * Images, boxes, lines, serials and dates never read spreadsheet cells, so updateExcelView
     * leaves them alone.
     */
    private void firstAddDrawGraphicPrintView() {
        if (allPrintData.getImageLabel() == null) {
            return;
        }
        for (DrawGraphicPrintData drawGraphicPrintData : allPrintData.getImageLabel()) {
            addDrawGraphicPrintView(drawGraphicPrintData);
        }
    }

    /**
     * 添加图片
     *
     * @param drawGraphicPrintData 图片信息
     */
    public DrawGraphicPrintView addDrawGraphicPrintView(DrawGraphicPrintData drawGraphicPrintData) {
        DrawGraphicPrintView drawGraphicPrintView = new DrawGraphicPrintView(getContext(), drawGraphicPrintData, zoom);
        drawGraphicPrintView.addViewOnParent(this);
        addTokenToView(drawGraphicPrintData, drawGraphicPrintView);
        return drawGraphicPrintView;
    }

    /**
     * 添加图片 添加到存储中
     *
     * @param drawGraphicPrintData 图片数据
     */
    public DrawGraphicPrintView addDataAndDrawGraphicPrintView(DrawGraphicPrintData drawGraphicPrintData) {
        if (allPrintData.getImageLabel() == null) {
            allPrintData.setImageLabel(new ArrayList<>());
        }
        allPrintData.getImageLabel().add(drawGraphicPrintData);
        return addDrawGraphicPrintView(drawGraphicPrintData);
    }

    private void firstAddSerialLabelPrintView() {
        if (allPrintData.getSerialLabel() == null) {
            return;
        }
        for (SerialLabelPrintData serialLabelPrintData : allPrintData.getSerialLabel()) {
            addSerialLabelPrintView(serialLabelPrintData);
        }
    }

    /**
     * 添加序列数
     *
     * @param serialLabelPrintData 序列数据
     */
    private SerialLabelPrintView addSerialLabelPrintView(SerialLabelPrintData serialLabelPrintData) {
        // Private; external callers add serial items through addDataAndSerialLabelPrintView, which
        // also records the data.
        SerialLabelPrintView serialLabelPrintView = new SerialLabelPrintView(getContext(), serialLabelPrintData, zoom);
        serialLabelPrintView.addViewOnParent(this);
        addTokenToView(serialLabelPrintData, serialLabelPrintView);
        return serialLabelPrintView;
    }

    /**
     * 添加序列数
     *
     * @param serialLabelPrintData 序列数据
     */
    public SerialLabelPrintView addDataAndSerialLabelPrintView(SerialLabelPrintData serialLabelPrintData) {
        if (allPrintData.getSerialLabel() == null) {
            allPrintData.setSerialLabel(new ArrayList<>());
        }
        allPrintData.getSerialLabel().add(serialLabelPrintData);
        return addSerialLabelPrintView(serialLabelPrintData);
    }

    /**
     * Serial QR items are built in list order. They are not in spreadsheet mode and are skipped by
     * updateExcelView and chooseExcelView.
     */
    private void firstAddSerialQrPrintView() {
        if (allPrintData.getSerialQr() == null) {
            return;
        }
        for (SerialDrawQRPrintData serialDrawQRPrintData : allPrintData.getSerialQr()) {
            addSerialQrPrintView(serialDrawQRPrintData);
        }
    }

    /**
     * 添加序列二维码
     */
    private SerialQRPrintView addSerialQrPrintView(SerialDrawQRPrintData serialDrawQRPrintData) {
        SerialQRPrintView serialQRPrintView = new SerialQRPrintView(getContext(), serialDrawQRPrintData, zoom);
        serialQRPrintView.addViewOnParent(this);
        addTokenToView(serialDrawQRPrintData, serialQRPrintView);
        return serialQRPrintView;
    }

    /**
     * 添加序列二维码
     * 这里是添加到存储中
     */
    public SerialQRPrintView addDataAndSerialQrPrintView(SerialDrawQRPrintData serialDrawQRPrintData) {
        if (allPrintData.getSerialQr() == null) {
            allPrintData.setSerialQr(new ArrayList<>());
        }
        allPrintData.getSerialQr().add(serialDrawQRPrintData);
        return addSerialQrPrintView(serialDrawQRPrintData);
    }

    /**
     * Serial barcodes follow the same load path as serial QR codes.
     */
    private void firstAddSerialBrPrintView() {
        if (allPrintData.getSerialBar() == null) {
            return;
        }
        for (SerialBarPrintData serialBarPrintData : allPrintData.getSerialBar()) {
            addSerialBrPrintView(serialBarPrintData);
        }
    }

    /**
     * 添加序列bar
     */
    private SerialBarPrintView addSerialBrPrintView(SerialBarPrintData serialBarPrintData) {
        SerialBarPrintView serialBarPrintView = new SerialBarPrintView(getContext(), serialBarPrintData, zoom);
        serialBarPrintView.addViewOnParent(this);
        addTokenToView(serialBarPrintData, serialBarPrintView);
        return serialBarPrintView;
    }

    /**
     * 添加序列bar 并将数据添加到存储中
     */
    public SerialBarPrintView addDataAndSerialBrPrintView(SerialBarPrintData serialBarPrintData) {
        if (allPrintData.getSerialBar() == null) {
            allPrintData.setSerialBar(new ArrayList<>());
        }
        allPrintData.getSerialBar().add(serialBarPrintData);
        return addSerialBrPrintView(serialBarPrintData);
    }

    private void firstAddDatePrintView() {
        if (allPrintData.getDateLabel() == null) {
            return;
        }
        for (DateTimePrintData dateTimePrintData : allPrintData.getDateLabel()) {
            addDateTimePrintView(dateTimePrintData);
        }
    }

    private DateTimePrintView addDateTimePrintView(DateTimePrintData dateTimePrintData) {
        DateTimePrintView dateTimePrintView = new DateTimePrintView(getContext(), dateTimePrintData, zoom);
        dateTimePrintView.addViewOnParent(this);
        addTokenToView(dateTimePrintData, dateTimePrintView);
        return dateTimePrintView;
    }

    /**
     * Dates use the same append-then-build path as the other item types.
     */
    public DateTimePrintView addDataAndDateTimePrintView(DateTimePrintData dateTimePrintData) {
        if (allPrintData.getDateLabel() == null) {
            allPrintData.setDateLabel(new ArrayList<>());
        }
        allPrintData.getDateLabel().add(dateTimePrintData);
        return addDateTimePrintView(dateTimePrintData);
    }

    /**
     * Removes the child first, then deletes its data object from the matching list in
     * allPrintData, then drops its token. This keeps the view tree, the model and the token map in
     * step. List removal goes by object equality, so it removes the first entry equal to the
     * view's data.
     */
    @Override
    public void removeView(View view) {
        super.removeView(view);
        if (view instanceof TextPrintView) {
            allPrintData.getTextLabel().remove(((TextPrintView) view).getData());
        } else if (view instanceof DrawQRPrintView) {
            allPrintData.getQrLabel().remove(((DrawQRPrintView) view).getData());
        } else if (view instanceof DrawBoxPrintView) {
            allPrintData.getFigureLabel().remove(((DrawBoxPrintView) view).getData());
        } else if (view instanceof DrawLinePrintView) {
            allPrintData.getLineLabel().remove(((DrawLinePrintView) view).getData());
        } else if (view instanceof DrawBarPrintView) {
            allPrintData.getBarLabel().remove(((DrawBarPrintView) view).getData());
        } else if (view instanceof DrawGraphicPrintView) {
            allPrintData.getImageLabel().remove(((DrawGraphicPrintView) view).getData());
        } else if (view instanceof SerialLabelPrintView) {
            allPrintData.getSerialLabel().remove(((SerialLabelPrintView) view).getData());
        } else if (view instanceof SerialBarPrintView) {
            allPrintData.getSerialBar().remove(((SerialBarPrintView) view).getData());
        } else if (view instanceof SerialQRPrintView) {
            allPrintData.getSerialQr().remove(((SerialQRPrintView) view).getData());
        } else if (view instanceof DateTimePrintView) {
            allPrintData.getDateLabel().remove(((DateTimePrintView) view).getData());
        }
        // Any print view, whichever list it came from, is removed from the token map using the
        // token stored on its data.
        if (view instanceof BasePrintView) {
            removeToken(((BasePrintView) view).getBaseData().getTokenId());
        }
    }

    /**
     * 将token与view添加到view中
     *
     * @param basePrintView 打印控件
     * @param basePrintData 打印数据
     */
    private void addTokenToView(BasePrintData basePrintData, BasePrintView basePrintView) {
        // A token of 0 marks data that was never registered, so a fresh snowflake id is written
        // onto the data; a loaded item keeps its saved id. The view receives the same id. A second
        // view with an equal id replaces the first in the map.
        if (basePrintData.getTokenId() == 0) {
            basePrintData.setTokenId(SnowflakeIdUtils.getInstance().nextId());
        }
        basePrintView.setTokenId(basePrintData.getTokenId());
        tokenAddViewHashMap.put(basePrintData.getTokenId(), basePrintView);
    }

    /**
     * Called only from removeView, after the view has left the group.
     */
    private void removeToken(long tokenId) {
        tokenAddViewHashMap.remove(tokenId);
    }

    /**
     * The scale set during setup, 1 for a first-time layout, so other code can place views
     * consistently with the ones built here.
     */
    public float getZoom() {
        return zoom;
    }


    /**
     * Returns the very model object this group edits, so it reflects every add and remove made so
     * far.
     */
    public AllPrintData getUpdateData() {
        return allPrintData;
    }

    /**
     * 获取已经添加的view
     *
     * @param tokenId token
     */
    public BasePrintView getAddPrintView(long tokenId) {
        // Returns null for a token that was never registered or has been removed.
        ViewGroup queryView = tokenAddViewHashMap.get(tokenId);
        if (queryView != null) {
            return (BasePrintView) tokenAddViewHashMap.get(tokenId);
        }
        return null;
    }

    /**
     * Builds a new list in HashMap iteration order, which is not the order the views were added or
     * drawn. Changing the returned list leaves the map unchanged.
     */
    public List<BasePrintView> getAddPrintViewList() {
        List<BasePrintView> printViewList = new ArrayList<>();
        for (Map.Entry<Long, BasePrintView> basePrintViewEntry : tokenAddViewHashMap.entrySet()) {
            printViewList.add(basePrintViewEntry.getValue());
        }
        return printViewList;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When moving is off, every touch is intercepted, so no item view receives it and the
        // gesture goes to this group's own onTouchEvent. When moving is on, the FrameLayout
        // default lets children handle touches.
        if (isCanMove) {
            return super.onInterceptTouchEvent(event);
        } else {
            return true;
        }
    }

    /**
     * 更新组中所有的view
     *
     * @param excelIndex 选择值
     */
    public void updateExcelView(int excelIndex) {
        // The new row index is stored first because getExcelString reads cells through
        // allPrintData. Only text, barcode and QR children are refreshed, and only those in
        // spreadsheet mode with a cell in their column change; all others keep their current text.
        allPrintData.setCellIndex(excelIndex);
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof TextPrintView) {
                String excelString = getExcelString(((TextPrintView) view).getData());
                if (excelString != null) {
                    ((TextPrintView) view).setFontText(excelString);
                }
            } else if (view instanceof DrawBarPrintView) {
                String excelString = getExcelString(((DrawBarPrintView) view).getData());
                if (excelString != null) {
                    ((DrawBarPrintView) view).setFontText(excelString);

                }
            } else if (view instanceof DrawQRPrintView) {
                String excelString = getExcelString(((DrawQRPrintView) view).getData());
                if (excelString != null) {
                    ((DrawQRPrintView) view).setFontText(excelString);
                }
            }
        }
    }

    /**
     * 选择单个view作为excel的内容，其他的都取消使用excel
     *
     * @param chooseView 选择的view
     */
    public void chooseExcelView(BasePrintView chooseView) {
        // Clears the spreadsheet flag on every text, barcode and QR child, then sets it on
        // chooseView alone, so afterwards only that item follows the selected row. chooseView must
        // not be null, and any BasePrintView is accepted.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof TextPrintView) {
                ((TextPrintView) view).getData().setUseExcelData(false);
            } else if (view instanceof DrawBarPrintView) {
                ((DrawBarPrintView) view).getData().setUseExcelData(false);
            } else if (view instanceof DrawQRPrintView) {
                ((DrawQRPrintView) view).getData().setUseExcelData(false);
            }
        }
        //单独将当前控件设置为true
        chooseView.getBaseData().setUseExcelData(true);
    }

    /**
     * 获取excel的值
     *
     * @param basePrintData 打印数据信息
     */
    private String getExcelString(BasePrintData basePrintData) {
        // Returns a cell value only when the item is in spreadsheet mode and allPrintData has a
        // cell for the item's column. Otherwise it returns null, which every caller treats as
        // keeping the current text.
        if (basePrintData.isUseExcelData()) {
            int columnIndex = basePrintData.getColumnIndex();
            CellData chooseCellData = allPrintData.getChooseCellData(columnIndex);
            if (chooseCellData != null) {
                return chooseCellData.getValue();
            }
        }
        return null;
    }

    /**
     * Pixel height computed at setup from the preview width and the print ratio. It is 0 before
     * init or initSyn; with init, it stays 0 until the posted setup has run.
     */
    public int getRealHeight() {
        return realHeight;
    }
}
