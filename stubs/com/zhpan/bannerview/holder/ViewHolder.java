// Stand-in for BannerViewPager 2.x (holder.ViewHolder): names a page's layout and fills it from one item.
package com.zhpan.bannerview.holder;

import android.view.View;

public interface ViewHolder<T> {
    int getLayoutId();

    void onBind(View itemView, T data, int position, int size);
}
