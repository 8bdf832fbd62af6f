package com.talratra.print.label.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talratra.print.label.database.PrintDataBaseUtils;
import com.talratra.print.label.database.data.FontFileEntity;
import com.talratra.print.label.entity.PicLogoEntity;
import com.talratra.print.label.entity.TypeFaceFont;
import com.talratra.print.label.entity.Template;
import com.talratra.print.label.entity.UserEntity;
import com.talratra.print.label.http.HttpResult;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.utils.blueconnect.PrinterFamiliesTest;
import com.talratra.print.label.print.AllPrintData;
import com.talratra.print.label.utils.BigDataSendByActivityUtils;
import com.talratra.print.label.utils.SpHelper;
import com.talratra.print.label.view.AddSubView;
import com.yalantis.ucrop.UCropActivity;
import com.zalvitec.excel.utils.CellData;
import com.zalvitec.excel.utils.ColumnExcelEntity;
import com.zalvitec.excel.utils.UploadExcelTemplate;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.label.api.TemplateApi;
import app.label.api.UserApi;
import app.print.BlueConnectManager;
import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;
import printerdevice.StandInPrinter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The label editor's jobs through its screens: create a label, put every kind of item on it,
 * save it, print it on the stand-in printer, connect that printer from the scan list, download a
 * font and choose a logo, all against the label-cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LabelEditorScreensTest {

    private static final String PRINTER = "L11-8F21";
    private static final String ADDRESS = PrinterFamiliesTest.ADDRESS;

    @Rule
    public CloudScreens cloud = new CloudScreens();

    @After
    public void disconnect() {
        SpHelper.getInstance().clearLoginUserEntity();
        BlueConnectManager.getInstance().disconnect();
        StandInPrinter.removeAll();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T> T await(Observable<T> call) throws InterruptedException {
        TestObserver<T> observer = call.test();
        CloudScreens.waitFor(() -> observer.valueCount() > 0 || observer.errorCount() > 0);
        observer.assertNoErrors();
        return observer.values().get(0);
    }

    private static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.setText("");
        field.setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Clicks the row at position of a list, scrolled into view first. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth() > 0 ? list.getWidth() : 1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight() > 0 ? list.getHeight() : 1920, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + list.getMeasuredWidth(), list.getTop() + list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** The create screen with a name and a width typed; returns the intent it starts. */
    private static Intent createLabel(String name, String width) {
        CreateEditLabelActivity create = Robolectric.buildActivity(CreateEditLabelActivity.class).setup().get();
        type(create, R.id.etName, name);
        type(create, R.id.etWidth, width);
        click(create, R.id.btCreate);
        return shadowOf(create).getNextStartedActivity();
    }

    private static EditTemplateActivity openEditor(Intent intent) {
        EditTemplateActivity editor = Robolectric.buildActivity(EditTemplateActivity.class, intent).setup().get();
        idle();
        return editor;
    }

    private void logIn() throws InterruptedException {
        String phone = "13800000042";
        UserApi userApi = new UserApi();
        await(userApi.getVerifyCode("1", "86", phone));
        HttpResult<UserEntity> login = await(userApi.loginByMobile("1", "86", phone, cloud.server.lastCode(phone)));
        assertTrue(login.getData().isSuccess());
        SpHelper.getInstance().saveLoginUserEntity(login.getData());
    }

    private static StandInPrinter switchOnPrinter() throws Exception {
        StandInPrinter printer = PrinterFamiliesTest.switchOn(PRINTER);
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS)).setBondState(BluetoothDevice.BOND_BONDED);
        return printer;
    }

    @Test
    public void createLabelOpensTheEditorWithTheLabel() {
        Intent started = createLabel("Jar label", "40");

        assertEquals(EditTemplateActivity.class.getName(), started.getComponent().getClassName());
        Template template = BigDataSendByActivityUtils.getTemplate(started);
        assertEquals("Jar label", template.getName());
        AllPrintData label = template.getAllPrintData();
        assertEquals(40, label.getPrintWidth());
        assertEquals(668f, label.getDrawWidth(), 0f);
        assertEquals(1, label.getTextLabel().size());

        EditTemplateActivity editor = openEditor(started);
        assertEquals(40, editor.getLabelData().getPrintWidth());
    }

    @Test
    public void createRefusesAnEmptyNameAndASizePastTheMaximum() {
        CreateEditLabelActivity create = Robolectric.buildActivity(CreateEditLabelActivity.class).setup().get();
        type(create, R.id.etName, "");
        click(create, R.id.btCreate);
        assertNull(shadowOf(create).getNextStartedActivity());
        assertFalse(create.isFinishing());

        // a width past the model's maximum is not taken; with no width the label is not created
        type(create, R.id.etName, "Too wide");
        type(create, R.id.etWidth, "9999");
        assertEquals("", ((TextView) create.findViewById(R.id.etWidth)).getText().toString());
        click(create, R.id.btCreate);
        assertNull(shadowOf(create).getNextStartedActivity());
    }

    @Test
    public void addOneOfEachKindOfItem() throws Exception {
        EditTemplateActivity editor = openEditor(createLabel("Every item", "50"));
        RecyclerView components = editor.findViewById(R.id.flComponents).findViewById(R.id.recyclerView);
        // text, barcode, QR code, line, shape, date, serial text, serial QR code, serial barcode
        for (int type : new int[]{0, 1, 2, 5, 6, 7, 9, 10, 11}) {
            row(components, type).performClick();
            idle();
        }

        // a picture: the gallery's answer, cropped by the crop screen, turned black and white
        File picture = new File(editor.getCacheDir(), "gallery.png");
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.DKGRAY);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        row(components, 3).performClick();
        idle();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        UCropActivity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        ((android.view.ViewGroup) ((android.view.ViewGroup) cropScreen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        shadowOf(editor).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        AllPrintData label = editor.getLabelData();
        CloudScreens.waitFor(() -> label.getImageLabel() != null && label.getImageLabel().size() == 1);

        // a logo: what the logo screen answers
        row(components, 4).performClick();
        idle();
        ShadowActivity.IntentForResult logo = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(LogoChooseActivity.class.getName(), logo.intent.getComponent().getClassName());
        PicLogoEntity.LogoData logoData = new PicLogoEntity.LogoData();
        logoData.setName("Warning");
        logoData.setPicture(cloud.server.baseUrl() + "files/solid-FBC02D-96x96.png");
        logoData.setWidth(96);
        logoData.setHeight(96);
        shadowOf(editor).receiveResult(logo.intent, Activity.RESULT_OK, new Intent().putExtra("LogoData", logoData));
        idle();

        assertEquals(2, label.getTextLabel().size()); // the new label's own text and the added one
        assertEquals(1, label.getBarLabel().size());
        assertEquals(1, label.getQrLabel().size());
        assertEquals(1, label.getLineLabel().size());
        assertEquals(1, label.getFigureLabel().size());
        assertEquals(1, label.getDateLabel().size());
        assertEquals(1, label.getSerialLabel().size());
        assertEquals(1, label.getSerialQr().size());
        assertEquals(1, label.getSerialBar().size());
        assertEquals(2, label.getImageLabel().size());
        assertTrue(new File(label.getImageLabel().get(0).getUrl()).isFile());
        assertEquals(logoData.getPicture(), label.getImageLabel().get(1).getUrl());
    }

    @Test
    public void backAfterAPreviewStillAsksToSaveTheEdits() {
        EditTemplateActivity editor = openEditor(createLabel("Previewed", "40"));
        RecyclerView components = editor.findViewById(R.id.flComponents).findViewById(R.id.recyclerView);
        row(components, 1).performClick();
        idle();
        click(editor, R.id.tv_intent);
        editor.onBackPressed();
        idle();

        assertNotNull(editor.getSupportFragmentManager().findFragmentByTag("BottomDialogFragment"));
        assertFalse(editor.isFinishing());
    }

    @Test
    public void saveFindsTheLabelOnTheHomeQueryAndInTheCloud() throws Exception {
        logIn();
        EditTemplateActivity editor = openEditor(createLabel("Saved label", "40"));
        click(editor, R.id.tv_save);
        // the save menu: its first row saves
        androidx.fragment.app.DialogFragment menu = (androidx.fragment.app.DialogFragment)
                editor.getSupportFragmentManager().findFragmentByTag("BottomDialogFragment");
        assertNotNull(menu);
        menu.getDialog().findViewById(R.id.tvFirst).performClick();

        TemplateApi templates = new TemplateApi();
        CloudScreens.waitFor(() -> {
            try {
                return names(await(templates.getHomeTemplates()).getData().getTemplates()).contains("Saved label");
            } catch (InterruptedException e) {
                return false;
            }
        });
        CloudScreens.waitFor(() -> {
            try {
                return names(await(templates.listTemplates()).getData().getTemplates()).contains("Saved label");
            } catch (InterruptedException e) {
                return false;
            }
        });
    }

    @Test
    public void leavingTheEditorBeforeTheSaveEndsStillUploadsTheLabel() throws Exception {
        logIn();
        org.robolectric.android.controller.ActivityController<EditTemplateActivity> screen =
                Robolectric.buildActivity(EditTemplateActivity.class, createLabel("Left label", "40")).setup();
        idle();
        EditTemplateActivity editor = screen.get();
        click(editor, R.id.tv_save);
        ((androidx.fragment.app.DialogFragment) editor.getSupportFragmentManager()
                .findFragmentByTag("BottomDialogFragment")).getDialog().findViewById(R.id.tvFirst).performClick();
        screen.pause().stop().destroy();
        CloudScreens.waitFor(() -> synced(1));
    }

    @Test
    public void afterSaveAsThePlainSaveKeepsTheCopysName() throws Exception {
        logIn();
        EditTemplateActivity editor = openEditor(createLabel("Jam jar", "40"));
        TemplateApi api = new TemplateApi();
        saveMenu(editor, R.id.tvFirst);
        CloudScreens.waitFor(() -> synced(1));
        saveMenu(editor, R.id.tvSecond);
        View saveAs = ((androidx.fragment.app.DialogFragment) editor.getSupportFragmentManager()
                .findFragmentByTag("OtherSaveDialogFragment")).requireView();
        ((EditText) saveAs.findViewById(R.id.edTextName)).setText("Jam jar copy");
        saveAs.findViewById(R.id.tvSure).performClick();
        CloudScreens.waitFor(() -> synced(2));
        Template copy = rows(api.listTemplates()).stream().filter(t -> "Jam jar copy".equals(t.getName())).findFirst().get();

        saveMenu(editor, R.id.tvFirst);
        // each upload stores a new picture: the copy's row on the server shows this save
        CloudScreens.waitFor(() -> rows(api.listTemplates()).stream()
                .anyMatch(t -> t.getId().equals(copy.getId()) && !t.getPicture().equals(copy.getPicture())));
        CloudScreens.waitFor(() -> synced(2));
        List<String> local = names(local()), cloud = names(rows(api.listTemplates()));
        Collections.sort(local);
        Collections.sort(cloud);
        assertEquals(Arrays.asList("Jam jar", "Jam jar copy"), local);
        assertEquals(Arrays.asList("Jam jar", "Jam jar copy"), cloud);
    }

    /** Taps a row of the editor's save menu: tvFirst saves, tvSecond saves as. */
    private static void saveMenu(EditTemplateActivity editor, int row) {
        click(editor, R.id.tv_save);
        ((androidx.fragment.app.DialogFragment) editor.getSupportFragmentManager()
                .findFragmentByTag("BottomDialogFragment")).getDialog().findViewById(row).performClick();
        idle();
    }

    private static List<Template> rows(Observable<HttpResult<com.talratra.print.label.entity.ListPtemplateEntity>> call) {
        try {
            List<Template> rows = await(call).getData().getTemplates();
            return rows == null ? new ArrayList<>() : rows;
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static List<Template> local() {
        return PrintDataBaseUtils.getTemplateDao().getTemplateList(SpHelper.getInstance().getLoginUserEntity().getUuid())
                .subscribeOn(Schedulers.io()).blockingGet();
    }

    /** The user's local labels are count, all uploaded (the editor has each one's cloud id). */
    private static boolean synced(int count) {
        List<Template> local = local();
        return local.size() == count && local.stream().allMatch(t -> t.getStatus() == Template.STATUS_SYNCED);
    }

    @Test
    public void theQrPanelHasNoBarcodeTypeRow() {
        EditTemplateActivity editor = openEditor(createLabel("QR label", "40"));
        RecyclerView components = editor.findViewById(R.id.flComponents).findViewById(R.id.recyclerView);
        row(components, 2).performClick();
        idle();
        View panel = null;
        for (androidx.fragment.app.Fragment f : editor.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.talratra.print.label.fragment.print.QrParameterFragment) panel = f.requireView();
        }
        assertTrue(panel.isShown());
        assertFalse(panel.findViewById(R.id.textTypeView).isShown());
    }

    private static List<String> names(List<Template> templates) {
        List<String> names = new java.util.ArrayList<>();
        if (templates != null) {
            for (Template t : templates) {
                names.add(t.getName());
            }
        }
        return names;
    }

    @Test
    public void printSendsEachRowOnThePrintersReplyAndRepeatsTheChosenRows() throws Exception {
        StandInPrinter printer = switchOnPrinter();
        PrinterConnectActivity connect = connected();

        // a label whose text comes from a sheet of three rows
        Template template = BigDataSendByActivityUtils.getTemplate(createLabel("Row label", "40"));
        AllPrintData label = template.getAllPrintData();
        ArrayList<CellData> cells = new ArrayList<>();
        cells.add(new CellData(0, 0, "A-100"));
        cells.add(new CellData(0, 1, "B-200"));
        cells.add(new CellData(0, 2, "C-300"));
        label.setUploadExcelTemplate(new UploadExcelTemplate(new ArrayList<>(Collections.singletonList(new ColumnExcelEntity("Code", cells)))));
        label.getTextLabel().get(0).setUseExcelData(true);
        label.getTextLabel().get(0).setColumnIndex(0);
        template.setContent(label.getContentBase64());

        PrintSettingActivity print = printScreen(connect, template);
        // rows 2 to 3, twice: each round starts again at row 2
        type(print, R.id.et_start_excel_index, "2");
        type(print, R.id.et_end_excel_index, "3");
        ((AddSubView) print.findViewById(R.id.addSubPagerPrintSize)).setCurrentIndex(2);
        click(print, R.id.btCreate);
        CloudScreens.waitFor(() -> printer.pages().size() >= 4);
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
        }
        List<StandInPrinter.Page> pages = printer.pages();
        assertEquals(4, pages.size());
        assertArrayEquals(pages.get(0).bits, pages.get(2).bits);
        assertArrayEquals(pages.get(1).bits, pages.get(3).bits);
        assertFalse(Arrays.equals(pages.get(0).bits, pages.get(1).bits));

        // out of paper: the screen says so
        printer.outOfPaper = true;
        click(print, R.id.btCreate);
        CloudScreens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(print.getString(R.string.lack_of_paper),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aPlainLabelPrintsItsCopiesAtTheChosenDensity() throws Exception {
        StandInPrinter printer = switchOnPrinter();
        PrinterConnectActivity connect = connected();
        Template template = BigDataSendByActivityUtils.getTemplate(createLabel("Two copies", "40"));
        PrintSettingActivity print = printScreen(connect, template);
        ((AddSubView) print.findViewById(R.id.addSubPagerPrintSize)).setCurrentIndex(2);
        ((AddSubView) print.findViewById(R.id.addSubPagerPrintConcentration)).setCurrentIndex(5);
        click(print, R.id.btCreate);
        CloudScreens.waitFor(() -> print.getString(R.string.print_success).equals(CloudScreens.lastToast()));
        assertTrue(printer.awaitPages(2, 5000));
        assertEquals(2, printer.pages().size());
        // the L11's density command: 10 FF 10 00 n
        assertTrue(new String(printer.receivedBytes(), StandardCharsets.ISO_8859_1).contains("\u0010\u00FF\u0010\u0000\u0005"));
    }

    @Test
    public void numberedCopiesPrintOnePageANumberOnThePrintersReply() throws Exception {
        StandInPrinter printer = switchOnPrinter();
        PrinterConnectActivity connect = connected();

        // a label with a serial number item, three copies
        Template template = BigDataSendByActivityUtils.getTemplate(createLabel("Numbered", "40"));
        AllPrintData label = template.getAllPrintData();
        label.setSerialLabel(new ArrayList<>(Collections.singletonList(
                com.talratra.print.label.print.view.view.SerialTextLabelView.createDefaultData(668))));
        template.setContent(label.getContentBase64());

        PrintSettingActivity print = printScreen(connect, template);
        ((AddSubView) print.findViewById(R.id.addSubPagerPrintSize)).setCurrentIndex(3);
        click(print, R.id.btCreate);
        CloudScreens.waitFor(() -> printer.pages().size() >= 3);
        List<StandInPrinter.Page> pages = printer.pages();
        assertFalse(Arrays.equals(pages.get(0).bits, pages.get(1).bits));
        assertFalse(Arrays.equals(pages.get(1).bits, pages.get(2).bits));
    }

    /** The connect screen, with the printer connected from its scan list. */
    private static PrinterConnectActivity connected() throws InterruptedException {
        PrinterConnectActivity connect = Robolectric.buildActivity(PrinterConnectActivity.class).setup().get();
        connectFromScanList(connect);
        return connect;
    }

    /** The print screen of the template, opened from the connect screen. */
    private static PrintSettingActivity printScreen(PrinterConnectActivity connect, Template template) {
        return Robolectric.buildActivity(PrintSettingActivity.class,
                BigDataSendByActivityUtils.getTempleIntent(connect, PrintSettingActivity.class, template)).setup().get();
    }

    private static void connectFromScanList(PrinterConnectActivity connect) throws InterruptedException {
        // the scan finds the printer
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        connect.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
        RecyclerView list = connect.findViewById(R.id.recyclerView);
        CloudScreens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        row(list, 0).findViewById(R.id.tvConnect).performClick();
        CloudScreens.waitFor(() -> BlueConnectManager.getInstance().isConnected());
    }

    @Test
    public void connectAPrinterFromTheScanList() throws Exception {
        switchOnPrinter();
        connected();
        assertEquals(ADDRESS, BlueConnectManager.getInstance().getConnectAddress());
        assertEquals(PRINTER, SpHelper.getInstance().getConnectData().getName());
    }

    @Test
    public void chooseALogo() throws Exception {
        LogoChooseActivity logos = Robolectric.buildActivity(LogoChooseActivity.class).setup().get();
        RecyclerView pictures = logos.findViewById(R.id.pictureRecyclerView);
        CloudScreens.waitFor(() -> pictures.getAdapter() != null && pictures.getAdapter().getItemCount() > 0);
        row(pictures, 0).performClick();
        idle();

        assertEquals(Activity.RESULT_OK, shadowOf(logos).getResultCode());
        PicLogoEntity.LogoData chosen = (PicLogoEntity.LogoData) shadowOf(logos).getResultIntent().getSerializableExtra("LogoData");
        assertEquals("Warning", chosen.getName());
        assertTrue(chosen.getPicture().startsWith(cloud.server.baseUrl()));
        assertTrue(logos.isFinishing());
    }

    @Test
    public void downloadAFont() throws Exception {
        org.robolectric.android.controller.ActivityController<TypeFaceFontActivity> screen = Robolectric.buildActivity(TypeFaceFontActivity.class).setup();
        TypeFaceFontActivity fonts = screen.get();
        RecyclerView list = fonts.findViewById(R.id.recyclerView);
        CloudScreens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<TypeFaceFont, ?> adapter = (BaseQuickAdapter<TypeFaceFont, ?>) list.getAdapter();
        int position = -1;
        for (int i = 0; i < adapter.getData().size() && position < 0; i++) {
            if (adapter.getData().get(i).getDownStatus() == 0) {
                position = i;
            }
        }
        assertTrue("a font to download", position >= 0);
        TypeFaceFont font = adapter.getData().get(position);
        // Robolectric's StatFs reports no free space unless told; the download checks it first
        ShadowStatFs.registerStats(fonts.getExternalFilesDir(null), 100000, 100000, 100000);
        row(list, position).findViewById(R.id.tvRight).performClick();
        idle();

        // the row shows the download under way, and the download goes into the app's files
        assertEquals(1, adapter.getData().get(position).getDownStatus());
        assertEquals("0%", adapter.getData().get(position).getDownPercent());
        File target = new File(fonts.getExternalFilesDir("download"), font.getFileName());
        boolean queued = false;
        for (DownloadEntity entity : Aria.download(fonts).getTaskList()) {
            queued |= font.getDownLoadUrl().equals(entity.getUrl()) && target.getPath().equals(entity.getFilePath());
        }
        assertTrue("download of " + font.getDownLoadUrl() + " to " + target, queued);

        // it completes: the served file in the download folder, the row done, the font recorded
        int done = position;
        CloudScreens.waitFor(() -> adapter.getData().get(done).getDownStatus() == 2);
        byte[] served;
        try (java.io.InputStream in = new java.net.URL(font.getDownLoadUrl()).openStream()) {
            served = in.readAllBytes();
        }
        assertEquals(served.length, target.length());
        CloudScreens.waitFor(() -> {
            for (FontFileEntity entity : PrintDataBaseUtils.getFontFileDao().getFontFileEntityList().subscribeOn(Schedulers.io()).blockingGet()) {
                if (target.getPath().equals(entity.getFilePath())) {
                    return true;
                }
            }
            return false;
        });
        // leaving the screen stops its downloads
        screen.pause().stop().destroy();
    }
}
