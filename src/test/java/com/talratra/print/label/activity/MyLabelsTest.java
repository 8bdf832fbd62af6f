/*
 * Exercises the label category screens and the label list for a logged-in user. Servers calls go
 * through the CloudScreens rule, whose call method runs a named service with key/value arguments
 * and returns its JSON. Those calls both seed categories and labels and check the server's state
 * afterwards. Screens are opened with cloud.open and driven through helpers that click rows, popup
 * entries, dialog fragments found by tag and swipe-menu items. Each step then waits for adapter
 * sizes to change as the asynchronous calls complete. Local effects of a delete are checked in the
 * template DAO, filtered by the rule's user uuid.
 */
package com.talratra.print.label.activity;

import static com.talratra.print.label.activity.CloudScreens.clickRow;
import static com.talratra.print.label.activity.CloudScreens.dialog;
import static com.talratra.print.label.activity.CloudScreens.popup;
import static com.talratra.print.label.activity.CloudScreens.row;
import static com.talratra.print.label.activity.CloudScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.talratra.print.label.database.PrintDataBaseUtils;
import com.talratra.print.label.entity.Template;
import com.talratra.print.label.lemin.R;

import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** "My label": categories and the labels in them, against the label-cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyLabelsTest {
    /**
     * Rule holding the server, the logged-in user and the helpers used by every test here.
     */
    @Rule
    public CloudScreens cloud = new CloudScreens();

    @Before
    public void setUp() {
        // Each test starts as a logged-in user. That user's uuid scopes the local deleted-template
        // query and the labels stored by the stored helper.
        cloud.loggedInUser("13800000011");
    }

    /**
     * One name dialog serves both create and rename; dialog returns the view of the fragment shown
     * under that tag, and tvSure submits the typed name.
     */
    private static void save(OwnMyTemplateCloudChooseActivity activity, String name) {
        android.view.View save = dialog(activity, "OtherSaveDialogFragment");
        ((EditText) save.findViewById(R.id.edTextName)).setText(name);
        save.findViewById(R.id.tvSure).performClick();
    }

    @Test
    public void categoriesAreCreatedRenamedAndDeletedAndShowTheirLabels() {
        OwnMyTemplateCloudChooseActivity activity = cloud.open(OwnMyTemplateCloudChooseActivity.class, null);
        // Before any category exists the list holds a single row, the create row.
        waitFor(() -> activity.categoryAdapter.getData().size() == 1);

        // the first row creates a category
        clickRow(activity.nameRecyclerView, 0);
        save(activity, "Kitchen");
        waitFor(() -> activity.categoryAdapter.getData().size() == 2);
        // The new category is at position 1 because position 0 stays the create row.
        String id = activity.categoryAdapter.getData().get(1).getId();
        assertEquals("Kitchen", activity.categoryAdapter.getData().get(1).getName());

        // a label filed in it shows when the category is chosen
        String label = cloud.uploadTemplate("Sugar jar");
        // Templateclass files the label id into the category. "Elsewhere" is uploaded but not
        // filed, so a list of one proves the category filters its labels.
        cloud.call("App.Template.Templateclass", "pclassid", id, "id", label);
        cloud.uploadTemplate("Elsewhere");
        clickRow(activity.nameRecyclerView, 1);
        waitFor(() -> activity.templateAdapter.getData().size() == 1);
        assertEquals("Sugar jar", activity.templateAdapter.getData().get(0).getName());

        // rename through the row's menu
        row(activity.nameRecyclerView, 1).findViewById(R.id.ivMore).performClick();
        // In the row menu tvOne renames and tvTwo deletes.
        popup().findViewById(R.id.tvOne).performClick();
        save(activity, "Pantry");
        // The size staying 2 shows the rename replaced the category instead of adding one.
        waitFor(() -> activity.categoryAdapter.getData().size() == 2
                && "Pantry".equals(activity.categoryAdapter.getData().get(1).getName()));

        // delete through the menu, confirmed in the bottom dialog
        row(activity.nameRecyclerView, 1).findViewById(R.id.ivMore).performClick();
        popup().findViewById(R.id.tvTwo).performClick();
        dialog(activity, "BottomDialogFragment").findViewById(R.id.tvSecond).performClick();
        // The deletion is checked on the server, where ListPclass returns an empty list.
        waitFor(() -> cloud.call("App.Template.ListPclass").getAsJsonArray("list").size() == 0);
    }

    @Test
    public void labelsMoveToAnotherCategoryAndDeleteLocallyThenOnTheServer() {
        // Categories are created directly on the server, and their ids are read from
        // UpdatePclass's response.
        String pantry = cloud.call("App.Template.UpdatePclass", "name", "Pantry").get("id").getAsString();
        String cellar = cloud.call("App.Template.UpdatePclass", "name", "Cellar").get("id").getAsString();
        String jar = cloud.uploadTemplate("Jar");
        String bottle = cloud.uploadTemplate("Bottle");
        // One call files both labels, with their ids joined by a comma.
        cloud.call("App.Template.Templateclass", "pclassid", pantry, "id", jar + "," + bottle);

        OwnMyTemplateCloudChooseActivity activity = cloud.open(OwnMyTemplateCloudChooseActivity.class, null);
        // the first category is chosen and its labels listed
        waitFor(() -> activity.templateAdapter.getData().size() == 2);

        // move: the label's menu, then Cellar on the category wheel (the wheel lists the categories in
        // the left pane's order, which has the create row first)
        int cellarOnWheel = -1;
        // If the categories arrive in creation order, the pane holds [create row, Pantry, Cellar];
        // Cellar sits at index 2, so the wheel index is 1. If Cellar is missing the index stays
        // -1.
        for (int i = 0; i < activity.categoryAdapter.getData().size(); i++) {
            if ("Cellar".equals(activity.categoryAdapter.getData().get(i).getName())) {
                cellarOnWheel = i - 1;
            }
        }
        row(activity.templateRecyclerView, 0).findViewById(R.id.ivShopMore).performClick();
        popup().findViewById(R.id.tvOne).performClick();
        android.view.View wheel = dialog(activity, "FontChooseDialogFragment");
        ((com.zyyoona7.wheel.WheelView<?>) wheel.findViewById(R.id.wheelview)).setSelectedItemPosition(cellarOnWheel);
        // The id is read before confirming, because the moved row leaves the list afterwards.
        String moved = activity.templateAdapter.getData().get(0).getId() + "";
        wheel.findViewById(R.id.tvSure).performClick();
        // The moved label leaves Pantry's list, so one label remains.
        waitFor(() -> activity.templateAdapter.getData().size() == 1);
        JsonObject inCellar = cloud.call("App.Template.ListPtemplate", "id", cellar);
        assertEquals(moved, inCellar.getAsJsonArray("templates").get(0).getAsJsonObject().get("id").getAsString());

        // delete: marked -99 in the local table, then deleted on the server, then the list reloads
        Template left = activity.templateAdapter.getData().get(0);
        row(activity.templateRecyclerView, 0).findViewById(R.id.ivShopMore).performClick();
        popup().findViewById(R.id.tvTwo).performClick();
        dialog(activity, "BottomDialogFragment").findViewById(R.id.tvSecond).performClick();
        waitFor(() -> activity.templateAdapter.getData().isEmpty());
        assertEquals(0, cloud.call("App.Template.ListPtemplate", "id", pantry).getAsJsonArray("templates").size());
        // getDeleteTemplateList returns the user's local rows marked deleted; exactly one, the
        // removed label, with STATUS_DELETED, is expected.
        List<Template> local = PrintDataBaseUtils.getTemplateDao().getDeleteTemplateList(cloud.user.getUuid()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingGet();
        assertEquals(1, local.size());
        assertEquals(left.getId(), local.get(0).getId());
        assertTrue(local.get(0).getStatus() == Template.STATUS_DELETED);
    }

    /** A label of the user's on the server and in the local table, as after a sync. */
    private Template stored(String name) {
        JsonObject row = null;
        String id = cloud.uploadTemplate(name);
        // Finds the uploaded label's server row by id to copy its content and time. If no row
        // matches, row stays null and the next reads throw NullPointerException.
        for (com.google.gson.JsonElement t : cloud.call("App.Template.ListPtemplate").getAsJsonArray("templates")) {
            if (t.getAsJsonObject().get("id").getAsString().equals(id)) {
                row = t.getAsJsonObject();
            }
        }
        Template template = new Template();
        template.setId(Long.parseLong(id));
        template.setUuid(cloud.user.getUuid());
        template.setName(name);
        template.setContent(row.get("content").getAsString());
        template.setTime(row.get("time").getAsString());
        // Marked as synced, so the local row matches the server's copy.
        template.setStatus(Template.STATUS_SYNCED);
        PrintDataBaseUtils.getTemplateDao().insert(template).subscribeOn(Schedulers.io()).blockingAwait();
        return template;
    }

    /**
     * Reads the title shown in a row of the label list.
     */
    private static String name(androidx.recyclerview.widget.RecyclerView list, int position) {
        return ((android.widget.TextView) row(list, position).findViewById(R.id.tvLabelName)).getText().toString();
    }

    @Test
    public void myLabelsAreSearchedAndTheSelectedOnesDeleted() {
        stored("Jar");
        stored("Bottle");
        MyLabelListActivity activity = cloud.open(MyLabelListActivity.class, null);
        // Both stored labels are listed before any search.
        waitFor(() -> activity.recyclerView.getAdapter().getItemCount() == 2);
        activity.etSearch.setText("Bott");
        // right_text runs the search, and an empty search brings back the full list.
        activity.findViewById(R.id.right_text).performClick();
        waitFor(() -> activity.recyclerView.getAdapter().getItemCount() == 1);
        assertEquals("Bottle", name(activity.recyclerView, 0));
        activity.etSearch.setText("");
        activity.findViewById(R.id.right_text).performClick();
        waitFor(() -> activity.recyclerView.getAdapter().getItemCount() == 2);

        // manage -> template management: edit mode, pick Bottle, delete, confirm
        activity.findViewById(R.id.tvRightTitle).performClick();
        CloudScreens.clickText(popup(), activity.getString(R.string.template_management));
        // The order of the two rows is not fixed by this test, so Bottle's position is read from
        // the screen.
        int bottle = "Bottle".equals(name(activity.recyclerView, 0)) ? 0 : 1;
        clickRow(activity.recyclerView, bottle);
        // Delete asks for confirmation in an AlertDialog, and its positive button carries out the
        // deletion.
        activity.btDelete.performClick();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.recyclerView.getAdapter().getItemCount() == 1);
        assertEquals("Jar", name(activity.recyclerView, 0));
        // The server deletion completes separately from the local list update, so it is awaited on
        // its own.
        waitFor(() -> cloud.call("App.Template.ListPtemplate").getAsJsonArray("templates").size() == 1);
        assertEquals("Jar", cloud.call("App.Template.ListPtemplate").getAsJsonArray("templates")
                .get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void theCategoryScreenCreatesRenamesAndDeletesWithItsSwipeMenu() {
        // This screen has no create row, so the first category makes the size 1.
        OwnMyCategoryTemplateActivity activity = cloud.open(OwnMyCategoryTemplateActivity.class, null);
        activity.findViewById(R.id.tvRightTitle).performClick();
        android.view.View create = dialog(activity, "OtherSaveDialogFragment");
        ((EditText) create.findViewById(R.id.edTextName)).setText("Garage");
        create.findViewById(R.id.tvSure).performClick();
        waitFor(() -> activity.categoryAdapter.getData().size() == 1);

        // swipeMenuClick takes the list, the row and the menu item; item 0 renames and item 1
        // deletes.
        CloudScreens.swipeMenuClick(activity.recyclerView, 0, 0);
        android.view.View rename = dialog(activity, "OtherSaveDialogFragment");
        // The rename dialog opens prefilled with the category's current name.
        assertEquals("Garage", ((EditText) rename.findViewById(R.id.edTextName)).getText().toString());
        ((EditText) rename.findViewById(R.id.edTextName)).setText("Shed");
        rename.findViewById(R.id.tvSure).performClick();
        waitFor(() -> "Shed".equals(activity.categoryAdapter.getData().get(0).getName()));

        // delete asks nothing on this screen
        CloudScreens.swipeMenuClick(activity.recyclerView, 0, 1);
        waitFor(() -> cloud.call("App.Template.ListPclass").getAsJsonArray("list").size() == 0);
    }
}
