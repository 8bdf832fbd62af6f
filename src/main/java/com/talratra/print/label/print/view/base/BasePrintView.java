/*
 * A draggable, resizable and rotatable element for a label canvas: a RelativeLayout that inflates
 * a frame with four border lines, a content container and width, height and delete handles, and
 * keeps a BasePrintData model in step with where the element sits on screen. Dragging the body
 * goes through onTouchEvent, while dragging a handle goes through widthHeightTouchListener, which
 * resizes the subclass's getChangeSizeView together with the frame and this view. Position changes
 * go through setNewX and setNewY, which write the model via updateX and updateY and notify the
 * optional OnPositionChangeListener. Deletion, selection and the end of a move are posted as
 * EventBus events rather than handled here.
 */
package com.talratra.print.label.print.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.talratra.print.label.R;
import com.talratra.print.label.entity.event.ChooseEvent;
import com.talratra.print.label.entity.event.DeleteEvent;
import com.talratra.print.label.entity.event.MoveEvent;
import com.talratra.print.label.entity.event.MoveOverEvent;
import com.talratra.print.label.print.data.BasePrintData;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

/**
 * data is not assigned anywhere in this class, so a subclass must set it before startRotation,
 * updateX, updateY, produceViewX or produceViewY run, since each of those dereferences it.
 */
public abstract class BasePrintView<T extends BasePrintData> extends RelativeLayout {

    protected T data;
    private View leftLine, topLine, rightLine, bottomLine;
    private ConstraintLayout clLine;
    private FrameLayout realContent;
    private Button btHeight, btWidth, btDelete;
    private View printView;

    private long tokenId;

    /**
     * isChoose mirrors the last choose() call; isShow is the border-line switch that choose() also
     * checks before showing the lines.
     */
    private boolean isChoose = false, isShow = true;
    /**
     * Scale between model units and view pixels: updateX and updateY divide by it, and
     * produceViewX and produceViewY multiply by it, so with zoom 2 a view x of 100 is stored as
     * 50.
     */
    private float zoom = 1;
    /**
     * Set when a tap-up selects a view that was not yet chosen; choose() clears it again.
     */
    private boolean isCurentChoose = false;

    /**
     * Smallest size in pixels that a handle drag may shrink the content to; changeSize does not
     * check these.
     */
    int limitMinWidth = ConvertUtils.dp2px(36);
    int limitMinHeight = ConvertUtils.dp2px(36);

    private boolean heightEqualsWidth = false;
    private boolean isScaleHeightWidth = false;
    private OnPositionChangeListener onPositionChangeListener;
    public static int margin = ConvertUtils.dp2px(12);

    DecimalFormat df = new DecimalFormat("0.00");


    /**
     * Callbacks fired from setNewX, setNewY and handle drags so that outside controls can show the
     * live geometry.
     */
    public interface OnPositionChangeListener {

        void onHeightChange(int height);

        void onWidthChange(int width);

        void onXChange(float x);

        void onYChange(float y);
    }

    /**
     * initView runs inside the constructor, so the frame and handles exist before any subclass
     * code runs, while data is still null.
     */
    public BasePrintView(Context context) {
        super(context);
        initView();
    }

    protected void initBasePrintView() {
    }


    /**
     * Remember which handles are allowed so that choose() can restore them each time the view is
     * selected again.
     */
    private boolean isHeightBtShow = true, isWidthBtShow = true;
    /**
     * Position at touch-down, compared on release to decide whether a MoveOverEvent is needed.
     */
    private float oldXy[] = new float[2];

    public float getRealX() {
        return getX();
    }

    public float getRealY() {
        return getY();
    }

    /**
     * Measured from the inner content frame rather than from this layout.
     */
    public int getRealWidth() {
        return realContent.getWidth();
    }

    public int getRealHeight() {
        return realContent.getHeight();
    }

    private void initView() {
        // Needed because the handles sit partly outside the bounds: the delete button at minus 8dp
        // and the width handle centred on the right edge.
        setClipChildren(false);
        // Inflated with no parent, so its layout params come from the addView call below.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_print_view, null);
        leftLine = view.findViewById(R.id.leftLine);
        topLine = view.findViewById(R.id.topLine);
        rightLine = view.findViewById(R.id.rightLine);
        bottomLine = view.findViewById(R.id.bottomLine);
        clLine = view.findViewById(R.id.clLine);


        realContent = view.findViewById(R.id.realContent);

        btHeight = view.findViewById(R.id.btHeight);
        btWidth = view.findViewById(R.id.btWidth);
        btDelete = view.findViewById(R.id.btDelete);

        btHeight.setOnTouchListener(widthHeightTouchListener);
        btWidth.setOnTouchListener(widthHeightTouchListener);
        // The delete handle consumes every touch and posts DeleteEvent only on ACTION_UP, leaving
        // the actual removal to whoever subscribes.
        btDelete.setOnTouchListener((v, event) -> {

            Log.e("TAG", "TAG setOnTouchListener" + event.toString());
            if (event.getAction() == MotionEvent.ACTION_UP) {
                //do delete
                EventBus.getDefault().post(new DeleteEvent(this));
            }

            return true;
        });

        // Feeds the gesture detector for double taps but returns false, so onTouchEvent still
        // receives the same events for dragging.
        setOnTouchListener((v, event) -> {
            detector.onTouchEvent(event);
            return false;
        });
        addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        printView = view;

        // Deferred until after the first layout pass, when getWidth and getHeight hold real sizes.
        post(new Runnable() {
            @Override
            public void run() {
                setBorderUiOnView(getWidth(), getHeight());
            }
        });
    }

    /**
     * Places the width handle centred on the right edge, the height handle centred on the bottom
     * edge and the delete button 8dp up and to the left; for example, at 200 by 100 with a 40 by
     * 40 handle, btWidth lands at (180, 30).
     */
    protected void setBorderUiOnView(int width, int height) {
        btWidth.setX(width - btWidth.getWidth() / 2);
        btWidth.setY(height / 2 - btWidth.getHeight() / 2);


        btHeight.setX(width / 2 - btWidth.getWidth() / 2);
        btHeight.setY(height - btWidth.getHeight() / 2);


        btDelete.setX(-ConvertUtils.dp2px(8));
        btDelete.setY(-ConvertUtils.dp2px(8));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        ViewGroup.LayoutParams params = getLayoutParams();
        // The grandparent's scale converts raw screen coordinates into parent coordinates; its
        // horizontal scale is applied to both axes.
        View pv = (View) getParent().getParent();
        float scaleX = pv.getScaleX();

        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                float[] downXY = new float[2];
                oldXy[0] = getX();
                oldXy[1] = getY();

                downXY[0] = ev.getRawX();
                downXY[1] = ev.getRawY();
                // Offset between the scaled touch point and the view origin, so the grab point
                // stays under the finger; raw x 300 at scale 1.5 gives 200, and with getX 150
                // moveX is 50, so a later raw x of 360 places the view at 240 minus 50, which is
                // 190.
                moveX = (downXY[0] / scaleX - getX());
                moveY = (downXY[1] / scaleX - getY());

                View rootView = (View) getParent();
                // Worked out from the parent size minus the content size, then shifted by the add
                // offsets; a parent 500 wide, content 120 wide and addMaxX 10 give a limitMaxX of
                // 390.
                limitMaxX = rootView.getWidth() - getRealContainer().getWidth() + addMaxX;
                limitMaxY = rootView.getHeight() - getRealContainer().getHeight() + addMaxY;
                limitMinX = 0 + addMinX;
                limitMinY = 0 + addMinY;

                break;
            case MotionEvent.ACTION_MOVE:
                float[] moveXY = new float[2];

                moveXY[0] = ev.getRawX();
                moveXY[1] = ev.getRawY();


                // Moving through setNewX and setNewY keeps the model and the listener in step on
                // each move, and each move posts a MoveEvent.
                setNewX(moveXY[0] / scaleX - moveX);
                setNewY(moveXY[1] / scaleX - moveY);


                EventBus.getDefault().post(new MoveEvent(this));

                break;
            case MotionEvent.ACTION_UP:


                // The first tap-up on an unchosen view only posts ChooseEvent; the border and
                // handles appear when choose(true) is called in response.
                if (!isChoose) {
                    isCurentChoose = true;
                    EventBus.getDefault().post(new ChooseEvent(this));
                }

                // Boxed Floats let equals compare the values; a plain tap that did not move the
                // view posts no MoveOverEvent.
                Float[] newXY = new Float[2];
                Float[] oldXY = new Float[2];
                newXY[0] = getX();
                newXY[1] = getY();
                oldXY[0] = oldXy[0];
                oldXY[1] = oldXy[1];

                if (!oldXY[0].equals(newXY[0]) || !oldXY[1].equals(newXY[1])) {
                    EventBus.getDefault().post(new MoveOverEvent(this, oldXY, newXY));
                }

                break;
        }

        // Consuming everything keeps ACTION_MOVE and ACTION_UP arriving after the down event.
        return true;
    }

    /**
     * Only a double tap leads to an action here, through onDoubleClick; the other overrides return
     * the superclass result.
     */
    GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            onDoubleClick();
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return super.onDoubleTapEvent(e);
        }

    });

    public abstract void onDoubleClick();

    float moveX, moveY;
    float heightMoveY;
    float limitMinX, limitMaxX, limitMinY, limitMaxY;

    float widthMoveX;
    int limitMaxWidth;
    int limitMaxHeight;
    float addMinX, addMaxX, addMinY, addMaxY;

    float downX = 0, downY = 0, x = 0, y = 0;
    /**
     * autoBeiShu is the height-to-width ratio captured at touch-down and used to keep proportions
     * when isScaleHeightWidth is set.
     */
    float autoBeiShu = 1;

    /**
     * Shared by both size handles, which it tells apart by view id; the work happens on
     * ACTION_DOWN and ACTION_MOVE.
     */
    public OnTouchListener widthHeightTouchListener = (v, ev) -> {


        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                View rootView = (View) getParent();
                ViewGroup.LayoutParams params = getChangeSizeView().getLayoutParams();
                // Stays 1 unless the width is a positive pixel value, so a layout constant or a
                // zero width never becomes the divisor; 200 by 100 gives 0.5.
                autoBeiShu = 1;
                if (params.width > 0) {
                    autoBeiShu = (float) params.height / params.width;
                }

                if (v.getId() == R.id.btWidth) {
                    // Storing the raw position minus the current width means that later width
                    // equals the current width plus the finger's travel; raw 400 and width 150
                    // give 250, and a move to 430 yields a width of 180.
                    widthMoveX = ev.getRawX() - getChangeSizeView().getWidth();

                    // At 90 or 270 degrees the element's width lies along the screen's vertical
                    // axis, so raw Y is used instead.
                    if (getAnale() == 90 || getAnale() == 270) {
                        widthMoveX = ev.getRawY() - getChangeSizeView().getWidth();
                    }
                }
                if (v.getId() == R.id.btHeight) {
                    heightMoveY = ev.getRawY() - getChangeSizeView().getHeight();

                    if (getAnale() == 90 || getAnale() == 270) {
                        heightMoveY = ev.getRawX() - getChangeSizeView().getHeight();
                    }
                }


                // In square mode both upper limits become the smaller side of the parent.
                if (isHeightEqualsWidth()) {
                    limitMaxHeight = rootView.getHeight();
                    limitMaxWidth = rootView.getWidth();
                    limitMaxHeight = limitMaxHeight < limitMaxWidth ? limitMaxHeight : limitMaxWidth;
                    limitMaxWidth = limitMaxHeight;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                ViewGroup.LayoutParams newParams = getChangeSizeView().getLayoutParams();
                if (v.getId() == R.id.btWidth) {
                    int width = 0;

                    width = (int) (ev.getRawX() - widthMoveX);
                    if (getAnale() == 90 || getAnale() == 270) {
                        width = (int) (ev.getRawY() - widthMoveX);
                    }

                    // Never shrink below the minimum width.
                    if (width < getLimitMinWidth()) {
                        width = getLimitMinWidth();
                    }


                    // Square mode copies the width and ratio mode scales it; when both are set the
                    // ratio line runs last and wins, so a width of 180 at ratio 0.5 gives a height
                    // of 90.
                    if (isHeightEqualsWidth()) {
                        newParams.height = width;
                    }

                    if (isScaleHeightWidth) {
                        newParams.height = (int) (width * autoBeiShu);
                    }
                    newParams.width = width;


                    if (onPositionChangeListener != null) {
                        onPositionChangeListener.onWidthChange(newParams.width);
                    }
                }
                if (v.getId() == R.id.btHeight) {

                    int height = 0;

                    height = (int) (ev.getRawY() - heightMoveY);

                    if (getAnale() == 90 || getAnale() == 270) {
                        height = (int) (ev.getRawX() - heightMoveY);
                    }

                    if (height < getLimitMinHeight()) {
                        height = getLimitMinHeight();
                    }

                    if (isHeightEqualsWidth()) {
                        newParams.width = height;
                    }
                    newParams.height = height;
                    // Only the height is reported, and it is reported before the ratio step below
                    // adjusts the width.
                    if (onPositionChangeListener != null) {
                        onPositionChangeListener.onHeightChange(newParams.height);
                    }
                    if (isScaleHeightWidth) {
                        // Inverse of the width branch: a height of 90 at ratio 0.5 gives a width
                        // of 180.
                        newParams.width = (int) (height / autoBeiShu);
                    }
                }
                int height = newParams.height;
                // A negative value is a layout constant such as WRAP_CONTENT, so the measured
                // height is used to give the frame and handles a real pixel size.
                if (height < 0) {
                    height = getHeight();
                }
                setNewHeight(height);
                setNewWidth(newParams.width);

                updateViewHeight(height);

                setBorderUiOnView(newParams.width, height);

                // When rotated, re-applying the current position recomputes the model x and y for
                // the new size through the rotation offset in updateX and updateY.
                if (getAnale() == 90 || getAnale() == 270) {
                    setNewX(getX());
                    setNewY(getY());
                }

                break;
            case MotionEvent.ACTION_UP:

                break;

            default:
                break;
        }
        return true;
    };

    /**
     * Moves should go through here rather than setX so that the model and the listener stay in
     * step.
     */
    public void setNewX(float x) {
        setX(x);
        updateX(x);
        if (onPositionChangeListener != null) {
            onPositionChangeListener.onXChange(x);
        }
    }

    public void setNewY(float y) {

        setY(y);
        updateY(y);
        if (onPositionChangeListener != null) {
            onPositionChangeListener.onYChange(y);
        }
    }

    public abstract void updateViewHeight(int height);

    public abstract void updateViewWidth(int width);


    /**
     * Nudges the view by a pixel step while keeping the model and listener updated.
     */
    public void updateXByStep(int x) {
        setNewX(getX() + x);
    }

    public void updateYByStep(int y) {
        setNewY(getY() + y);
    }


    public void setAddMinY(float addMinY) {
        this.addMinY = addMinY;
    }

    public void setAddMaxY(float addMaxY) {
        this.addMaxY = addMaxY;
    }


    /**
     * setNewWidth and setNewHeight already call the update hooks; the subclass hooks then run
     * again with the same values.
     */
    public void setNewWidthAndHeight(int width, int height) {
        setNewWidth(width);
        setNewHeight(height);

        updateViewWidth(width);
        updateViewHeight(height);

    }


    /**
     * Grows or shrinks each side by 15 pixels from the measured size, with no minimum applied.
     */
    public void changeSize(boolean isAdd) {

        ViewGroup.LayoutParams params = getChangeSizeView().getLayoutParams();

        if (isAdd) {
            params.width = getChangeSizeView().getWidth() + 15;
            params.height = getChangeSizeView().getHeight() + 15;
        } else {
            params.width = getChangeSizeView().getWidth() - 15;
            params.height = getChangeSizeView().getHeight() - 15;
        }

        setNewWidth(params.width);
        setNewHeight(params.height);

        updateViewWidth(params.width);
        updateViewHeight(params.height);
    }

    // 设置自己的宽度
    public void setNewWidth(int width) {
        // 设置显示 center 组件的宽度
        ViewGroup.LayoutParams layoutParams = getChangeSizeView().getLayoutParams();
        // The same width goes to the content view, the content frame and this layout, so the
        // border and the content stay the same size.
        layoutParams.width = width;
        getChangeSizeView().setLayoutParams(layoutParams);
        // 设置实际的宽度
        updateViewWidth(layoutParams.width);
        realContent.getLayoutParams().width = width;
        realContent.setLayoutParams(realContent.getLayoutParams());
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        setLayoutParams(params);
    }

    public void setNewHeight(int height) {
        // 设置显示 center 的高度
        ViewGroup.LayoutParams layoutParams = getChangeSizeView().getLayoutParams();
        // Mirrors setNewWidth for the height.
        layoutParams.height = height;
        getChangeSizeView().setLayoutParams(layoutParams);

        // 设置实际的高度
        updateViewHeight(layoutParams.height);

        //设置选中框的高度
        realContent.getLayoutParams().height = height;
        realContent.setLayoutParams(realContent.getLayoutParams());

        // 设置视图的高宽
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        setLayoutParams(params);
    }

    protected abstract View getChangeSizeView();

    public long getTokenId() {
        return tokenId;
    }

    public void setTokenId(long tokenId) {
        this.tokenId = tokenId;
    }

    /**
     * The flag is stored so a later choose() respects it.
     */
    public void showWithButton(boolean isShow) {
        this.isWidthBtShow = isShow;
        btWidth.setVisibility(isShow ? VISIBLE : INVISIBLE);
    }

    public void showHeightButton(boolean isShow) {
        this.isHeightBtShow = isShow;
        btHeight.setVisibility(isShow ? VISIBLE : INVISIBLE);
    }

    /**
     * Enables exactly one handle: width when horizontal, height otherwise.
     */
    public void showHorizontalVertical(boolean isHorizontal) {
        this.isWidthBtShow = isHorizontal;
        this.isHeightBtShow = !isHorizontal;
        btWidth.setVisibility(isHorizontal ? VISIBLE : INVISIBLE);
        btHeight.setVisibility(isHorizontal ? INVISIBLE : VISIBLE);
    }

    public void choose(boolean isChoose) {
        this.isChoose = isChoose;
        isCurentChoose = false;
        // Border lines need both selection and isShow, each handle needs selection and its own
        // flag, and the delete button needs selection only.
        leftLine.setVisibility((isChoose && isShow) ? VISIBLE : GONE);
        topLine.setVisibility((isChoose && isShow) ? VISIBLE : GONE);
        rightLine.setVisibility((isChoose && isShow) ? VISIBLE : GONE);
        bottomLine.setVisibility((isChoose && isShow) ? VISIBLE : GONE);

        clLine.setVisibility((isChoose && isShow) ? VISIBLE : GONE);
        btHeight.setVisibility((isChoose && isHeightBtShow) ? VISIBLE : INVISIBLE);
        btWidth.setVisibility((isChoose && isWidthBtShow) ? VISIBLE : INVISIBLE);
        btDelete.setVisibility((isChoose) ? VISIBLE : INVISIBLE);
    }

    //    设置边框线是否可见
    public void showFourLine(boolean isShow) {
        // Changes the border lines without regard to selection and stores the flag that choose()
        // checks.
        this.isShow = isShow;
        leftLine.setVisibility(isShow ? VISIBLE : GONE);
        topLine.setVisibility(this.isShow ? VISIBLE : GONE);
        rightLine.setVisibility(this.isShow ? VISIBLE : GONE);
        bottomLine.setVisibility(this.isShow ? VISIBLE : GONE);
        clLine.setVisibility(this.isShow ? VISIBLE : GONE);
    }

    public boolean isHeightEqualsWidth() {
        return heightEqualsWidth;
    }

    public void setHeightEqualsWidth(boolean heightEqualsWidth) {
        this.heightEqualsWidth = heightEqualsWidth;
    }


    /**
     * Walks the ContextWrapper chain until it finds an Activity; returns null for a null view or
     * when no Activity is found.
     */
    public static Activity getActivityFromView(View view) {
        if (null != view) {
            Context context = view.getContext();
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        return null;
    }

    public void setAddMinX(float addMinX) {
        this.addMinX = addMinX;
    }

    public void setAddMaxX(float addMaxX) {
        this.addMaxX = addMaxX;
    }

    public void setBorderColor(int color) {
        // Passes the value to setBackgroundResource, so it must be a resource id.
        leftLine.setBackgroundResource(color);
        rightLine.setBackgroundResource(color);
        topLine.setBackgroundResource(color);
        bottomLine.setBackgroundResource(color);
    }


    public abstract void drawOnPrintForReady();


    public void setOnPositionChangeListener(OnPositionChangeListener onPositionChangeListener) {
        this.onPositionChangeListener = onPositionChangeListener;
    }


    // 组件旋转，每次旋转90°
    public void startRotation() {
        // Steps a quarter turn and wraps to 0, so 270 becomes 0, then stores the position again
        // because the rotation offset depends on the angle.
        float tempAngle = getRotation() + 90f;
        startRotation(tempAngle >= 360 ? 0f : tempAngle);

        updateX(getRealX());
        updateY(getRealY());
    }


    public boolean isChoose() {
        return isChoose;
    }

    public float getAnale() {
        return getRotation();
    }

    public void startRotation(float angle) {
        setRotation(angle);
        // Maps 0, 90, 180 and 270 degrees to rotate codes 0 to 3; any other angle turns the view
        // but leaves the code as it was.
        if (angle == 0) {
            data.setRotate(0);
        } else if (angle == 90f) {
            data.setRotate(1);
        } else if (angle == 180f) {
            data.setRotate(2);
        } else if (angle == 270f) {
            data.setRotate(3);
        }
    }


    public abstract int produceViewWidth();

    public abstract int produceViewHeight();

    public void updateX(float x) {
        // The view rotates about its centre, so after a quarter turn the visible box shifts by
        // half the width-height difference; width 200, height 100 and x 50 give 100, which is
        // stored as 50 at zoom 2.
        if (data.getRotate() == 1 || data.getRotate() == 3) {
            int width = getRealWidth();
            int height = getRealHeight();
            x = (int) (width > height ? (x + (width / 2 - height / 2)) : (x - (height / 2 - width / 2)));
        }
        data.setX(x / getZoom());

    }

    public void updateY(float y) {
        // Same shift with the opposite sign, but the sizes come from the subclass's
        // produceViewWidth and produceViewHeight; width 200, height 100 and y 80 give 30.
        if (data.getRotate() == 1 || data.getRotate() == 3) {
            int width = produceViewWidth();
            int height = produceViewHeight();
            y = (int) (width > height ? (y - (width / 2 - height / 2)) : (y + (height / 2 - width / 2)));
        }
        data.setY(y / getZoom());
    }

    public float produceViewX() {
        // Reverses updateX: it multiplies by zoom and then removes the rotation offset, so data x
        // 50 at zoom 2 with 200 by 100 gives 100 minus 50, which is 50.
        float x = data.getX() * getZoom();

        if (data.getRotate() == 1 || data.getRotate() == 3) {
            int width = produceViewWidth();
            int height = produceViewHeight();

            x = (int) (width > height ? (x - ((width / 2 - height / 2))) : (x + (height / 2 - width / 2)));
        }
        return x;
    }

    public float produceViewY() {
        // Reverses updateY in the same way; the integer halves truncate odd sizes, so a width of
        // 201 still gives an offset of 50.
        float y = data.getY() * getZoom();
        if (data.getRotate() == 1 || data.getRotate() == 3) {
            int width = produceViewWidth();
            int height = produceViewHeight();
            y = (int) (width > height ? (y + ((width / 2 - height / 2))) : (y - (height / 2 - width / 2)));

        }
        return y;
    }

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public FrameLayout getRealContainer() {
        return realContent;
    }

    public boolean isScaleHeightWidth() {
        return isScaleHeightWidth;
    }

    public void setScaleHeightWidth(boolean scaleHeightWidth) {
        isScaleHeightWidth = scaleHeightWidth;
    }


    public boolean isCurentChoose() {
        return isCurentChoose;
    }

    public int getLimitMinWidth() {
        return limitMinWidth;
    }

    public int getLimitMinHeight() {
        return limitMinHeight;
    }

    public void setLimitMinWidth(int limitMinWidth) {
        this.limitMinWidth = limitMinWidth;
    }

    public void setLimitMinHeight(int limitMinHeight) {
        this.limitMinHeight = limitMinHeight;
    }

    /**
     * Returns the model, which is null until a subclass sets data.
     */
    public T getBaseData() {
        return data;
    }

}
