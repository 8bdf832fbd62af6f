/*
 * Configures a BannerViewPager of AdData pages and supplies the holder that binds each page's
 * image with Glide. initViewPager chains the timing and indicator options and then creates the
 * pager over a new empty list, so the pager starts with no pages.
 */
package com.talratra.print.label.utils;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talratra.print.label.entity.AdData;
import com.talratra.print.label.lemin.R;
import com.zhpan.bannerview.BannerViewPager;

import java.util.ArrayList;

import com.zhpan.bannerview.holder.ViewHolder;

public class BannerUtils {
    public static void initViewPager(BannerViewPager<AdData, NetViewHolder> viewPagers) {
        ArrayList<AdData> mUrls = new ArrayList<>();
        // create receives the data list after the other options are set. The list is a fresh local
        // ArrayList, so the caller holds no reference to it.
        viewPagers.setIndicatorSliderGap(8).setInterval(3000).setCanLoop(false)
                .setAutoPlay(true)
                .setIndicatorSliderColor(Color.parseColor("#935656"), Color.parseColor("#FF4C39"))
                .setIndicatorSlideMode(4)
                .setScrollDuration(1000)
                .setHolderCreator(NetViewHolder::new).create(mUrls);
    }

    public static class NetViewHolder implements ViewHolder<AdData> {
        @Override
        public int getLayoutId() {
            return R.layout.banner_item_main;
        }

        @Override
        public void onBind(View itemView, AdData data, int position, int pageSize) {
            // The item layout must contain an ImageView with id ivImage. data.getImages() is the
            // Glide load source, and DiskCacheStrategy.ALL keeps both the fetched data and the
            // decoded resource in the disk cache.
            ImageView imageView = itemView.findViewById(R.id.ivImage);
            // The image loads with the application context from Utils.getApp(), not with itemView's context.
            RequestBuilder requestBuilder = (RequestBuilder) Glide.with(Utils.getApp().getApplicationContext())
                    .load(data.getImages())
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            requestBuilder.into(imageView);

        }
    }
}
