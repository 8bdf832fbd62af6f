/*
 * Checks the product screens for a logged-in user. Products are seeded and counted with cloud.call
 * on the product services. ProduceListActivity lists and filters them and returns the chosen
 * product's page URL as its result. CreateProduceActivity refuses a product without a name and
 * otherwise saves it and finishes with RESULT_OK.
 */
package com.talratra.print.label.activity;

import static com.talratra.print.label.activity.CloudScreens.clickRow;
import static com.talratra.print.label.activity.CloudScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.talratra.print.label.lemin.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The product list the QR panel picks its text from, and the product form. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {
    @Rule
    public CloudScreens cloud = new CloudScreens();

    @Before
    public void setUp() {
        cloud.loggedInUser("13800000031");
    }

    /**
     * Counts the products the server lists for the user.
     */
    private int products() {
        return cloud.call("App.Product.Listproduct").getAsJsonArray("list").size();
    }

    @Test
    public void productsAreListedSearchedAndPickedByTheirPage() {
        cloud.call("App.Product.Insertproduct", "name", "Green tea", "code", "690001");
        cloud.call("App.Product.Insertproduct", "name", "Coffee", "code", "690002");
        ProduceListActivity activity = cloud.open(ProduceListActivity.class, null);
        waitFor(() -> activity.produceAdapter.getData().size() == 2);

        activity.etSearch.setText("tea");
        // btSure runs the search; "tea" matches only "Green tea".
        activity.findViewById(R.id.btSure).performClick();
        waitFor(() -> activity.produceAdapter.getData().size() == 1);
        String page = activity.produceAdapter.getData().get(0).getProducturl();
        // Each product's page URL lies under the server's base URL at "product/".
        assertTrue(page.startsWith(cloud.server.baseUrl() + "product/"));

        // Picking a row sets RESULT_OK with the page URL in the "produceText" extra.
        clickRow(activity.recyclerView, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(page, shadowOf(activity).getResultIntent().getStringExtra("produceText"));

        // a search that matches nothing clears the list
        activity.etSearch.setText("juice");
        activity.findViewById(R.id.btSure).performClick();
        waitFor(() -> activity.produceAdapter.getData().isEmpty());
    }

    @Test
    public void aNewProductIsSavedAndOneWithoutANameIsRefused() {
        CreateProduceActivity activity = cloud.open(CreateProduceActivity.class, null);
        // With no name, saving shows produce_name_info, keeps the screen open and stores nothing
        // on the server.
        activity.findViewById(R.id.tvRightTitle).performClick();
        assertEquals(activity.getString(R.string.produce_name_info), CloudScreens.lastToast());
        assertFalse(activity.isFinishing());
        assertEquals(0, products());

        activity.etProduceName.setText("Honey");
        activity.etProduceCode.setText("690003");
        activity.findViewById(R.id.tvRightTitle).performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Filtering Listproduct by name returns the saved product with the code that was typed.
        assertEquals("690003", cloud.call("App.Product.Listproduct", "name", "Honey").getAsJsonArray("list")
                .get(0).getAsJsonObject().get("code").getAsString());
    }
}
