package com.talratra.print.label.utils;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.e0_2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talratra.print.label.entity.AdData;
import com.talratra.print.label.lemin.R;
import com.zhpan.bannerview.BannerViewPager;

import java.util.ArrayList;

import w2.b_2;

public class BannerUtils {
    public static void initViewPager(BannerViewPager<AdData, NetViewHolder> viewPagers) {
        ArrayList<AdData> mUrls = new ArrayList<>();
        // The pager is set up with an empty list, so this call shows no pages. NetViewHolder
        // builds each page.
        viewPagers.x(8).y(3000).s(false)
                .r(true)
                .w(Color.parseColor("#935656"), Color.parseColor("#FF4C39"))
                .v(4)
                .B(1000)
                .u(NetViewHolder::new).d(mUrls);
    }

    public static class NetViewHolder implements b_2<AdData> {
        @Override
        public int getLayoutId() {
            return R.layout.banner_item_main;
        }

        @Override
        public void onBind(View itemView, AdData data, int position, int pageSize) {
            // The item layout is banner_item_main, which must contain ivImage, or findViewById
            // returns null.
            ImageView imageView = itemView.findViewById(R.id.ivImage);
            // The image loads with the application context from e0_2, not with itemView's context.
            RequestBuilder requestBuilder = (RequestBuilder) Glide.C(e0_2.a().getApplicationContext())
                    .load(data.getImages())
                    .diskCacheStrategy(DiskCacheStrategy.a);
            requestBuilder.into(imageView);

        }
    }
}
