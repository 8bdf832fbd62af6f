/*
 * Shows one editable label page as a FrameLayout that is added into a caller-supplied parent
 * layout, sized to a target width while keeping the print height-to-width ratio. attachPage
 * computes the size and the zoom factor, then buildPage adds a background, two rulers, one element
 * view per entry in the AllPrintData lists, and four hidden guide lines. Every element view is
 * constructed with the current zoom and is indexed by its data's tokenId in printViews. The add*
 * methods append to the model and create the view, and removeView undoes both. Callers construct
 * the page, then call initPage or render before adding elements or calling showRulers.
 */
package app.label.page;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.talratra.print.label.print.view.base.PrintItemView;
import com.talratra.print.label.print.view.view.DateTimePrintView;
import com.talratra.print.label.print.view.view.DrawBarView;
import com.talratra.print.label.print.view.view.DrawBoxView;
import com.talratra.print.label.print.view.view.DrawGraphicView;
import com.talratra.print.label.print.view.view.LinePrintView;
import com.talratra.print.label.print.view.view.QrPrintView;
import com.talratra.print.label.print.view.view.BarPrintView;
import com.talratra.print.label.print.view.view.SerialTextLabelView;
import com.talratra.print.label.print.view.view.SerialQrLabelView;
import com.talratra.print.label.print.view.view.TextLabelView;
import com.talratra.print.label.utils.MathUtils;
import com.talratra.print.label.utils.SnowflakeIdUtils;
import com.talratra.print.label.view.BlueBarView;
import com.talratra.print.label.view.BlueBlockView;
import com.talratra.print.label.view.RulerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LabelPageView extends FrameLayout {


    /**
     * Model that backs the page. add*, removeView, attachPage and refreshExcelText all change it
     * in place, so the caller's AllPrintData reflects every edit.
     */
    private AllPrintData updateData;
    /**
     * Scale from stored draw units to the current on-screen width. attachPage resets it to 1 and
     * then recomputes it, and each element view gets the value that is current when it is created.
     */
    private float zoom = 1f;

    /**
     * Read by onInterceptTouchEvent. When false, the page takes every touch before its element
     * views can get it.
     */
    private boolean interceptTouch = false;

    private FrameLayout parentLayout;

    /**
     * Offset in pixels between the parent's origin and the page, which leaves room for the rulers.
     * showRulers adds it so guide positions given in page coordinates land in parent coordinates.
     */
    private int margin = 40;
    /**
     * Vertical guide lines; addSeparatorViews creates them and showRulers places them. They stay
     * null until buildPage has run.
     */
    BlueBlockView leftLine;
    BlueBlockView rightLine;
    /**
     * Horizontal guide lines, created by addEdgeLines and null until buildPage has run.
     */
    BlueBarView topLine;
    BlueBarView bottomLine;
    /**
     * Page height in pixels from the last attachPage, derived from the width and the print ratio
     * rather than read from layout.
     */
    private int realHeight;
    //背景图
    private String backgroundUrl;
    /**
     * The background image is loaded only when this is true and backgroundUrl is non-empty;
     * otherwise the page is plain white.
     */
    private boolean useBackgroundImage = false;


    //view
    private Map<Long, PrintItemView> printViews = new HashMap<>();

    /**
     * Only stores its arguments. Nothing is sized or attached until initPage or render is called.
     */
    public LabelPageView(@NonNull Context context, AllPrintData updateData, String backgroundUrl, FrameLayout parentLayout, boolean interceptTouch, boolean useBackgroundImage) {
        super(context);
        // Lets element views and their handles draw past the page bounds instead of being cut off
        // at the edge.
        setClipChildren(false);
        this.interceptTouch = interceptTouch;
        this.updateData = updateData;
        this.parentLayout = parentLayout;
        this.backgroundUrl = backgroundUrl;

        this.useBackgroundImage = useBackgroundImage;
    }

    /**
     * Adds full-screen-height vertical lines, 2 px wide, to the parent layout, not to the page,
     * hidden until showRulers moves and reveals them. Only leftLine gets a start X here.
     */
    private void addSeparatorViews() {
        leftLine = new BlueBlockView(getContext());
        rightLine = new BlueBlockView(getContext());
        RelativeLayout.LayoutParams layoutParamsLeft = new RelativeLayout.LayoutParams(2, ScreenUtils.getAppScreenHeight());
        RelativeLayout.LayoutParams layoutParamsRight = new RelativeLayout.LayoutParams(2, ScreenUtils.getAppScreenHeight());
        parentLayout.addView(leftLine, layoutParamsLeft);
        parentLayout.addView(rightLine, layoutParamsRight);
        leftLine.setX(margin + 9);
        leftLine.setY(0);
        leftLine.setVisibility(View.GONE);
        rightLine.setVisibility(View.GONE);
    }

    private void addDateLabels() {
        // A null list means the template has no elements of this kind, so nothing is created.
        if (null == updateData.getDateLabel()) return;
        for (DateTimePrintData dateTimePrintData : updateData.getDateLabel()) {
            createDateView(dateTimePrintData);
        }
    }

    private void addBarLabels() {
        if (null == updateData.getBarLabel()) return;
        for (DrawBarPrintData drawBarPrintData : updateData.getBarLabel()) {
            // For elements bound to a spreadsheet column, the cell text replaces the stored text
            // before the view is built. A null result keeps the template text.
            String excelData = resolveExcelText(drawBarPrintData);
            if (excelData != null) {
                drawBarPrintData.setText(excelData);
            }
            createBarView(drawBarPrintData);
        }


    }

    private void addFigureLabels() {
        if (null == updateData.getFigureLabel()) return;
        for (DrawBoxPrintData drawBoxPrintData : updateData.getFigureLabel()) {
            createFigureView(drawBoxPrintData);
        }

    }

    private void addImageLabels() {
        if (null == updateData.getImageLabel()) return;
        for (DrawGraphicPrintData drawGraphicPrintData : updateData.getImageLabel()) {
            createImageView(drawGraphicPrintData);
        }
    }

    private void addLineLabels() {
        if (null == updateData.getLineLabel()) return;
        for (DrawLinePrintData drawLinePrintData : updateData.getLineLabel()) {
            createLineView(drawLinePrintData);
        }

    }

    private void addQrLabels() {
        if (null == updateData.getQrLabel()) return;
        for (DrawQRPrintData drawQRPrintData : updateData.getQrLabel()) {
            String excelData = resolveExcelText(drawQRPrintData);
            if (excelData != null) {
                drawQRPrintData.setText(excelData);
            }
            createQrView(drawQRPrintData);
        }
    }

    /**
     * The ruler spans the page width plus a margin on each side and sits at the parent's origin,
     * above the page. When withMargin is false it stays in layout but is invisible.
     */
    private void addHorizontalRuler(boolean withMargin) {
        RulerView rulerView = new RulerView(getContext());
        // getWidth is the laid-out page width. On the render path, buildPage runs right after
        // addView, before layout, so this can still be zero.
        rulerView.setRuler(getWidth(), updateData.getPrintWidth(), true);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getWidth() + margin * 2, margin);
        parentLayout.addView(rulerView, layoutParams);
        rulerView.setX(0);
        rulerView.setY(0);
        rulerView.setVisibility(withMargin ? View.VISIBLE : View.INVISIBLE);
    }

    private void addTextLabels() {
        if (null == updateData.getTextLabel()) return;
        for (TextLabelData textLabelData : updateData.getTextLabel()) {
            String excelData = resolveExcelText(textLabelData);
            if (excelData != null) {
                textLabelData.setText(excelData);
            }
            createTextView(textLabelData);
        }
    }

    private void addSerialBars() {
        if (null == updateData.getSerialBar()) return;
        for (SerialBarPrintData serialBarPrintData : updateData.getSerialBar()) {
            createSerialBarView(serialBarPrintData);
        }
    }

    private void addSerialLabels() {
        if (null == updateData.getSerialLabel()) return;
        for (SerialLabelPrintData serialLabelPrintData : updateData.getSerialLabel()) {
            createSerialLabelView(serialLabelPrintData);
        }
    }

    private void addSerialQrs() {
        if (null == updateData.getSerialQr()) return;
        for (SerialDrawQRPrintData serialDrawQRPrintData : updateData.getSerialQr()) {
            createSerialQrView(serialDrawQRPrintData);
        }
    }

    /**
     * Mirror of addHorizontalRuler on the left edge: margin wide and page height plus two margins
     * tall.
     */
    private void addVerticalRuler(boolean withMargin) {
        RulerView rulerView = new RulerView(getContext());
        rulerView.setRuler(getHeight(), updateData.getPrintHeight(), false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin, margin * 2 + getHeight());
        parentLayout.addView(rulerView, layoutParams);
        rulerView.setX(0);
        rulerView.setY(0);
        rulerView.setVisibility(withMargin ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Sizes and attaches the page, then builds its content. Example: itemWidth 1000 with stored
     * draw size 0x0 and a print ratio of 0.6 gives 1000x600 and zoom 1, and the 1000x600 draw size
     * is saved into the model. With a stored draw width of 500, zoom becomes 2.0, w stays 1000 and
     * h is again 1000 times the ratio.
     */
    private void attachPage(int itemWidth, int marginDelta, boolean withMargin) {
        int w = itemWidth;
        int h;
        zoom = 1f;
        // A 0x0 draw size marks a page never laid out before. The current width becomes its
        // reference size, so later openings at another width scale from it.
        if (updateData.getDrawHeight() == 0 && updateData.getDrawWidth() == 0) {
            float whZoom = MathUtils.divide(updateData.getPrintHeight(), updateData.getPrintWidth());
            int height = (int) (w * whZoom);
            h = height;
            updateData.setDrawWidth((float) w);
            updateData.setDrawHeight(height);
        } else {
            // Float division because getDrawWidth is a float. A stored width of 0 here with a
            // non-zero height would give an infinite zoom.
            zoom = w / updateData.getDrawWidth();

            // Recomputes w from the zoom, which can lose a pixel to float rounding and truncation.
            w = (int) (updateData.getDrawWidth() * zoom);
            int height = (int) ((float) w * MathUtils.divide(updateData.getPrintHeight(), updateData.getPrintWidth()));
            h = height;
        }
        // Height always follows the print aspect ratio; the stored draw height is not read.
        realHeight = h;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, h);
        // Adds the page to the parent before building so the element views have a window, and so
        // rulers and guides added to the same parent come after it.
        parentLayout.addView(this, layoutParams);
        if (withMargin) {
            setX(margin);
            setY(margin);
        } else {
            setX(0);
            setY(0);
        }

        // With margins, the build is posted so it runs after layout, when getWidth and getHeight
        // used by the rulers hold the real page size.
        if (withMargin) {
            post(new Runnable() {
                @Override
                public void run() {
                    buildPage(withMargin);
                }
            });
        } else {
            buildPage(withMargin);
        }


    }

    /**
     * Returns the chosen row's cell value for the element's column, or null when the element is
     * not bound to the sheet or getChooseCellData finds no cell. Callers treat null as keep
     * current text.
     */
    private String resolveExcelText(BasePrintData basePrintData) {
        if (basePrintData.isUseExcelData()) {
            int columnIndex = basePrintData.getColumnIndex();
            CellData chooseCellData = updateData.getChooseCellData(columnIndex);
            if (chooseCellData != null) {
                return chooseCellData.getValue();
            }
        }
        return null;
    }

    /**
     * Loads asynchronously. The page shows no background until Glide delivers the drawable, which
     * then replaces whatever background was set before.
     */
    private void loadBackground() {
        if (!TextUtils.isEmpty(backgroundUrl) && useBackgroundImage) {
            // DiskCacheStrategy.RESOURCE keeps the decoded result on disk, and dontAnimate skips
            // the fade so the image appears at once.
            Glide.with(getContext()).load(backgroundUrl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate().into(new CustomTarget<Drawable>() {
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }

                // Runs on the main thread once the image is ready. A failed load never reaches
                // here and leaves the page without a background.
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    setBackground(resource);
                }
            });
        } else {
            setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Each create* method builds the view with the current zoom, attaches it to this page and
     * registers it by tokenId. They must run after attachPage has set zoom.
     */
    private DateTimePrintView createDateView(DateTimePrintData dateTimePrintData) {
        DateTimePrintView dateTimePrintView = new DateTimePrintView(getContext(), dateTimePrintData, zoom);
        dateTimePrintView.addToParent(this);
        registerView(dateTimePrintData, dateTimePrintView);
        return dateTimePrintView;
    }

    /**
     * Adds full-screen-width horizontal lines, 2 px tall, to the parent, hidden until showRulers.
     * Only topLine gets a start Y here.
     */
    private void addEdgeLines() {
        topLine = new BlueBarView(getContext());
        bottomLine = new BlueBarView(getContext());
        RelativeLayout.LayoutParams topLayoutParams = new RelativeLayout.LayoutParams(ScreenUtils.getAppScreenWidth(), 2);
        RelativeLayout.LayoutParams buttomLayoutParams = new RelativeLayout.LayoutParams(ScreenUtils.getAppScreenWidth(), 2);
        parentLayout.addView(topLine, topLayoutParams);
        parentLayout.addView(bottomLine, buttomLayoutParams);
        topLine.setX(0);
        topLine.setY(margin + 99);
        bottomLine.setVisibility(View.GONE);
        topLine.setVisibility(View.GONE);
    }

    /**
     * Fixed build order. Rulers and shapes come first and text last, so the element kinds attach
     * in this sequence. Guide lines are created after all elements, which is why showRulers works
     * only once a build has finished.
     */
    private void buildPage(boolean withMargin) {
        loadBackground();
        addVerticalRuler(withMargin);
        addHorizontalRuler(withMargin);
        addFigureLabels();
        addLineLabels();
        addImageLabels();
        addSerialQrs();
        addQrLabels();
        addBarLabels();
        addSerialBars();
        addSerialLabels();
        addDateLabels();
        addTextLabels();
        addSeparatorViews();
        addEdgeLines();
    }

    private BarPrintView createSerialBarView(SerialBarPrintData serialBarPrintData) {
        BarPrintView barPrintView = new BarPrintView(getContext(), serialBarPrintData, zoom);
        barPrintView.addToContainer(this);
        registerView(serialBarPrintData, barPrintView);
        return barPrintView;
    }

    private SerialTextLabelView createSerialLabelView(SerialLabelPrintData serialLabelPrintData) {
        SerialTextLabelView serialTextLabelView = new SerialTextLabelView(getContext(), serialLabelPrintData, zoom);
        serialTextLabelView.attachToGroup(this);
        registerView(serialLabelPrintData, serialTextLabelView);
        return serialTextLabelView;
    }

    private SerialQrLabelView createSerialQrView(SerialDrawQRPrintData serialDrawQRPrintData) {
        SerialQrLabelView serialQrLabelView = new SerialQrLabelView(getContext(), serialDrawQRPrintData, zoom);
        serialQrLabelView.attachToGroup(this);
        registerView(serialDrawQRPrintData, serialQrLabelView);
        return serialQrLabelView;
    }

    /**
     * Assigns a new Snowflake id when the data has none (0) and writes it back to the data, so
     * saving keeps it. Data that already has an id keeps it, and a second view with the same id
     * replaces the first in the map.
     */
    private void registerView(BasePrintData basePrintData, PrintItemView view) {
        if (basePrintData.getTokenId() == 0) {
            basePrintData.setTokenId(SnowflakeIdUtils.getInstance().nextId());
        }
        view.setTokenId(basePrintData.getTokenId());
        printViews.put(basePrintData.getTokenId(), view);
    }

    /**
     * Returns the registered element view for the id, or null when none is registered.
     */
    public PrintItemView findViewByTokenId(long tokenId) {
        if ((ViewGroup) printViews.get(tokenId) != null) {
            return printViews.get(tokenId);
        }
        return null;
    }


    /**
     * Hides whichever guide lines exist. Before buildPage has run they are null and only the
     * null-checked ones are skipped.
     */
    public void hideRulers() {
        if (bottomLine != null) {
            topLine.setVisibility(View.GONE);
        }
        if (bottomLine != null) {
            bottomLine.setVisibility(View.GONE);
        }
        if (leftLine != null) {
            leftLine.setVisibility(View.GONE);
        }
        if (rightLine != null) {
            rightLine.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the four guide lines around a box at page coordinates (centerX, centerY) with size
     * deltaX by deltaY. margin is added because the page sits margin pixels into the parent. It
     * needs buildPage to have finished, since the lines are used without null checks.
     */
    public void showRulers(float centerX, float centerY, float deltaX, float deltaY) {

        bottomLine.setVisibility(View.VISIBLE);
        topLine.setVisibility(View.VISIBLE);
        leftLine.setVisibility(View.VISIBLE);
        rightLine.setVisibility(View.VISIBLE);

        // The parent may be scaled by zooming. Screen distances are divided by this scale to get
        // parent-local lengths.
        float currentScaleX = parentLayout.getScaleX();
        int[] locations1 = new int[2];
        parentLayout.getLocationOnScreen(locations1);
        int x1 = locations1[0];
        int y1 = locations1[1];
        // Moves the line left by the parent's screen X, in unscaled units, so it starts at the
        // screen's left edge. Example: parent at screen x 100 with scale 2 gives X -50.
        topLine.setX(0 - x1 / currentScaleX);
        topLine.setY(margin + centerY);
        ViewGroup.LayoutParams layoutParams = topLine.getLayoutParams();
        // Screen width divided by scale, so the line spans the whole screen after scaling. With a
        // 1080 px screen and scale 2 that is 540.
        layoutParams.width = (int) (ScreenUtils.getScreenWidth() / currentScaleX);
        topLine.setLayoutParams(layoutParams);
        bottomLine.setX(0 - x1 / currentScaleX);
        bottomLine.setY(centerY + margin + deltaY);
        // bottomLine receives the same LayoutParams object as topLine, so both get the width set
        // above.
        bottomLine.setLayoutParams(layoutParams);

        // Same screen-edge alignment vertically. It divides the parent's screen Y by the same X
        // scale used above.
        leftLine.setY(0 - y1 / currentScaleX);
        leftLine.setX(centerX + margin);
        ViewGroup.LayoutParams layoutParams1 = leftLine.getLayoutParams();
        layoutParams1.height = (int) (ScreenUtils.getScreenHeight() / currentScaleX);
        leftLine.setLayoutParams(layoutParams1);
        rightLine.setY(0 - y1 / currentScaleX);
        rightLine.setX(centerX + margin + deltaX);
        rightLine.setLayoutParams(layoutParams1);
    }

    /**
     * Stores the chosen row index in the model, then re-reads bound text for the direct children
     * that are TextLabelView, DrawBarView or QrPrintView. Children whose resolveExcelText returns
     * null keep their current text.
     */
    public void refreshExcelText(int index) {
        updateData.setCellIndex(index);
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof TextLabelView) {
                TextLabelView textLabelView = (TextLabelView) view;
                String text = resolveExcelText(textLabelView.getData());
                if (text != null) {
                    textLabelView.setFontText(text);
                }
            } else if (view instanceof DrawBarView) {
                DrawBarView textLabelView = (DrawBarView) view;
                String text = resolveExcelText(textLabelView.getData());
                if (text != null) {
                    textLabelView.setFontText(text);
                }
            } else if (view instanceof QrPrintView) {
                QrPrintView textLabelView = (QrPrintView) view;
                String text = resolveExcelText(textLabelView.getData());
                if (text != null) {
                    textLabelView.setFontText(text);
                }
            }
        }
    }

    /**
     * Each public add* method creates the model list when it is null, appends the data and builds
     * its view, so model and page stay in step. The view joins the page immediately, so zoom must
     * already be set.
     */
    public DateTimePrintView addDateLabel(DateTimePrintData dateTimePrintData) {
        if (updateData.getDateLabel() == null) {
            updateData.setDateLabel(new ArrayList<>());
        }
        updateData.getDateLabel().add(dateTimePrintData);
        return createDateView(dateTimePrintData);
    }

    public DrawBarView addBarLabel(DrawBarPrintData drawBarPrintData) {
        if (updateData.getBarLabel() == null) {
            updateData.setBarLabel(new ArrayList<>());
        }
        updateData.getBarLabel().add(drawBarPrintData);
        return createBarView(drawBarPrintData);
    }

    public DrawBoxView addFigureLabel(DrawBoxPrintData drawBoxPrintData) {
        if (updateData.getFigureLabel() == null) {
            updateData.setFigureLabel(new ArrayList<>());
        }
        updateData.getFigureLabel().add(drawBoxPrintData);
        return createFigureView(drawBoxPrintData);
    }

    public DrawGraphicView addImageLabel(DrawGraphicPrintData drawGraphicPrintData) {
        if (updateData.getImageLabel() == null) {
            updateData.setImageLabel(new ArrayList<>());
        }
        updateData.getImageLabel().add(drawGraphicPrintData);
        return createImageView(drawGraphicPrintData);
    }

    /**
     * Returns a new list, so callers can change it freely. The order follows HashMap iteration,
     * not the order in which views were added.
     */
    public List<PrintItemView> getAddPrintViewList() {
        List<PrintItemView> lists = new ArrayList<>();
        Set<Map.Entry<Long, PrintItemView>> entries = printViews.entrySet();
        for (Map.Entry<Long, PrintItemView> entry : entries) {
            lists.add(entry.getValue());
        }
        return lists;
    }

    public LinePrintView addLineLabel(DrawLinePrintData drawLinePrintData) {
        if (updateData.getLineLabel() == null) {
            updateData.setLineLabel(new ArrayList<>());
        }
        updateData.getLineLabel().add(drawLinePrintData);
        return createLineView(drawLinePrintData);
    }


    public QrPrintView addQrLabel(DrawQRPrintData drawQRPrintData) {
        if (updateData.getQrLabel() == null) {
            updateData.setQrLabel(new ArrayList<>());
        }
        updateData.getQrLabel().add(drawQRPrintData);
        return createQrView(drawQRPrintData);
    }

    public TextLabelView addTextLabel(TextLabelData textLabelData) {
        if (updateData.getTextLabel() == null) {
            updateData.setTextLabel(new ArrayList<>());
        }
        updateData.getTextLabel().add(textLabelData);
        return createTextView(textLabelData);
    }

    public BarPrintView addSerialBar(SerialBarPrintData serialBarPrintData) {
        if (updateData.getSerialBar() == null) {
            updateData.setSerialBar(new ArrayList<>());
        }
        updateData.getSerialBar().add(serialBarPrintData);
        return createSerialBarView(serialBarPrintData);
    }

    public SerialTextLabelView addSerialLabel(SerialLabelPrintData serialLabelPrintData) {
        if (updateData.getSerialLabel() == null) {
            updateData.setSerialLabel(new ArrayList<>());
        }
        updateData.getSerialLabel().add(serialLabelPrintData);
        return createSerialLabelView(serialLabelPrintData);
    }

    public SerialQrLabelView addSerialQr(SerialDrawQRPrintData serialDrawQRPrintData) {
        if (updateData.getSerialQr() == null) {
            updateData.setSerialQr(new ArrayList<>());
        }
        updateData.getSerialQr().add(serialDrawQRPrintData);
        return createSerialQrView(serialDrawQRPrintData);
    }

    public DrawBarView createBarView(DrawBarPrintData drawBarPrintData) {
        DrawBarView drawBarView = new DrawBarView(getContext(), drawBarPrintData, zoom);
        drawBarView.addToParent(this);
        registerView(drawBarPrintData, drawBarView);
        return drawBarView;
    }


    /**
     * With interceptTouch true, FrameLayout's default lets touches reach element views. With
     * false, every event is claimed here and handled by this page's own touch handling.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (interceptTouch) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return true;
        }

    }

    public DrawBoxView createFigureView(DrawBoxPrintData drawBoxPrintData) {
        DrawBoxView figureView = new DrawBoxView(getContext(), drawBoxPrintData, zoom);
        figureView.addToParent(this);
        registerView(drawBoxPrintData, figureView);
        return figureView;
    }

    public DrawGraphicView createImageView(DrawGraphicPrintData drawGraphicPrintData) {
        DrawGraphicView imageView = new DrawGraphicView(getContext(), drawGraphicPrintData, zoom);
        imageView.addToParent(this);
        registerView(drawGraphicPrintData, imageView);
        return imageView;

    }

    public LinePrintView createLineView(DrawLinePrintData drawLinePrintData) {
        LinePrintView linePrintView = new LinePrintView(getContext(), drawLinePrintData, zoom);
        linePrintView.addToContainer(this);
        registerView(drawLinePrintData, linePrintView);
        return linePrintView;

    }

    /**
     * Besides detaching the view, drops its data from the matching model list and its tokenId from
     * printViews. The first matching instanceof branch decides which list is used.
     */
    @Override
    public void removeView(View view) {
        super.removeView(view);
        if (view instanceof TextLabelView) {
            updateData.getTextLabel().remove(((TextLabelView) view).getData());
        } else if (view instanceof QrPrintView) {
            updateData.getQrLabel().remove(((QrPrintView) view).getData());
        } else if (view instanceof DrawBoxView) {
            updateData.getFigureLabel().remove(((DrawBoxView) view).getData());
        } else if (view instanceof LinePrintView) {
            updateData.getLineLabel().remove(((LinePrintView) view).getData());
        } else if (view instanceof DrawBarView) {
            updateData.getBarLabel().remove(((DrawBarView) view).getData());
        } else if (view instanceof DrawGraphicView) {
            updateData.getImageLabel().remove(((DrawGraphicView) view).getData());
        } else if (view instanceof SerialTextLabelView) {
            updateData.getSerialLabel().remove(((SerialTextLabelView) view).getData());
        } else if (view instanceof BarPrintView) {
            updateData.getSerialBar().remove(((BarPrintView) view).getData());
        } else if (view instanceof SerialQrLabelView) {
            updateData.getSerialQr().remove(((SerialQrLabelView) view).getData());
        } else if (view instanceof DateTimePrintView) {
            updateData.getDateLabel().remove(((DateTimePrintView) view).getData());
        }
        // Unregisters by the token held in the view's data, which registerView set, so lookups
        // stop finding the removed view.
        if (view instanceof PrintItemView) {
            PrintItemView printItemView = (PrintItemView) view;
            unregisterView(printItemView.getBaseData().getTokenId());
        }

    }


    public QrPrintView createQrView(DrawQRPrintData drawQRPrintData) {
        QrPrintView qrPrintView = new QrPrintView(getContext(), drawQRPrintData, zoom);
        qrPrintView.addToContainer(this);
        registerView(drawQRPrintData, qrPrintView);
        return qrPrintView;
    }

    public TextLabelView createTextView(TextLabelData textLabelData) {
        TextLabelView textLabelView = new TextLabelView(getContext(), textLabelData, zoom);
        textLabelView.attachToGroup(this);
        registerView(textLabelData, textLabelView);
        return textLabelView;
    }

    /**
     * Fits the page to the parent's width minus a margin on each side. Example: a 1080 px parent
     * gives a 1000 px page placed at (40, 40).
     */
    private void layoutAtContainerSize() {
        attachPage(parentLayout.getWidth() - margin * 2, parentLayout.getHeight(), true);
    }

    private void unregisterView(long tokenId) {
        printViews.remove(tokenId);
    }

    /**
     * Posting onto the parent delays sizing until the parent has been measured, since getWidth and
     * getHeight are 0 before layout. This is the editing path with rulers.
     */
    public void initPage() {
        LabelPageView labelPageView = this;
        parentLayout.post(() -> labelPageView.layoutAtContainerSize());
    }

    /**
     * Synchronous path: the page is sized from the screen width minus two margins, placed at the
     * parent's origin, with rulers invisible. This suits building the page without waiting for
     * layout.
     */
    public void render() {
        attachPage(ScreenUtils.getScreenWidth() - margin * 2, 0, false);
    }

    /**
     * Valid only after attachPage has run; before that it is 0.
     */
    public int getRealHeight() {
        return realHeight;
    }

    public AllPrintData getUpdateData() {
        return updateData;
    }

    public float getZoom() {
        return zoom;
    }
}
