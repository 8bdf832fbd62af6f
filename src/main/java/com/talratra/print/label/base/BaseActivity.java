/*
 * Base for this app's screens. attachBaseContext first swaps in a context from
 * LanguageUtils.setLocal. onCreate then sets the layout from getLayoutId, adds a hidden loading
 * overlay when isLoadingViewEnabled allows it, applies a gradient status bar when a toolTop view
 * exists, and binds ButterKnife. The screen is kept on from onResume until onDestroy. The
 * title-bar helpers look up their views by id on every call and do nothing when the view they
 * check is absent. Permission results go to PermissionManager after the framework has handled
 * them.
 */
package com.talratra.print.label.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.utils.LanguageUtils;
import com.talratra.print.label.utils.PermissionManager;
import com.talratra.print.label.utils.StatusBarUtil;

import java.io.Serializable;

public abstract class BaseActivity extends RxAppCompatActivity {
    protected View loadingView;

    /**
     * Must run after setContentView, because it takes the decor view's first child as the root.
     * The overlay is added as that root's last child, so it draws above the other children of a
     * RelativeLayout or FrameLayout.
     */
    private void addLoadingView() {
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        final View viewRoot = decorView.getChildAt(0);
        // Inflated with no parent, so the layout params on the XML root are dropped; this is why
        // the RelativeLayout and ConstraintLayout branches set MATCH_PARENT params themselves.
        loadingView = LayoutInflater.from(this).inflate(R.layout.layout_progress_dialog, null);
        loadingView.setVisibility(View.GONE);
        if (viewRoot instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            loadingView.setLayoutParams(layoutParams);
            ((RelativeLayout) viewRoot).addView(loadingView);
        } else if (viewRoot instanceof FrameLayout) {
            ((FrameLayout) viewRoot).addView(loadingView);
        } else if (viewRoot instanceof ConstraintLayout) {
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ((ConstraintLayout) viewRoot).addView(loadingView, layoutParams);
        } else {
            // Any other root type is wrapped in a new FrameLayout holding the old root plus the
            // overlay, and the wrapper takes the root's place in the decor view.
            FrameLayout f = new FrameLayout(this);
            // -1 is ViewGroup.LayoutParams.MATCH_PARENT in both directions.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-1, -1);
            f.setLayoutParams(lp);
            // The root has to leave the decor view before it joins the wrapper, because a view can
            // have only one parent and addView would otherwise throw IllegalStateException.
            decorView.removeView(viewRoot);
            f.addView(viewRoot);
            f.addView(loadingView);
            decorView.addView(f);
        }
        View iv = loadingView.findViewById(R.id.iv_loading);
        // Assumes iv_loading has an AnimationDrawable background, or the cast throws. The
        // animation is started once here and keeps running while the overlay is hidden, so showing
        // the overlay needs no restart.
        AnimationDrawable anim = (AnimationDrawable) iv.getBackground();
        anim.start();
    }
    protected void openActivity(Class<? extends Activity> clazz) {
        openActivityWithExtra(clazz, null, null);
    }
    /**
     * An extra is attached only when key is non-empty and value is non-null; otherwise the
     * activity starts with a plain intent. Bundle is tested first, and a value that is both
     * Serializable and Parcelable is sent as Serializable. Any other type throws before
     * startActivity, so nothing is launched.
     */
    protected void openActivityWithExtra(Class<? extends Activity> clazz, String key, Object value) {
        Intent intent = new Intent(this, clazz);
        if (!TextUtils.isEmpty(key) && value != null) {
            if (value instanceof Bundle) {
                intent.putExtra(key, (Bundle) value);
            } else if (value instanceof Serializable) {
                intent.putExtra(key, (Serializable) value);
            } else if (value instanceof Parcelable) {
                intent.putExtra(key, (Parcelable) value);
            } else {
                throw new IllegalArgumentException("can not support the value type : " + value.getClass());
            }
        }
        startActivity(intent);
    }
    /**
     * 设置leftTextView是否显示 false显示backImageView  true显示tvLeft
     */
    protected void setLeftTextVisible(boolean isVisible) {
        // Both views are toggled to opposite states, and each one only if it exists in the current
        // layout.
        View leftTextView = findViewById(R.id.tvLeft);
        if (null != leftTextView) {
            leftTextView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
        View backImageView = findViewById(R.id.ivLeft);
        if (null != backImageView) {
            backImageView.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 设置ivLeft是否显示 false显示tvLeft  true显示ivLeft
     */
    protected void setLeftIconVisible(boolean isVisible) {
        View leftImageView = findViewById(R.id.ivLeft);
        if (null != leftImageView) {
            leftImageView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
        View backTextView = findViewById(R.id.tvLeft);
        if (null != backTextView) {
            backTextView.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 设置标题
     *
     * @param enabledBack 是否有返回键
     */
    protected void setTitleWithBack(String title, boolean enabledBack) {
        // Only titleBar is checked; tvTitle and ivLeft are taken to exist whenever it does.
        if (null == findViewById(R.id.titleBar)) {
            return;
        }
        ((TextView) findViewById(R.id.tvTitle)).setText(title);
        if (enabledBack) {
            findViewById(R.id.ivLeft).setVisibility(View.VISIBLE);
            findViewById(R.id.ivLeft).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back icon acts exactly like the system back key.
                    onBackPressed();
                }
            });
        } else {
            findViewById(R.id.ivLeft).setVisibility(View.GONE);
        }
    }


    /**
     * 设置标题
     */
    protected void setTitleWithClick(String title, View.OnClickListener listener) {
            if (null == findViewById(R.id.titleBar)) {
                return;
            }
            ((TextView) findViewById(R.id.tvTitle)).setText(title);
            findViewById(R.id.tvTitle).setOnClickListener(listener);
    }


    /**
     * 设置标题和左右按钮回调
     */
    protected void setTitleBar(String leftText, String title, String rightText, View.OnClickListener leftClickListener, View.OnClickListener rightClickListener) {
        // This shows the back icon with its onBackPressed listener, while tvLeft gets its own text
        // and leftClickListener independently.
        setTitleWithBack(title, true);
        if (null != findViewById(R.id.tvLeft)) {
            ((TextView) findViewById(R.id.tvLeft)).setText(leftText);
            findViewById(R.id.tvLeft).setOnClickListener(leftClickListener);
        }
        // The right view is set only when rightText is non-empty; otherwise it stays as it was.
        setRightTextWithClick(rightText, rightClickListener);

    }

    /**
     * 设置右边布局是否显示
     */
    protected void setRightVisible(boolean isVisible) {
        View rlRight = findViewById(R.id.rlRight);
        if (rlRight != null) {
            rlRight.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置右边icon
     */
    protected void setRightIcon(int rightDrawableRes, View.OnClickListener onClickListener) {
        if (null == findViewById(R.id.titleBar)) {
            return;
        }
        TextView rightTextView = (TextView) findViewById(R.id.tvRightTitle);
        rightTextView.setVisibility(View.VISIBLE);
        // The icon is shown as the background of the right TextView, not as a compound drawable.
        rightTextView.setBackgroundResource(rightDrawableRes);
        rightTextView.setOnClickListener(onClickListener);
    }

    /**
     * 设置右边文字标题
     */
    protected void setRightText(String title) {
        if (null == findViewById(R.id.titleBar)) {
            return;
        }
        // An empty or null title leaves the right view unchanged; it does not hide it.
        if (!TextUtils.isEmpty(title)) {
            TextView rightTextView = (TextView) findViewById(R.id.tvRightTitle);
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setText(title);
        }
    }

    protected void setRightTextWithClick(String title, View.OnClickListener onClickListener) {
        if (null == findViewById(R.id.titleBar)) {
            return;
        }
        if (!TextUtils.isEmpty(title)) {
            TextView rightTextView = (TextView) findViewById(R.id.tvRightTitle);
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setText(title);
            rightTextView.setOnClickListener(onClickListener);

        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale context must be applied here, before the activity is created, so that
        // resources load in the chosen language.
        super.attachBaseContext(LanguageUtils.setLocal(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because the overlay, the status bar step and ButterKnife
        // all search the view hierarchy it creates.
        setContentView(getLayoutId());
        if (isLoadingViewEnabled()) {
            addLoadingView();
        }
        if (findViewById(R.id.toolTop) != null) {
            StatusBarUtil.setGradientColor(this, findViewById(R.id.toolTop));
        }
        // Binding runs last, so bound fields already see the final hierarchy, including any
        // FrameLayout wrapper.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the flag added in onResume.
        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.onRequestResult(requestCode, permissions, grantResults);
    }

    // 返回布局资源id
    protected abstract int getLayoutId();


    @CallSuper
    @Override
    protected void onResume() {
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onResume();
    }
    /**
     * Subclasses return false to skip the overlay; loadingView then stays null.
     */
    public boolean isLoadingViewEnabled() {
        return true;
    }
}
