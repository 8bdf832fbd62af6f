/*
 * Lets the user pan a single content child with one finger and pinch-zoom it with two, by setting
 * that child's translation and scale. On ACTION_DOWN, dispatchTouchEvent first hit-tests the print
 * items inside the content child's own first child. It tests them in screen coordinates, with
 * rectangles scaled by the child's scale and shifted by each item's angle. When a resize handle,
 * delete button or item body is hit, the rest of that gesture goes straight to that view and skips
 * normal dispatch. Events that are not routed fall through to super, which reaches onTouch through
 * the listener set in the constructor. restoreTransform reapplies a scale and offset stored
 * earlier by setScaleAndOffset.
 */
package com.talratra.print.label.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.print.view.base.PrintItemView;
import com.talratra.print.label.print.view.view.LinePrintView;

import java.util.ArrayList;
import java.util.List;

/**
 * Nearly every method calls getChildAt(0) and relies on it; dispatchTouchEvent also casts that
 * child, and that child's first child, to ViewGroup.
 */
public class ScaleLayout extends RelativeLayout implements View.OnTouchListener {

    public ScaleLayout(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }
    public ScaleLayout(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        // The layout is its own touch listener, so onTouch receives whatever
        // super.dispatchTouchEvent delivers to this view. Field initializers run before this body,
        // so canTouch is false until enableTouch sets it true.
        setOnTouchListener(this);
        enableTouch();
    }

    /**
     * onScale fires on every setScale call, including those from restoreTransform and pinch zoom;
     * onTouchUp fires on each ACTION_UP that reaches onTouch while touch is enabled.
     */
    public interface OnScaleListener{
        void onScale(float scale);
        void onTouchUp();
    }

    private OnScaleListener scaleListener;

    /**
     * Stored by setScaleAndOffset; restoreTransform applies its negation as the child's
     * translationY.
     */
    private float offsetY;

    public void restoreTransform(){
        // This is the field set by setScaleAndOffset; pinch zoom in onTouch uses a local variable
        // and changes only the child's scale, not this field. With a stored scale of 1 the child
        // is reset instead: no translation, scale 1, and the pivot moved to the centre of this
        // layout.
        if (scale != 1) {
            setScale(scale);
            setVerticalOffset(-offsetY);
            getChildAt(0).setTranslationX(0);
        } else {
            getChildAt(0).setTranslationY(0);
            getChildAt(0).setTranslationX(0);
            setScale(1.0f);
            setPivot(getWidth() / 2F, getHeight() / 2F);
        }
    }

    /**
     * Only records the values; nothing changes on screen until restoreTransform is called.
     */
    public void setScaleAndOffset(float scale, float offsetY) {
        this.scale = scale;
        this.offsetY = offsetY;
    }


    /**
     * setScale always sets X and Y together, so scaleX stands for both. The hit tests use it to
     * size their rectangles, and pinch zoom uses it as the base it adds to.
     */
    public float getChildScale() {
        return getChildAt(0).getScaleX();
    }


    public void setIsCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    private boolean canTouch = false;
    /**
     * 0 means no gesture and 1 means a single finger after DOWN. Each POINTER_DOWN adds one, so 2
     * means pinch; at 3 or more, MOVE does nothing.
     */
    private int touchMode = 0;

    private double initialPinchDistance = 0;
    private double lastPinchDistance = 0;
    private double lastTouchX = 0;
    private double lastTouchY = 0;
    private float scale = 1;
    /**
     * Receives every event of a routed gesture, from the DOWN that hit it until the next action
     * that is neither DOWN nor MOVE.
     */
    private View touchedView;

    /**
     * The event is passed on unchanged, so its coordinates are still in this layout's space, not
     * the target's.
     */
    private void dispatchToView(View view, MotionEvent event) {
        if (view != null) {
            view.dispatchTouchEvent(event);
        }
    }

    /**
     * True only while a gesture that started with a hit on ACTION_DOWN is being routed to
     * touchedView.
     */
    private boolean touchingChild = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 检测宽高按钮命中
            int x = (int) ev.getRawX();
            int y = (int) ev.getRawY();
            // The print items are the children of the content child's first child; either cast
            // throws if that view is not a ViewGroup.
            ViewGroup canvasLayout = (ViewGroup) ((ViewGroup) getChildAt(0)).getChildAt(0);
            // Last child first, so the view drawn on top wins where views overlap. Handles and the
            // delete button are tested before the body, so they win over the view they sit on.
            // Each child must be a PrintItemView holding btWidth, btHeight and btDelete, or the
            // hit tests throw.
            for (int i = canvasLayout.getChildCount() - 1; i >= 0; i--) {
                View child = canvasLayout.getChildAt(i);
                if (hitWidthHandle(child, x, y)) {
                    touchingChild = true;
                    touchedView = child.findViewById(R.id.btWidth);
                    dispatchToView(touchedView, ev);
                    return true;
                }
                if (hitHeightHandle(child, x, y)) {
                    touchingChild = true;
                    touchedView = child.findViewById(R.id.btHeight);
                    dispatchToView(touchedView, ev);
                    return true;
                }
                if (hitDeleteButton(child, x, y)) {
                    touchingChild = true;
                    touchedView = child.findViewById(R.id.btDelete);
                    dispatchToView(touchedView, ev);
                    return true;
                }
                if (hitBody(child, x, y)) {
                    touchingChild = true;
                    touchedView = child;
                    dispatchToView(touchedView, ev);
                    return true;
                }
            }
            // 都没命中
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // A routed gesture keeps its target for every move, even when the finger leaves the
            // hit rectangle.
            if (touchingChild && touchedView != null) {
                dispatchToView(touchedView, ev);
                return true;
            }
        } else {
            // getAction is not masked here, so besides UP and CANCEL this branch also catches a
            // second finger going down or up. That ends the routing, and later moves go to normal
            // dispatch.
            if (touchingChild && touchedView != null) {
                dispatchToView(touchedView, ev);
                touchedView = null;
                touchingChild = false;
                return true;
            }
            // Cleared even when nothing was routed, so a stale target never carries into the next
            // gesture.
            touchedView = null;
            touchingChild = false;
        }
        // Reached by a DOWN that hit nothing and by moves with no routed target, so panning and
        // pinching start only from empty areas.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 检测点击点是否位于控件内
     */
    private boolean hitBody(View hitView, int x, int y) {
        // The box starts at the view's top-left corner on screen and takes its size from
        // getHitRect, which is in the parent's coordinates, multiplied by the content child's
        // scale.
        Rect rect = new Rect();
        int[] location = new int[2];
        hitView.getLocationOnScreen(location);
        rect.left = location[0];
        rect.top = location[1];

        float childScale = getChildScale();
        Rect r = new Rect();
        hitView.getHitRect(r);
        int viewW = r.right - r.left;
        int viewH = r.bottom - r.top;

        // LinePrintView boxes first get their top raised by ConvertUtils.dp2px(12), then are grown by
        // ConvertUtils.dp2px(24) along one axis and shifted, depending on shape 0 or other and on the angle.
        if (hitView instanceof LinePrintView){
            LinePrintView printView=(LinePrintView)hitView;

                // If dp2px(12) is 36 px, then for shape 0 at angle 90 the top returns to the
                // view's own top, left moves right by 36 and the width grows by 72 before scaling.
                rect.top = location[1] - ConvertUtils.dp2px(12);
                if (printView.getData().getShape() == 0) {
                    if (printView.getAnale() == 90) {
                        rect.left += ConvertUtils.dp2px(12);
                        rect.top += ConvertUtils.dp2px(12);
                        viewW += ConvertUtils.dp2px(24);
                    } else if (printView.getAnale() == 180) {
                        rect.top += ConvertUtils.dp2px(24);
                        viewH += ConvertUtils.dp2px(24);
                    } else if (printView.getAnale() == 270) {
                        rect.left -= ConvertUtils.dp2px(12);
                        rect.top += ConvertUtils.dp2px(12);
                        viewW += ConvertUtils.dp2px(24);
                    } else {
                        viewH += ConvertUtils.dp2px(24);
                    }
                } else {
                    //长度可布局,横向形状
                    if (printView.getAnale() == 90) {
                        viewH += ConvertUtils.dp2px(24);
                    } else if (printView.getAnale() == 180) {
                        viewW += ConvertUtils.dp2px(24);
                        rect.top += ConvertUtils.dp2px(12);
                        rect.left += ConvertUtils.dp2px(12);
                    } else if (printView.getAnale() == 270) {
                        viewH += ConvertUtils.dp2px(24);
                        rect.top += ConvertUtils.dp2px(24);
                    } else {
                        viewW += ConvertUtils.dp2px(24);
                        rect.top += ConvertUtils.dp2px(12);
                        rect.left -= ConvertUtils.dp2px(12);
                    }
                }
        }

        // Only the size is scaled; the corner is already a real screen position.
        rect.right = (int) (rect.left + viewW * childScale);
        rect.bottom = (int) (rect.top + viewH * childScale);
        // Every child reaching this cast must be a PrintItemView, or it throws ClassCastException.
        PrintItemView printItemView=(PrintItemView)hitView;
        // Angles 90, 180 and 270 move the box left and/or up by the unscaled size, while its
        // extent stays scaled. At scale 0.5 and angle 90, a 100 px wide view moves left by 100 and
        // spans 50. Any other angle, including 0, leaves the box in place.
        if (printItemView.getAnale() == 90) {
            rect.left -= viewW;
            rect.right = (int) (rect.left + viewW * childScale);
        } else if (printItemView.getAnale() == 180) {
            rect.left -= viewW;
            rect.right = (int) (rect.left + viewW * childScale);
            rect.top -= viewH;
            rect.bottom = (int) (rect.top + viewH * childScale);
        } else if (printItemView.getAnale() == 270) {
            rect.top -= viewH;
            rect.bottom = (int) (rect.top + viewH * childScale);
        }

        // The rectangle is drawn on screen before the test, so each call adds a window.
        if (showOverlay) {
            addOverlayWindow(rect.left, rect.top, rect.right - rect.left, rect.bottom - rect.top);
        }
        // Rect.contains counts left and top as inside but right and bottom as outside, and returns
        // false for a box of zero width or height.
        return rect.contains(x, y);
    }

    /**
     * While true, every hit test adds an overlay window outlining the rectangle it checked.
     */
    private boolean showOverlay = false;
    /**
     * Holds every overlay window added so far, so they can be removed together.
     */
    private List<View> overlayViews = new ArrayList<>();
    /**
     * Takes a rectangle in screen coordinates and shows it as a separate window with the test
     * background.
     */
    private void addOverlayWindow(int x, int y, int width, int height) {
        View view = new View(getContext());
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Lifting a finger on any overlay removes all of them at once. Returning false
                // lets the touch carry on to the window's normal handling.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (showOverlay) {
                        WindowManager windowManager = (WindowManager) Utils.getApp().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                        if (overlayViews != null) {
                            for (View v1 : overlayViews) {
                                windowManager.removeView(v1);
                            }
                            overlayViews.clear();
                        }
                    }
                }
                return false;
            }
        });
        view.setBackgroundResource(R.drawable.bg_test_baset_print_line);
        //获得WindowManager
        WindowManager windowManager = (WindowManager) Utils.getApp().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        //类型
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        //设置flag
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        //像素
        layoutParams.format = PixelFormat.RGBA_8888;
        //设置弹窗的位置，基于左上方,所以后续需要自己处理位置
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        //设置宽高
        layoutParams.width = width;
        layoutParams.height = height;
        // The window's y is the screen y minus the status bar height, so the outline lines up with
        // the tested area.
        int statusBarHeight = BarUtils.getStatusBarHeight();
        layoutParams.x = x;
        layoutParams.y = y - statusBarHeight;
        //设置浮窗是否可触摸
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O onward, TYPE_APPLICATION_OVERLAY is the window type for app overlays;
            // older versions use TYPE_SYSTEM_ALERT.
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // This replaces the earlier flags. FLAG_NOT_TOUCH_MODAL lets touches outside the small
        // window reach the windows behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        //添加view
        windowManager.addView(view, layoutParams);
        // Recorded so the touch listener and onDetachedFromWindow can remove it.
        overlayViews.add(view);
    }

    /**
     * 检测点击点是否位于删除按钮内
     */
    public boolean hitDeleteButton(View target, int x, int y) {
        float childScale = getChildScale();
        Button resizeHandle = target.findViewById(R.id.btDelete);
        // A hidden or gone button never counts as hit, so dispatch goes on to test the item's
        // body.
        if (resizeHandle.getVisibility() != VISIBLE) {
            return false;
        }
        ConvertUtils.dp2px(11);
        int[] location = new int[2];
        // The box is the button's own screen position with its size scaled by the content child's
        // scale.
        resizeHandle.getLocationOnScreen(location);
        Rect rect = new Rect();
        rect.left = location[0] - 0;
        rect.top = location[1] - 0;
        rect.right = (int) (rect.left + resizeHandle.getWidth() * childScale + 0);
        rect.bottom = (int) (rect.top + resizeHandle.getHeight() * childScale + 0);
        int viewW = resizeHandle.getWidth();
        int viewH = resizeHandle.getHeight();

        PrintItemView printItemView=(PrintItemView)target;
        // This uses the same angle shifts as hitBody, but with the button's unscaled width and
        // height.
        if (printItemView.getAnale() == 90) {
            rect.left -= viewW;
            rect.right = (int) (rect.left + viewW * childScale);
        } else if (printItemView.getAnale() == 180) {
            rect.left -= viewW;
            rect.right = (int) (rect.left + viewW * childScale);
            rect.top -= viewH;
            rect.bottom = (int) (rect.top + viewH * childScale);
        } else if (printItemView.getAnale() == 270) {
            rect.top -= viewH;
            rect.bottom = (int) (rect.top + viewH * childScale);
        }

        if (showOverlay) {
            addOverlayWindow(rect.left, rect.top, rect.right - rect.left, rect.bottom - rect.top);
        }
        return rect.contains(x, y);
    }


    /**
     * 检测点击点是否位于高度放大按钮内
     */
    public boolean hitHeightHandle(View target, int x, int y) {
        // Works the same way as hitDeleteButton, but for the btHeight button. Dispatch tests it
        // after the width handle and before the delete button.
        float childScale = getChildScale();
        Button resizeHandle = target.findViewById(R.id.btHeight);
        if (resizeHandle.getVisibility() != VISIBLE) {
            return false;
        }
        ConvertUtils.dp2px(11);
        int[] location = new int[2];
        resizeHandle.getLocationOnScreen(location);
        Rect rect = new Rect();
        rect.left = location[0] - 0;
        rect.top = location[1] - 0;
        rect.right = (int) (rect.left + resizeHandle.getWidth() * childScale + 0);
        rect.bottom = (int) (rect.top + resizeHandle.getHeight() * childScale + 0);
        int viewW = resizeHandle.getWidth();
        int viewH = resizeHandle.getHeight();

        PrintItemView printItemView=(PrintItemView)target;
        if (printItemView.getAnale() == 90) {
            rect.left -= viewW;
            rect.right = (int) (rect.left + viewW * childScale);
        } else if (printItemView.getAnale() == 180) {
            rect.left -= viewW;
            rect.right = (int) (rect.left + viewW * childScale);
            rect.top -= viewH;
            rect.bottom = (int) (rect.top + viewH * childScale);
        } else if (printItemView.getAnale() == 270) {
            rect.top -= viewH;
            rect.bottom = (int) (rect.top + viewH * childScale);
        }

        if (showOverlay) {
            addOverlayWindow(rect.left, rect.top, rect.right - rect.left, rect.bottom - rect.top);
        }
        return rect.contains(x, y);
    }

    /**
     * 检测点击点是否位于宽度放大按钮内
     */
    public boolean hitWidthHandle(View child, int x, int y) {
        // Tested first for each item in dispatchTouchEvent, so where the width handle overlaps the
        // other buttons or the body, it wins.
        float childScale = getChildScale();
        Button resizeHandle = child.findViewById(R.id.btWidth);
        if (resizeHandle.getVisibility() != VISIBLE) {
            return false;
        }
        ConvertUtils.dp2px(11);
        int[] location = new int[2];
        resizeHandle.getLocationOnScreen(location);
        Rect rect = new Rect();
        rect.left = location[0] - 0;
        rect.top = location[1] - 0;
        rect.right = (int) (rect.left + resizeHandle.getWidth() * childScale + 0);
        rect.bottom = (int) (rect.top + resizeHandle.getHeight() * childScale + 0);
        int viewW = resizeHandle.getWidth();
        int viewH = resizeHandle.getHeight();
        PrintItemView printItemView = (PrintItemView) child;
        if (printItemView.getAnale() == 90) {
            rect.left -= viewW;
            rect.right = (int) (rect.left + viewW * childScale);
        } else if (printItemView.getAnale() == 180) {
            rect.left -= viewW;
            rect.right = (int) (rect.left + viewW * childScale);
            rect.top -= viewH;
            rect.bottom = (int) (rect.top + viewH * childScale);
        } else if (printItemView.getAnale() == 270) {
            rect.top -= viewH;
            rect.bottom = (int) (rect.top + viewH * childScale);
        }

        if (showOverlay) {
            addOverlayWindow(rect.left, rect.top, rect.right - rect.left, rect.bottom - rect.top);
        }
        return rect.contains(x, y);
    }


    /**
     * The pivot is in the content child's own coordinates and sets the point that setScale zooms
     * around.
     */
    public void setPivot(float x, float y) {
        getChildAt(0).setPivotX(x);
        getChildAt(0).setPivotY(y);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes every overlay window so none stay on screen after this layout leaves its window.
        if (showOverlay) {
            WindowManager windowManager = (WindowManager) Utils.getApp().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            if (overlayViews != null) {
                for (View v1 : overlayViews) {
                    windowManager.removeView(v1);
                }
                overlayViews.clear();
            }
        }
    }

    private void enableTouch() {
        setIsCanTouch(true);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unconsumed by the listener, so it passes to the default
        // touch handling.
        if (!canTouch) {
            return false;
        }
        // The action is masked so that ACTION_POINTER_DOWN matches whichever pointer index went
        // down.
        switch (event.getAction() & 0xff) {
            case MotionEvent.ACTION_DOWN:
                touchMode = 1;
                // The finger position minus the current translation is stored, so moving keeps the
                // same offset. With translation 50 and a touch at x 200, 150 is stored; a move to
                // 230 sets translation to 80.
                lastTouchX = event.getX() - getChildAt(0).getTranslationX();
                lastTouchY = event.getY() - getChildAt(0).getTranslationY();
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // This distance stays the reference for the whole pinch; it is not updated as the
                // fingers move.
                initialPinchDistance = pinchDistance(event);
                touchMode++;
                break;

            case MotionEvent.ACTION_UP:
                // ACTION_POINTER_UP is not handled, so touchMode stays at 2 or more until the last
                // finger lifts.
                touchMode = 0;
                lastTouchX = 0;
                lastTouchY = 0;
                if (scaleListener != null) {
                    scaleListener.onTouchUp();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (touchMode == 1) {
                    float translationX = (float) (event.getX() - lastTouchX);
                    float translationY = (float) (event.getY() - lastTouchY);
                    getChildAt(0).setTranslationX(translationX);
                    getChildAt(0).setTranslationY(translationY);
                } else if (touchMode == 2) {
                    lastPinchDistance = pinchDistance(event);
                    // pinchDistance returns 0 unless exactly two pointers are down, so such moves
                    // are skipped.
                    if(lastPinchDistance==0){
                        return true;
                    }
                    // The change is added to the current scale on every move, so holding the
                    // fingers apart keeps zooming. From 200 to 260 px, (60) / (200 × 10) gives
                    // 0.03, so 1.0 becomes 1.03, then 1.06 on the next move.
                    float scale = (float) ((lastPinchDistance - initialPinchDistance) / (initialPinchDistance * 10));
                    scale += getChildScale();

                    // Values at or above 6 leave the scale unchanged, values below 0.3 clamp to
                    // 0.3, and exactly 0.3 changes nothing.
                    if (scale > 0.30F && scale < 6.0F) {
                        setScale(scale);
                    } else if (scale < 0.30F) {
                        setScale(0.3F);
                    }
                }
                break;

        }
        // While touch is enabled, every event is consumed, including actions the switch ignores.
        return true;
    }

    /**
     * 两点触摸时，计算两点之间的距离
     *
     * @param event MotionEvent
     * @return double
     */
    private double pinchDistance(MotionEvent event) {
        if (event.getPointerCount() == 2) {
            float x, duX = 0, duY = 0;
            float y;
            // The indexed getRawX and getRawY exist from API 29; they give screen coordinates,
            // while the older branch uses this view's local coordinates.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                x = event.getRawX(0) - event.getRawX(1);
                y = event.getRawY(0) - event.getRawY(1);
            } else {
                x = event.getX(0) - event.getX(1);
                y = event.getY(0) - event.getY(1);
            }
            duX += x * x;
            duY += y * y;

            // The distance is Pythagorean: offsets of 30 and 40 give 50.
            double magnitude = Math.sqrt(duX + duY);
            return magnitude;
        } else {
            return 0;
        }

    }

    /**
     * Scales both axes equally about the current pivot and reports the new value to the listener.
     */
    public void setScale(float scale) {
        getChildAt(0).setScaleX(scale);
        getChildAt(0).setScaleY(scale);
        if (scaleListener != null) {
            scaleListener.onScale(scale);
        }
    }

    /**
     * Sets only the vertical translation; horizontal translation is left as it is.
     */
    public void setVerticalOffset(float offsetY) {
        getChildAt(0).setTranslationY(offsetY);
    }

    /**
     * Only one listener is kept; a new call replaces the old one, and it receives both onScale and
     * onTouchUp.
     */
    public void setOnEventUpListener(OnScaleListener listener) {
        this.scaleListener = listener;
    }


}
