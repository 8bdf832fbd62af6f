/*
 * Each test logs a user in on the CloudScreens server, uploads one template, and rebuilds a
 * Template from the server's list row before opening label screens with it. The share case reads
 * the code from the share dialog and checks it against the server's FxPtemplate answer and the
 * clipboard. It then switches to a second user, who enters the code in ShareActivity and opens the
 * found label. Other cases cover a shop label's buttons, empty and unknown codes, and binding a
 * scanned code to a stored label through BindLabelListActivity.
 */
package com.talratra.print.label.activity;

import static com.talratra.print.label.activity.CloudScreens.dialog;
import static com.talratra.print.label.activity.CloudScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talratra.print.label.database.PrintDataBaseUtils;
import com.talratra.print.label.entity.Template;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.utils.BigDataSendByActivityUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A label's codes: the share code made on the detail screen and opened by another user, a scanned code bound to a label. */
@RunWith(RobolectricTestRunner.class)
public class SharingTest {
    @Rule
    public CloudScreens cloud = new CloudScreens();
    /**
     * Rebuilt in setUp for every test; some tests change its fields before opening a screen.
     */
    private Template template;

    @Before
    public void setUp() {
        // The login comes before the upload so the uploaded template belongs to this user.
        cloud.loggedInUser("13800000021");
        String id = cloud.uploadTemplate("Spice jar");
        // The first row of the user's list is taken as the uploaded template. Its name, content
        // and picture are copied so the local Template matches what the server holds.
        JsonObject row = cloud.call("App.Template.ListPtemplate").getAsJsonArray("templates").get(0).getAsJsonObject();
        template = new Template();
        // The upload answers with the id as a string, which the Template stores as a long.
        template.setId(Long.parseLong(id));
        template.setName(row.get("name").getAsString());
        template.setContent(row.get("content").getAsString());
        template.setPicture(row.get("picture").getAsString());
    }

    /**
     * Builds the intent LabelDetailActivity reads: the template packed into the extras by
     * BigDataSendByActivityUtils, plus TYPE, which selects the screen's mode. These tests use
     * types 0, 1, 2 and 5, each with its own buttons.
     */
    private static Intent detail(Template template, int type) {
        Bundle extras = new Bundle();
        BigDataSendByActivityUtils.saveTempToBundle(extras, template);
        return new Intent(RuntimeEnvironment.getApplication(), LabelDetailActivity.class).putExtras(extras).putExtra("TYPE", type);
    }

    @Test
    public void theDetailScreenPutsTheShareCodeOnTheClipboardAndTheShareScreenOpensIt() {
        LabelDetailActivity detail = cloud.open(LabelDetailActivity.class, detail(template, 0));
        // The size text comes from the template's stored content, not from any field set in setUp.
        assertEquals("40*30", detail.tvLabelSize.getText().toString());
        detail.findViewById(R.id.tvRightTitle).performClick();
        View share = dialog(detail, "SweepChooseDialogFragment");
        String code = ((TextView) share.findViewById(R.id.tvShowText)).getText().toString();
        // The code the dialog shows must equal the content the server returns for FxPtemplate with
        // this id.
        assertEquals(code, cloud.call("App.Template.FxPtemplate", "id", template.getId() + "").get("content").getAsString());
        // the dialog's second button hands the text on; the screen copies it
        share.findViewById(R.id.tvCancel).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // another user pastes the code
        cloud.loggedInUser("13800000022");
        ShareActivity activity = cloud.open(ShareActivity.class, null);
        ((EditText) activity.findViewById(R.id.etContent)).setText(code);
        activity.findViewById(R.id.btSumbit).performClick();
        View found = dialog(activity, "ShareGetTemplateDialogFragment");
        assertEquals("Spice jar", ((TextView) found.findViewById(R.id.tvTemplateName)).getText().toString());
        found.findViewById(R.id.tvOpen).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // A label opened from a share code arrives with TYPE 2. On that detail screen the print
        // button is INVISIBLE, so it keeps its layout space but cannot be clicked.
        assertEquals(2, opened.getIntExtra("TYPE", 0));
        LabelDetailActivity shared = cloud.open(LabelDetailActivity.class, opened);
        assertEquals("Spice jar", shared.tvLabelName.getText().toString());
        assertEquals(View.INVISIBLE, shared.tvPrint.getVisibility());
    }

    @Test
    public void aShopLabelsDetailOffersBuyEditAndPrint() {
        // is_shop "1" together with a shop URL turns the detail's delete button into Buy.
        template.setIs_shop("1");
        template.setShop(cloud.server.baseUrl() + "shop/tape");
        LabelDetailActivity detail = cloud.open(LabelDetailActivity.class, detail(template, 5));
        // Buy opens the shop (PublicTemplatesTest)
        assertEquals(detail.getString(R.string.buy), detail.tvDelete.getText().toString());
        detail.tvPrint.performClick();
        assertEquals(PrintSettingActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // no text in a font to fetch: the editor opens with the same label, the detail closes
        shadowOf(android.os.Looper.getMainLooper()).idle();
        detail.tvEdit.performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(EditTemplateActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("Spice jar", BigDataSendByActivityUtils.getTemplate(edit).getName());
        // Opening the editor also finishes the detail screen.
        assertEquals(true, detail.isFinishing());
    }

    @Test
    public void anEmptyShareCodeIsRefusedBeforeAnyRequest() {
        ShareActivity activity = cloud.open(ShareActivity.class, null);
        activity.findViewById(R.id.btSumbit).performClick();
        // The toast shows and no fragment is added at all, so the refusal happens before the
        // dialog or any request.
        assertEquals(activity.getString(R.string.not_allow_ull), CloudScreens.lastToast());
        assertEquals(0, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void anUnknownShareCodeIsRefusedByTheServer() {
        ShareActivity activity = cloud.open(ShareActivity.class, null);
        ((EditText) activity.findViewById(R.id.etContent)).setText("NOSUCH");
        activity.findViewById(R.id.btSumbit).performClick();
        // The server's refusal arrives asynchronously, so the test waits for a toast before
        // comparing it.
        waitFor(() -> CloudScreens.lastToast() != null);
        assertEquals(activity.getString(R.string.label_Expired), CloudScreens.lastToast());
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("ShareGetTemplateDialogFragment"));
    }

    @Test
    public void aScannedCodeIsBoundToTheLabelChosenForIt() {
        // Stored with the logged-in user's uuid and STATUS_SYNCED, the row is the single label the
        // bind list shows.
        template.setUuid(cloud.user.getUuid());
        template.setStatus(Template.STATUS_SYNCED);
        // Room rejects queries on the main thread, so the insert runs on io and the test blocks
        // until it completes.
        PrintDataBaseUtils.getTemplateDao().insert(template).subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingAwait();
        // the detail screen of a scanned code with no label yet offers to bind one
        LabelDetailActivity detail = cloud.open(LabelDetailActivity.class,
                detail(template, 1).putExtra("BIND_CODE", "6901234567"));
        assertEquals(detail.getString(R.string.bind), detail.tvDelete.getText().toString());
        detail.tvDelete.performClick();
        Intent bind = shadowOf(detail).getNextStartedActivity();

        BindLabelListActivity activity = cloud.open(BindLabelListActivity.class, bind);
        waitFor(() -> activity.recyclerView.getAdapter().getItemCount() == 1);
        CloudScreens.clickRow(activity.recyclerView, 0);
        // btDelete confirms the chosen row here. The screen finishes once binding is done, and
        // only then does the server lookup below run.
        activity.btDelete.performClick();
        waitFor(activity::isFinishing);
        JsonObject bound = cloud.call("App.Template.GetPtemplateByCode", "code", "6901234567");
        assertEquals("Spice jar", bound.getAsJsonArray("templates").get(0).getAsJsonObject().get("name").getAsString());
    }
}
