/*
 * Opens TemplateListActivity and reads its private fragments list by reflection to reach the pager
 * pages. Page 1 starts as a LoginFragment whose register button starts RegisterActivity. A
 * LoginEvent posted on EventBus replaces that page with UserCloundTemplateFragment. Page 2 lists
 * local template files from the app's external files dir. The test writes one template file and
 * one empty file there, then uses the title bar button to enter edit mode and delete the checked
 * file.
 */
package com.talratra.print.label.activity;

import static com.talratra.print.label.activity.CloudScreens.clickRow;
import static com.talratra.print.label.activity.CloudScreens.row;
import static com.talratra.print.label.activity.CloudScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talratra.print.label.entity.event.LoginEvent;
import com.talratra.print.label.fragment.LocalTemplateFragment;
import com.talratra.print.label.fragment.LoginFragment;
import com.talratra.print.label.fragment.UserCloundTemplateFragment;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.utils.LocalFileUtils;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The template pager nothing opens yet: cloud page, login page (swapped on login) and local files. */
@RunWith(RobolectricTestRunner.class)
public class TemplateListTest {
    @Rule
    public CloudScreens cloud = new CloudScreens();

    /**
     * Reaches the private fragments field by reflection, so renaming that field breaks this test.
     * The cast is unchecked because the field's generic type is not visible at runtime.
     */
    @SuppressWarnings("unchecked")
    private static List<Fragment> pages(TemplateListActivity activity) throws Exception {
        java.lang.reflect.Field field = TemplateListActivity.class.getDeclaredField("fragments");
        field.setAccessible(true);
        return (List<Fragment>) field.get(activity);
    }

    @Test
    public void localFilesAreListedAndDeletedAndALoginSwapsInTheUsersCloudPage() throws Exception {
        // This is the directory for local type 0. It is created and filled before the activity
        // opens so the fragment finds the files on its first load.
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(LocalFileUtils.parentDirName),
                LocalFileUtils.getLocalTypeDirName(0));
        dir.mkdirs();
        File file = new File(dir, "shelf.txt");
        try (FileWriter out = new FileWriter(file)) {
            // The JSON carries the fields the local list reads, and localFilePath names this very
            // file, the one the delete must remove.
            out.write("{\"id\":\"1\",\"name\":\"Shelf\",\"thumbnailImageUrl\":\"\",\"localFilePath\":\"" + file.getPath() + "\"}");
        }
        // an empty file holds no template and is left out of the list
        new File(dir, "empty.txt").createNewFile();
        TemplateListActivity activity = cloud.open(TemplateListActivity.class, null);
        assertTrue(pages(activity).get(1) instanceof LoginFragment);
        // the login page's one action: register
        pages(activity).get(1).requireView().findViewById(R.id.btRegister).performClick();
        assertEquals(RegisterActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        LocalTemplateFragment local = (LocalTemplateFragment) pages(activity).get(2);
        activity.viewPager.setCurrentItem(2);
        // Row 0 of the left list selects the first type. The wait for exactly one item confirms
        // that the empty file was skipped.
        clickRow(local.getView().findViewById(R.id.leftRecyclerView), 0);
        waitFor(() -> local.getView().<androidx.recyclerview.widget.RecyclerView>findViewById(R.id.recyclerView).getAdapter().getItemCount() == 1);

        // edit shows the check boxes; delete removes the checked files
        TextView menu = activity.findViewById(R.id.tvRightTitle);
        assertEquals(activity.getString(R.string.edit), menu.getText().toString());
        // The first click switches to edit mode, which the button's text change shows. The second
        // click below deletes the checked rows.
        menu.performClick();
        assertEquals(activity.getString(R.string.delete), menu.getText().toString());
        ((CheckBox) row(local.getView().findViewById(R.id.recyclerView), 0).findViewById(R.id.checkbox)).setChecked(true);
        menu.performClick();
        waitFor(() -> local.getView().<androidx.recyclerview.widget.RecyclerView>findViewById(R.id.recyclerView).getAdapter().getItemCount() == 0);
        assertFalse(file.exists());

        EventBus.getDefault().post(new LoginEvent(true));
        // The check follows the post directly with no wait, so the page swap has already happened
        // by the time post returns.
        assertTrue(pages(activity).get(1) instanceof UserCloundTemplateFragment);
    }
}
