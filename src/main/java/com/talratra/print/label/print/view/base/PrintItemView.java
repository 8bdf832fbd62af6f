/*
 * Android view for one movable, resizable and rotatable item on a label canvas, bound to a
 * BasePrintData model it keeps in sync. Dragging the view (onTouchEvent) or its width and height
 * handles (resizeTouchListener) goes through setNewX/setNewY and setNewWidth/setNewHeight. These
 * move or size the view and then write zoom-divided coordinates back into baseData. Choosing,
 * deleting, moving and finishing a move are reported as EventBus events. Subclasses supply the
 * view to resize and react through applyWidth/applyHeight. getViewX/getViewY turn the stored model
 * position back into view coordinates.
 */
package com.talratra.print.label.print.view.base;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.ColorRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.talratra.print.label.entity.event.ChooseEvent;
import com.talratra.print.label.entity.event.DeleteEvent;
import com.talratra.print.label.entity.event.MoveEvent;
import com.talratra.print.label.entity.event.MoveOverEvent;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.print.data.BasePrintData;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

/**
 * 所有的测量，对于90 270 的情况，宽高对调，位置偏移宽高差的一半
 */
public abstract class PrintItemView<T extends BasePrintData> extends RelativeLayout {

    public static int defaultHandleSize = ConvertUtils.dp2px(12f);
    private View inflatedView;
    private ConstraintLayout lineLayout;
    private View leftLine;
    private View rightLine;
    private View topLine;
    private View bottomLine;
    private Button heightButton;
    private Button widthButton;
    private Button deleteButton;
    private FrameLayout contentFrame;
    private boolean selected = false;
    private boolean borderEnabled = true;
    /**
     * Scale between model units and view pixels: updateModelX/Y divide view coordinates by it, and
     * getViewX/getViewY multiply by it.
     */
    private float zoom = 1f;
    /**
     * Set true when ACTION_UP lands on an unselected item, and cleared by the next updateSelection
     * call; read through isJustChosen.
     */
    private boolean justChosen = false;
    /**
     * These are the smallest sizes a handle drag can reach. Only resizeTouchListener enforces
     * them; changeViewSize, setNewWidth, setNewHeight and stepResize do not.
     */
    int limitMinWidth = ConvertUtils.dp2px(36f);
    int limitMinHeight = ConvertUtils.dp2px(36f);
    /**
     * When true, each handle drag copies the dragged dimension into the other one, so the resize
     * view stays square.
     */
    private boolean heightEqualsWidth = false;
    /**
     * When true, handle drags keep the height-to-width ratio captured at ACTION_DOWN. It is
     * applied after the heightEqualsWidth rule, so it wins if both are set.
     */
    private boolean scaleHeightWidth = false;
    private boolean heightHandleVisible = true;
    private boolean widthHandleVisible = true;
    /**
     * Item position saved at drag ACTION_DOWN and compared at ACTION_UP to decide whether a
     * MoveOverEvent is posted.
     */
    private float[] lastPosition = new float[2];
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Only double taps trigger an action here, by calling onItemDoubleTap. Events reach the
     * detector through onContainerTouch.
     */
    GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            onItemDoubleTap();
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return super.onDoubleTapEvent(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapUp(e);
        }
    });
    float pendingX = 0;
    float pendingY = 0;
    float pendingWidth = 0;
    float pendingHeight = 0;
    /**
     * Raw touch coordinate minus the current width or height at handle ACTION_DOWN. On ACTION_MOVE
     * the size then becomes the starting size plus the finger's travel.
     */
    float touchStartX;
    float touchStartY;
    float aspectRatio = 1f;
    /**
     * Finger position minus item position at drag ACTION_DOWN, in the parent's unscaled units.
     * ACTION_MOVE subtracts it so the grabbed point stays under the finger.
     */
    float dragOffsetX;
    float dragOffsetY;
    float dragMaxX;
    float dragMaxY;
    float lastX;
    float lastY;
    float addMinY;
    float addMaxY;
    float addMinX;
    float addMaxX;
    int maxParentWidth;
    int maxParentHeight;
    private PositionChangeListener positionListener;
    private long tokenId;
    protected T baseData;

    /**
     * Converts a view x into a model x. For rotate codes 1 and 3 the stored x is shifted by half
     * the width-height difference, computed with integer halves and truncated, then divided by
     * zoom. Example: content 200x100, rotate 1, zoom 2, x 100 gives 100 + (100 - 50) = 150, stored
     * as 75.
     */
    public void updateModelX(float x) {
        //当旋转90  或270度的时候 ，相当于对换了长宽，显示的区域会位移宽高差的一半
        //所以 model的存储的位置要反向偏移同样的位移
        if (baseData.getRotate() == 1 ||
                baseData.getRotate() == 3) {
            int realWidth = getRealWidth();
            int realHeight = getRealHeight();
            if (realWidth > realHeight) {
                x = x + (realWidth / 2 - realHeight / 2);
            } else {
                x = x - (realHeight / 2 - realWidth / 2);
            }
            x = (int) x;
        }

        baseData.setX(x / getZoom());
    }

    /**
     * Shifts by a pixel delta through setNewX, so the model and the position listener see the
     * change as well.
     */
    public void moveByX(int dx) {
        setNewX(getX() + dx);
    }

    /**
     * Same correction as updateModelX with the opposite sign, measured with
     * getContentWidth/getContentHeight. For 200x100 content at rotate 1, y 100 becomes 50 before
     * dividing by zoom.
     */
    public void updateModelY(float y) {
        if (this.baseData.getRotate() == 1 ||
                this.baseData.getRotate() == 3) {
            int realWidth = getContentWidth();
            int realHeight = getContentHeight();
            if (realWidth > realHeight) {
                y = y - (realWidth / 2 - realHeight / 2);
            } else {
                y = y + (realHeight / 2 - realWidth / 2);
            }
            y = (int) y;
        }

        this.baseData.setY(y / getZoom());
    }

    public void moveByY(int dy) {
        setNewY(getY() + dy);
    }

    public PrintItemView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Grows or shrinks both sides by exactly 15 px from the measured size of the resize view, not
     * its requested size; for example 120x80 becomes 135x95. setNewWidth/setNewHeight then copy
     * the sizes to every layer.
     */
    public void stepResize(boolean expand) {
        ViewGroup.LayoutParams layoutParams = getChangeSizeView().getLayoutParams();
        if (expand) {
            layoutParams.width = getChangeSizeView().getWidth() + 15;
            layoutParams.height = getChangeSizeView().getHeight() + 15;
        } else {
            layoutParams.width = getChangeSizeView().getWidth() - 15;
            layoutParams.height = getChangeSizeView().getHeight() - 15;
        }
        setNewWidth(layoutParams.width);
        setNewHeight(layoutParams.height);
        applyWidth(layoutParams.width);
        applyHeight(layoutParams.height);
    }


    /**
     * Inflates the border, handle and content layout once, wires the handle, delete and container
     * touch listeners, and adds the layout as this view's child.
     */
    private void initViews() {
        setClipChildren(false);
        // Inflated without a parent, so the root's own layout params are dropped; it is attached
        // with WRAP_CONTENT params below.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.view_print_view, null);
        leftLine = inflate.findViewById(R.id.leftLine);
        topLine = inflate.findViewById(R.id.topLine);
        rightLine = inflate.findViewById(R.id.rightLine);
        bottomLine = inflate.findViewById(R.id.bottomLine);
        lineLayout = inflate.findViewById(R.id.clLine);
        contentFrame = inflate.findViewById(R.id.realContent);

        heightButton = inflate.findViewById(R.id.btHeight);
        widthButton = inflate.findViewById(R.id.btWidth);
        deleteButton = inflate.findViewById(R.id.btDelete);

        heightButton.setOnTouchListener(resizeTouchListener);
        widthButton.setOnTouchListener(resizeTouchListener);
        deleteButton.setOnTouchListener((View v, MotionEvent event) -> onDeleteTouch(v, event));
        // The container listener returns false, so after the gesture detector sees an event,
        // onTouchEvent still runs and handles dragging.
        setOnTouchListener((View v, MotionEvent event) -> onContainerTouch(v, event));

        addView(inflate, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        inflatedView = inflate;
        // Posted because getWidth and getHeight are 0 until the first layout pass; running
        // afterward places the handles on the measured edges.
        post(new Runnable() {
            @Override
            public void run() {
                layoutHandles(getWidth(), getHeight());
            }
        });
    }

    /**
     * Consumes every event on the delete button, so a press there does not start a drag of the
     * item. A DeleteEvent is posted only on ACTION_UP.
     */
    private boolean onDeleteTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            EventBus.getDefault().post(new DeleteEvent((PrintItemView<BasePrintData>) this));
        }
        return true;
    }


    protected void onLayoutReady() {

    }

    /**
     * The width handle is centred on the right edge and the height handle on the bottom edge. The
     * delete button is pushed up and left by ConvertUtils.dp2px(8f). For example, a 200x100 box with a 24x24
     * handle puts the width handle at (188, 38).
     */
    protected void layoutHandles(int parentWidth, int parentHeight) {
        widthButton.setX(parentWidth - widthButton.getWidth() / 2);
        widthButton.setY(parentHeight / 2 - widthButton.getHeight() / 2);
        heightButton.setX(parentWidth / 2 - widthButton.getWidth() / 2);
        heightButton.setY(parentHeight - widthButton.getHeight() / 2);
        deleteButton.setX(-ConvertUtils.dp2px(8f));
        deleteButton.setY(-ConvertUtils.dp2px(8f));
    }

    /**
     * Recolours the four border lines with one colour resource; their visibility is left as it is.
     */
    public void setBorderColor(@ColorRes int res) {
        leftLine.setBackgroundResource(res);
        rightLine.setBackgroundResource(res);
        topLine.setBackgroundResource(res);
        bottomLine.setBackgroundResource(res);
    }

    /**
     * Sets the same height on the subclass's resize view, the content frame and this item view, in
     * that order, and lets the subclass react through applyHeight. This view must already have
     * layout params, as it does once added to a parent, for the last step to have something to
     * update.
     */
    public void setNewHeight(int height) {

        ViewGroup.LayoutParams layoutParams = getChangeSizeView().getLayoutParams();
        layoutParams.height = height;
        getChangeSizeView().setLayoutParams(layoutParams);
        applyHeight(layoutParams.height);
        contentFrame.getLayoutParams().height = height;
        contentFrame.setLayoutParams(contentFrame.getLayoutParams());

        ViewGroup.LayoutParams layoutParams1 = getLayoutParams();
        layoutParams1.height = height;
        setLayoutParams(layoutParams1);
    }

    /**
     * Width counterpart of setNewHeight: the same three layers in the same order, with the same
     * need for existing layout params.
     */
    public void setNewWidth(int width) {

        ViewGroup.LayoutParams layoutParams = getChangeSizeView().getLayoutParams();
        layoutParams.width = width;
        getChangeSizeView().setLayoutParams(layoutParams);
        applyWidth(layoutParams.width);
        contentFrame.getLayoutParams().width = width;
        contentFrame.setLayoutParams(contentFrame.getLayoutParams());

        ViewGroup.LayoutParams layoutParams1 = getLayoutParams();
        layoutParams1.width = width;
        setLayoutParams(layoutParams1);
    }

    /**
     * Moves the view, stores the zoom- and rotation-corrected x in the model, then passes the view
     * x (not the model x) to the listener.
     */
    public void setNewX(float x) {
        setX(x);
        updateModelX(x);
        if (positionListener != null) {
            positionListener.onXChanged(x);
        }
    }

    /**
     * Moves the view vertically, stores the corrected model y, then reports the view y to the
     * listener.
     */
    public void setNewY(float y) {
        setY(y);
        updateModelY(y);
        if (positionListener != null) {
            positionListener.onYChanged(y);
        }
    }

    /**
     * Sets width then height through setNewWidth/setNewHeight, then calls applyWidth/applyHeight
     * again with the same values.
     */
    public void changeViewSize(int width, int height) {
        setNewWidth(width);
        setNewHeight(height);
        applyWidth(width);
        applyHeight(height);
    }

    /**
     * Shows or hides all border lines at once, whatever the selection state. The stored flag also
     * makes updateSelection show borders only while the item is selected and the flag is set.
     */
    public void setBorderVisible(boolean visible) {
        this.borderEnabled = visible;
        leftLine.setVisibility(visible ? View.VISIBLE : View.GONE);
        topLine.setVisibility(borderEnabled ? View.VISIBLE : View.GONE);
        rightLine.setVisibility(borderEnabled ? View.VISIBLE : View.GONE);
        bottomLine.setVisibility(borderEnabled ? View.VISIBLE : View.GONE);
        lineLayout.setVisibility(borderEnabled ? View.VISIBLE : View.GONE);
    }

    public void setHeightHandleVisible(boolean heightHandleVisible) {
        this.heightHandleVisible = heightHandleVisible;
        heightButton.setVisibility(heightHandleVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Makes the two handles mutually exclusive: showing the width handle hides the height handle
     * and the reverse. Both flags are stored for updateSelection.
     */
    public void setWidthHandleVisible(boolean widthHandleVisible) {
        this.widthHandleVisible = widthHandleVisible;
        this.heightHandleVisible = !widthHandleVisible;
        widthButton.setVisibility(widthHandleVisible ? View.VISIBLE : View.INVISIBLE);
        heightButton.setVisibility(widthHandleVisible ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Steps rotation through 0, 90, 180, 270 and back to 0. It then rewrites the model position,
     * because the half-difference offset depends on whether the rotate code is 1 or 3.
     */
    public void rotate() {

        float newRotation = getRotation() + 90f;
        if (newRotation >= 360f) {
            newRotation = 0f;
        }
        applyRotation(newRotation);
        updateModelX(getRealX());
        updateModelY(getRealY());
    }

    /**
     * Rotates the view and maps the angle to the model's rotate code 0 to 3. Matching is exact, so
     * any other angle, such as 45, rotates the view but leaves the code unchanged.
     */
    public void applyRotation(float angle){
        setRotation(angle);
        if (angle == 0f) {
            baseData.setRotate(0);
        } else if (angle == 90.f) {
            baseData.setRotate(1);
        } else if (angle == 180) {
            baseData.setRotate(2);
        } else if (angle == 270) {
            baseData.setRotate(3);
        }
    }

    /**
     * Shared by both handle buttons, which are told apart by view id. ACTION_DOWN records the
     * start point and ratio. ACTION_MOVE computes the new size, applies the minimum, square and
     * ratio rules, and pushes the size to every layer and to the handles. It always returns true,
     * so the handle keeps receiving the gesture.
     */
    public View.OnTouchListener resizeTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    View parent = (View) getParent();
                    ViewGroup.LayoutParams layoutParams = getChangeSizeView().getLayoutParams();
                    // Height over width of the requested size, e.g. 200x100 gives 0.5. It stays 1
                    // when the requested width is not positive (zero, MATCH_PARENT or
                    // WRAP_CONTENT), so no division by zero occurs.
                    aspectRatio = 1f;
                    if (layoutParams.width > 0) {
                        aspectRatio = (float) layoutParams.height / layoutParams.width;
                    }
                    if (v.getId() == R.id.btWidth) {
                        // Example: width 200 and finger down at raw x 500 give 300, so a move to
                        // raw x 540 yields width 240.
                        touchStartX = event.getRawX() - getChangeSizeView().getWidth();
                        // At 90 or 270 degrees the handle moves along the screen's other axis, so
                        // raw y drives the width here and raw x drives the height below.
                        if (getAnale() == 90 || getAnale() == 270) {
                            touchStartX = event.getRawY() - getChangeSizeView().getWidth();
                        }
                    }
                    if (v.getId() == R.id.btHeight) {
                        touchStartY = event.getRawY() - getChangeSizeView().getHeight();
                        if (getAnale() == 90 || getAnale() == 270) {
                            touchStartY = event.getRawX() - getChangeSizeView().getHeight();
                        }
                    }
                    if (isHeightEqualsWidth()) {
                        maxParentHeight = parent.getHeight();
                        maxParentWidth = parent.getWidth();
                        if (maxParentHeight >= maxParentWidth) {
                            maxParentHeight = maxParentWidth;
                        } else {
                            maxParentWidth = maxParentHeight;
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    ViewGroup.LayoutParams layoutParams = getChangeSizeView().getLayoutParams();
                    if (v.getId() == R.id.btWidth) {
                        int width = (int) (event.getRawX() - touchStartX);
                        if (getAnale() == 90 || getAnale() == 270) {
                            width = (int) (event.getRawY() - touchStartX);
                        }
                        // Clamps to the minimum before the square and ratio rules, so a derived
                        // height follows the clamped width.
                        if (width < getLimitMinWidth()) {
                            width = getLimitMinWidth();
                        }
                        if (isHeightEqualsWidth()) {
                            layoutParams.height = width;
                        }
                        if (scaleHeightWidth) {
                            // Example: ratio 0.5 and width 240 give height 120. This runs after
                            // the square rule, so it takes precedence.
                            layoutParams.height = (int) (width * aspectRatio);
                        }
                        layoutParams.width = width;
                        if (positionListener != null) {
                            positionListener.onWidthChanged(layoutParams.width);
                        }
                    }
                    if (v.getId() == R.id.btHeight) {
                        int height = (int) (event.getRawY() - touchStartY);
                        if (getAnale() == 90 || getAnale() == 270) {
                            height = (int) (event.getRawX() - touchStartY);
                        }
                        if (height < getLimitMinHeight()) {
                            height = getLimitMinHeight();
                        }
                        if (isHeightEqualsWidth()) {
                            layoutParams.width = height;
                        }
                        layoutParams.height = height;
                        if (positionListener != null) {
                            positionListener.onHeightChanged(layoutParams.height);
                        }

                        if (scaleHeightWidth) {
                            // Inverse of the width case: ratio 0.5 and height 60 give width 120.
                            // The listener above received only the dragged height, not this
                            // derived width.
                            layoutParams.width = (int) (height / aspectRatio);
                        }
                    }
                    // A negative requested height, such as WRAP_CONTENT, is replaced by the
                    // measured height, so the value pushed to every layer is a real pixel size.
                    int newHeight = layoutParams.height;
                    if (layoutParams.height < 0) {
                        newHeight = getHeight();
                    }
                    setNewHeight(newHeight);
                    setNewWidth(layoutParams.width);
                    applyHeight(newHeight);
                    // Handles are placed from the new requested size, since no layout pass has
                    // measured it yet.
                    layoutHandles(layoutParams.width, newHeight);
                    // When rotated, the model offset depends on the new size, so the model
                    // position is recomputed from the unchanged view position.
                    if (getAnale() == 90 || getAnale() == 270) {
                        setNewX(getX());
                        setNewY(getY());
                    }
                    break;
                }
            }
            return true;
        }


    };

    private boolean onContainerTouch(View view, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return false;
    }

    /**
     * Called after the resize view has its new width, so a subclass can resize its own content to
     * match.
     */
    public abstract void applyWidth(int width);

    public abstract void applyHeight(int height);

    /**
     * Returns the view rotation in degrees unchanged; callers compare it exactly to 90 and 270.
     */
    public float getAnale() {
        float rotation = getRotation();
        return rotation;
    }

    public T getBaseData() {
        return baseData;
    }

    /**
     * Subclasses return the view whose layout params the handles and size setters edit; its
     * requested size is the starting point of each drag resize.
     */
    protected abstract View getChangeSizeView();

    public int getLimitMinHeight() {
        return limitMinHeight;
    }

    public int getLimitMinWidth() {
        return limitMinWidth;
    }

    public FrameLayout getRealContainer() {
        return contentFrame;
    }

    /**
     * Measured content frame height, which is 0 before the first layout pass; updateModelX relies
     * on it for the rotation offset.
     */
    public int getRealHeight() {
        return contentFrame.getHeight();
    }

    public int getRealWidth() {
        return contentFrame.getWidth();
    }

    public float getRealX() {
        return getX();
    }

    public float getRealY() {
        return getY();
    }

    public long getTokenId() {
        return tokenId;
    }

    /**
     * Inverse of updateModelX: multiplies the model x by zoom and, for rotate codes 1 and 3,
     * applies the opposite half-difference shift using content sizes. Example: model x 75, zoom 2,
     * content 200x100 at rotate 1 gives 150 - 50 = 100.
     */
    public float getViewX() {
        float viewX = baseData.getX() * getZoom();
        //这里需要偏移宽高差的一半
        if (baseData.getRotate() == 1 || baseData.getRotate() == 3) {
            int realWidth = getContentWidth();
            int realHeight = getContentHeight();
            if (realWidth > realHeight) {
                viewX = viewX - (realWidth / 2 - realHeight / 2);
            } else {
                viewX = viewX + (realHeight / 2 - realWidth / 2);
            }
            viewX = (int) viewX;
        }
        return viewX;
    }

    public abstract int getContentHeight();

    public abstract int getContentWidth();

    /**
     * Inverse of updateModelY: for 200x100 content at rotate 1, a scaled y of 50 becomes 50 + 50 =
     * 100.
     */
    public float getViewY() {
        float viewY = baseData.getY() * getZoom();
        if (baseData.getRotate() == 1 || baseData.getRotate() == 3) {
            int realWidth = getContentWidth();
            int realHeight = getContentHeight();
            if (realWidth > realHeight) {
                viewY = viewY + (realWidth / 2 - realHeight / 2);
            } else {
                viewY = viewY - (realHeight / 2 - realWidth / 2);
            }
            viewY = (int) viewY;
        }
        return viewY;
    }


    public float getZoom() {
        return zoom;
    }

    public boolean isActive() {
        return selected;
    }

    public boolean isJustChosen() {
        return justChosen;
    }

    /**
     * Borders use GONE while handles and the delete button use INVISIBLE, so hidden handles keep
     * their place in the layout. Borders need both selection and borderEnabled; each handle needs
     * selection and its own visibility flag.
     */
    public void updateSelection(boolean selected) {
        this.selected = selected;
        justChosen = false;
        leftLine.setVisibility(selected && borderEnabled ? View.VISIBLE : View.GONE);
        topLine.setVisibility(selected && borderEnabled ? View.VISIBLE : View.GONE);
        rightLine.setVisibility(selected && borderEnabled ? View.VISIBLE : View.GONE);
        bottomLine.setVisibility(selected && borderEnabled ? View.VISIBLE : View.GONE);
        lineLayout.setVisibility(selected && borderEnabled ? View.VISIBLE : View.GONE);
        heightButton.setVisibility(selected && heightHandleVisible ? View.VISIBLE : View.INVISIBLE);
        widthButton.setVisibility(selected && widthHandleVisible ? View.VISIBLE : View.INVISIBLE);
        deleteButton.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }

    public boolean isHeightEqualsWidth() {
        return heightEqualsWidth;
    }

    /**
     * Drags the whole item. Raw screen coordinates are divided by the grandparent view's scaleX to
     * get the parent's unscaled units, so the view needs two ancestors. DOWN saves the position
     * and grab offset. MOVE repositions through setNewX/setNewY and posts MoveEvent. UP chooses an
     * unselected item and posts MoveOverEvent if the position changed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        getLayoutParams();
        View parentParent = (View) getParent().getParent();
        float viewScale = parentParent.getScaleX();

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (!selected) {
                    justChosen = true;
                    EventBus.getDefault().post(new ChooseEvent((PrintItemView<BasePrintData>) this));
                }
                Float[] xy = {getX(), getY()};
                Float[] xy2 = {lastPosition[0], lastPosition[1]};
                // Compares against the position saved at DOWN; the MoveOverEvent carries both the
                // old and the new position. Either way the event is consumed.
                if (xy2[0].floatValue() != xy[0].floatValue() || xy2[1].floatValue() != xy[1].floatValue()) {
                    EventBus.getDefault().post(new MoveOverEvent((PrintItemView<BasePrintData>) this, xy2, xy));
                    return true;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Example: scale 2, raw x 500 and a grab offset of 50 place the item at 250 - 50 =
                // 200.
                float[] moveOffset = {event.getRawX() / viewScale, event.getRawY() / viewScale};
                float left = moveOffset[0] - dragOffsetX;
                float right = moveOffset[1] - dragOffsetY;
                setNewX(left);
                setNewY(right);
                EventBus.getDefault().post(new MoveEvent((PrintItemView<BasePrintData>) this));
                return true;
            case MotionEvent.ACTION_DOWN:
                lastPosition[0] = getX();
                lastPosition[1] = getY();
                float[] moveOffset1 = {event.getRawX() / viewScale, event.getRawY() / viewScale};
                this.dragOffsetX = moveOffset1[0] - getX();
                this.dragOffsetY = moveOffset1[1] - getY();
                View parent = (View) getParent();
                this.dragMaxX = parent.getWidth() - getRealContainer().getWidth() + this.addMaxX;
                this.dragMaxY = parent.getHeight() - getRealContainer().getHeight() + this.addMaxY;
                this.lastX = 0.f + this.addMinX;
                this.lastY = 0.f + this.addMinY;
                return true;
            default:
                return true;
        }
    }

    public abstract void onItemDoubleTap();

    public void setAddMaxX(float addMaxX) {
        this.addMaxX = addMaxX;
    }

    public void setAddMaxY(float addMaxY) {
        this.addMaxY = addMaxY;
    }

    public void setAddMinX(float addMinX) {
        this.addMinX = addMinX;
    }

    public void setAddMinY(float addMinY) {
        this.addMinY = addMinY;
    }

    public void setHeightEqualsWidth(boolean heightEqualsWidth) {
        this.heightEqualsWidth = heightEqualsWidth;
    }

    public void setLimitMinHeight(int limitMinHeight) {
        this.limitMinHeight = limitMinHeight;
    }

    public void setLimitMinWidth(int limitMinWidth) {
        this.limitMinWidth = limitMinWidth;
    }

    public void setOnPositionChangeListener(PositionChangeListener positionListener) {
        this.positionListener = positionListener;
    }

    public void setScaleHeightWidth(boolean scaleHeightWidth) {
        this.scaleHeightWidth = scaleHeightWidth;
    }

    public void setTokenId(long tokenId) {
        this.tokenId = tokenId;
    }

    /**
     * Changing zoom neither moves the view nor rewrites the model; it only affects later
     * conversions.
     */
    public void setZoom(float zoom) {
        this.zoom = zoom;
    }


    /**
     * Receives the view-space x and y from setNewX/setNewY and the requested sizes during handle
     * drags. Only the dragged dimension is reported, never one derived by the square or ratio
     * rules.
     */
    public interface PositionChangeListener {
        void onXChanged(float x);

        void onYChanged(float y);

        void onWidthChanged(int width);

        void onHeightChanged(int height);

    }

}
