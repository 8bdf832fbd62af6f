package com.talratra.print.label.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talratra.print.label.lemin.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A public template whose labels are on sale: its detail screen offers them in the shop. */
@RunWith(RobolectricTestRunner.class)
public class ShopLabelTest {

    @Rule
    public CloudScreens cloud = new CloudScreens();

    @Test
    public void aPublicTemplateOnSaleLeadsToTheShop() {
        // the default printer is an L11: the L series' first category, its second label is on sale
        ActivityController<PublicTemplateChooseActivity> templates = Robolectric.buildActivity(PublicTemplateChooseActivity.class).setup();
        PublicTemplateChooseActivity list = templates.get();
        CloudScreens.waitFor(() -> list.pictureAdapter.getData().size() == 2);
        RecyclerView rows = list.templateRecyclerView;
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();

        ActivityController<LabelDetailActivity> screen = Robolectric.buildActivity(LabelDetailActivity.class,
                CloudScreens.started(list, "LabelDetailActivity")).setup();
        LabelDetailActivity detail = screen.get();
        assertEquals(detail.getString(R.string.buy), detail.tvDelete.getText().toString());
        detail.tvDelete.performClick();
        assertEquals(cloud.server.baseUrl() + "shop/C4010002",
                CloudScreens.started(detail, "ShoppingMallActivity").getStringExtra("url"));
        // destroyed screens leave the event bus
        screen.pause().stop().destroy();
        templates.pause().stop().destroy();
    }
}
