// Stand-in for BannerViewPager 2.x (BannerViewPager): a ViewPager of pages built by the holder from each item,
// with indicator dots, optional looping and auto-play, and page clicks reported with the item's position.
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zhpan.bannerview.holder.HolderCreator;
import com.zhpan.bannerview.holder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BannerViewPager<T, VH extends ViewHolder<T>> extends RelativeLayout {

    /** Pages a looping pager can move through in either direction from its start. */
    private static final int LOOP_PAGES = 500;

    public interface OnPageClickListener {
        void onPageClick(int position);
    }

    private final ViewPager viewPager;
    private final Indicator indicator;
    private final List<T> list = new ArrayList<>();
    private HolderCreator<VH> holderCreator;
    private OnPageClickListener onPageClickListener;
    private boolean canLoop = true;
    private boolean autoPlay = true;
    private int interval = 3000;

    /**
     * In this stub, auto-play keeps turning pages while a finger is on the pager. BannerViewPager
     * itself stops its loop on touch down and starts it again on release.
     */
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (list.size() > 1) {
                int next = viewPager.getCurrentItem() + 1;
                if (!canLoop && next >= list.size()) {
                    next = 0;
                }
                viewPager.setCurrentItem(next, true);
            }
            scheduleNext();
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new Indicator(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        params.bottomMargin = (int) (10 * getResources().getDisplayMetrics().density);
        addView(indicator, params);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setCurrent(realPosition(position));
            }
        });
    }

    public BannerViewPager<T, VH> setIndicatorSliderGap(int gap) {
        indicator.gap = gap;
        indicator.requestLayout();
        return this;
    }

    public BannerViewPager<T, VH> setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public BannerViewPager<T, VH> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    public BannerViewPager<T, VH> setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorSliderColor(int normalColor, int checkedColor) {
        indicator.normalColor = normalColor;
        indicator.checkedColor = checkedColor;
        indicator.invalidate();
        return this;
    }

    /** Accepted and not used: the dots here always jump to the current page, whatever the mode. */
    public BannerViewPager<T, VH> setIndicatorSlideMode(int slideMode) {
        return this;
    }

    /** Accepted and not used: pages slide at ViewPager's own speed. */
    public BannerViewPager<T, VH> setScrollDuration(int scrollDuration) {
        return this;
    }

    public BannerViewPager<T, VH> setHolderCreator(HolderCreator<VH> holderCreator) {
        this.holderCreator = holderCreator;
        return this;
    }

    public BannerViewPager<T, VH> setOnPageClickListener(OnPageClickListener onPageClickListener) {
        this.onPageClickListener = onPageClickListener;
        return this;
    }

    public List<T> getList() {
        return list;
    }

    /** Shows one page per item; call after the setters. */
    public void create(List<T> data) {
        if (holderCreator == null) {
            throw new NullPointerException("setHolderCreator must be called before create");
        }
        removeCallbacks(nextPage);
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        viewPager.setAdapter(new Adapter());
        viewPager.setCurrentItem(looping() ? LOOP_PAGES / 2 - (LOOP_PAGES / 2) % list.size() : 0, false);
        indicator.count = list.size();
        indicator.setCurrent(0);
        indicator.setVisibility(list.size() > 1 ? VISIBLE : GONE);
        scheduleNext();
    }

    private boolean looping() {
        return canLoop && list.size() > 1;
    }

    private int realPosition(int pagerPosition) {
        return list.isEmpty() ? 0 : pagerPosition % list.size();
    }

    private void scheduleNext() {
        removeCallbacks(nextPage);
        if (autoPlay && list.size() > 1 && isAttachedToWindow()) {
            postDelayed(nextPage, interval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    private class Adapter extends PagerAdapter {
        @Override
        public int getCount() {
            return looping() ? LOOP_PAGES : list.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            VH holder = holderCreator.createViewHolder();
            View page = LayoutInflater.from(container.getContext()).inflate(holder.getLayoutId(), container, false);
            int real = realPosition(position);
            holder.onBind(page, list.get(real), real, list.size());
            page.setOnClickListener(v -> {
                if (onPageClickListener != null) {
                    onPageClickListener.onPageClick(real);
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /** One dot per page, the current one in the checked colour. */
    private static class Indicator extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float radius;
        int gap;
        int count;
        int current;
        int normalColor = Color.parseColor("#8C6C6D72");
        int checkedColor = Color.parseColor("#8C18171C");

        Indicator(Context context) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            radius = 4 * density;
            gap = (int) (6 * density);
        }

        void setCurrent(int current) {
            this.current = current;
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = (int) (count * 2 * radius + Math.max(0, count - 1) * gap);
            setMeasuredDimension(width, (int) (2 * radius));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (int i = 0; i < count; i++) {
                paint.setColor(i == current ? checkedColor : normalColor);
                canvas.drawCircle(radius + i * (2 * radius + gap), radius, radius, paint);
            }
        }
    }
}
