/*
 * Drives the public template chooser through the CloudScreens rule. A current device saved before
 * the screen opens decides which series' categories and templates load. Clicking a category row
 * reloads the template list, and posting a SeriesEntity on EventBus switches both lists and the
 * stored current device. A second case opens an on-sale template, follows the intent the list
 * started into the detail screen, and checks that its button leads to the shop URL on the test
 * server.
 */
package com.talratra.print.label.activity;

import static com.talratra.print.label.activity.CloudScreens.clickRow;
import static com.talratra.print.label.activity.CloudScreens.waitFor;
import static org.junit.Assert.assertEquals;

import com.talratra.print.label.entity.DeviceTypeEntity;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.entity.SeriesEntity;
import com.talratra.print.label.utils.MmkvUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Public templates of the current printer series, and of the series chosen next. */
@RunWith(RobolectricTestRunner.class)
public class PublicTemplatesTest {
    @Rule
    public CloudScreens cloud = new CloudScreens();

    /**
     * Looks the series up by its exact name in the built-in list. An unknown name fails the test
     * at once, with the name as the message, rather than returning null.
     */
    private static SeriesEntity series(String name) {
        for (SeriesEntity series : DeviceTypeEntity.createSeriesEntityList()) {
            if (series.getSeries().equals(name)) {
                return series;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void templatesFollowTheChosenSeriesAndCategory() {
        // The device is saved before the activity opens because the activity reads it when it
        // first loads. The first model of the series is enough to select it.
        MmkvUtils.getInstance().saveCurrentDevice(series("D Series").getEntityList().get(0));
        PublicTemplateChooseActivity activity = cloud.open(PublicTemplateChooseActivity.class, null);
        // The test waits on the template count, not the category count, so the first category's
        // templates have arrived before they are read.
        waitFor(() -> activity.pictureAdapter.getData().size() == 1);
        assertEquals("Food", activity.titleAdapter.getData().get(0).getName());
        assertEquals("Best before", activity.pictureAdapter.getData().get(0).getName());

        // Row 1 is the second category, and its templates replace those of the first category.
        clickRow(activity.nameRecyclerView, 1);
        waitFor(() -> "Ingredients".equals(activity.pictureAdapter.getData().get(0).getName()));

        // the series screen answers with the series the user picked
        EventBus.getDefault().post(series("L Series"));
        waitFor(() -> "Cable flag".equals(activity.pictureAdapter.getData().get(0).getName()));
        // After the switch the category list holds the L series' two categories, and the stored
        // current device now belongs to that series.
        assertEquals(2, activity.titleAdapter.getData().size());
        assertEquals("L Series", MmkvUtils.getInstance().getCurrentDevice().getSeries());
    }

    @Test
    public void aPublicTemplateOnSaleLeadsToTheShop() {
        // the default printer is an L11: the L series' first category, its second label is on sale
        PublicTemplateChooseActivity list = cloud.open(PublicTemplateChooseActivity.class, null);
        waitFor(() -> list.pictureAdapter.getData().size() == 2);
        clickRow(list.templateRecyclerView, 1);
        // started(list, ...) supplies the intent the list started for the detail screen, so the
        // detail opens with the clicked row's data.
        LabelDetailActivity detail = cloud.open(LabelDetailActivity.class, CloudScreens.started(list, "LabelDetailActivity"));
        assertEquals(detail.getString(R.string.buy), detail.tvDelete.getText().toString());
        detail.tvDelete.performClick();
        // The expected URL is the test server's base URL followed by the shop path and the item
        // code.
        assertEquals(cloud.server.baseUrl() + "shop/C4010002",
                CloudScreens.started(detail, "ShoppingMallActivity").getStringExtra("url"));
    }
}
