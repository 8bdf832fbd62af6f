/*
 * Exercises the spreadsheet screens against the local label-cloud server, with a phone user logged
 * in before each test. The first test writes a real xlsx file with Apache POI into a temporary
 * folder and shares it to ExcelFileListActivity as a VIEW intent. It then drives the screen's
 * swipe menu and rows through CloudScreens to preview, pick and delete the stored sheet. The
 * second test passes a template carrying a one-column sheet in a bundle and checks one row per
 * cell and the tapped index coming back.
 */
package com.talratra.print.label.activity;

import static com.talratra.print.label.activity.CloudScreens.clickRow;
import static com.talratra.print.label.activity.CloudScreens.swipeMenuClick;
import static com.talratra.print.label.activity.CloudScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.talratra.print.label.bigdata.BigDataExcelUtils;
import com.talratra.print.label.entity.Template;
import com.talratra.print.label.print.AllPrintData;
import com.talratra.print.label.utils.BigDataSendByActivityUtils;
import com.zalvitec.excel.utils.CellData;
import com.zalvitec.excel.utils.ColumnExcelEntity;
import com.zalvitec.excel.utils.UploadExcelTemplate;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** "My files": a sheet shared in from another app is read, uploaded, listed, previewed, picked and deleted. */
@RunWith(RobolectricTestRunner.class)
public class ExcelFilesTest {
    /**
     * The temporary folder is deleted after each test, and the written sheet goes with it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    @Rule
    public CloudScreens cloud = new CloudScreens();

    @Before
    public void setUp() {
        // loggedInUser keeps the user's uuid and token on the rule, so later cloud.call requests
        // are signed as this user.
        cloud.loggedInUser("13800000041");
    }

    /** Header row, two rows (the second without a price), a blank row, then a last row. */
    private File sheet() throws Exception {
        File file = folder.newFile("stock.xlsx");
        try (XSSFWorkbook workbook = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            XSSFSheet sheet = workbook.createSheet();
            // A null row is never created, so row index 3 does not exist in the sheet. A null cell
            // leaves Jam's price cell missing from row 2.
            String[][] rows = {{"Item", "Price"}, {"Tea", "3"}, {"Jam", null}, null, {"Oil", "5"}};
            for (int r = 0; r < rows.length; r++) {
                if (rows[r] != null) {
                    org.apache.poi.xssf.usermodel.XSSFRow row = sheet.createRow(r);
                    for (int c = 0; c < 2; c++) {
                        if (rows[r][c] != null) {
                            row.createCell(c).setCellValue(rows[r][c]);
                        }
                    }
                }
            }
            workbook.write(out);
        }
        return file;
    }

    /**
     * Collects one column's cell values in sheet order, where index 0 is the first column. An
     * index past the last column throws IndexOutOfBoundsException.
     */
    private static List<String> column(UploadExcelTemplate template, int index) {
        List<String> values = new ArrayList<>();
        ColumnExcelEntity column = template.getColumnExcelEntityList().get(index);
        for (CellData cell : column.getCellDataArrayList()) {
            values.add(cell.getValue());
        }
        return values;
    }

    @Test
    public void aSharedSheetIsImportedWithItsLastRowAndCanBePreviewedPickedAndDeleted() throws Exception {
        Intent shared = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(sheet()), "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        // another app's "open with" finds this screen
        assertEquals(ExcelFileListActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(shared, 0).activityInfo.name);
        ExcelFileListActivity activity = cloud.open(ExcelFileListActivity.class, shared);
        // Reading and uploading the sheet happen off the main thread, so the test waits for the
        // one listed file.
        waitFor(() -> activity.adapter.getData().size() == 1);
        assertEquals("stock.xlsx", activity.adapter.getData().get(0).getName());

        // preview: the table screen gets the sheet, the row after the blank one included
        swipeMenuClick(activity.recyclerView, 0, 0);
        // Menu item 0 of row 0 starts the preview. The test reads the sheet from that intent
        // before opening the table screen.
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The blank row is left out and Oil follows Jam, so the first column holds three values.
        assertEquals(List.of("Tea", "Jam", "Oil"), column(BigDataExcelUtils.getUploadExcelTemplate(preview), 0));
        PreviewActivity table = cloud.open(PreviewActivity.class, preview);
        // SmartTable keeps what it shows in a private tableData field, which is read here by
        // reflection.
        java.lang.reflect.Field shown = com.bin.david.form.core.SmartTable.class.getDeclaredField("tableData");
        shown.setAccessible(true);
        com.bin.david.form.data.table.TableData<?> data = (com.bin.david.form.data.table.TableData<?>) shown.get(table.smartTable);
        // Title 1 is the second column's header. The three rows are the sheet without its header
        // and blank row.
        assertEquals("Price", data.getTitleName(1));
        assertEquals(3, data.getRowCount());

        // picking the row hands the stored sheet back, the missing price in its own row
        clickRow(activity.recyclerView, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        UploadExcelTemplate picked = BigDataExcelUtils.getUploadExcelTemplate(shadowOf(activity).getResultIntent());
        // Jam's missing price comes back as an empty string in the second column, giving 3, empty,
        // 5.
        assertEquals(List.of("3", "", "5"), column(picked, 1));

        // Menu item 1 deletes the sheet, and the list empties once the server has answered.
        swipeMenuClick(activity.recyclerView, 0, 1);
        waitFor(() -> activity.adapter.getData().isEmpty());
        // The server's own list is asked directly, to confirm the sheet is gone there as well.
        assertEquals(0, cloud.call("App.Excel.ListExcel").getAsJsonArray("excel").size());
    }

    @Test
    public void theRowChooserShowsOneLabelPerRowAndReturnsTheTappedRow() {
        ArrayList<CellData> cells = new ArrayList<>();
        for (String value : new String[]{"Tea", "Jam", "Oil"}) {
            // The second argument counts up from 1 as cells are added, so Tea, Jam and Oil get 1,
            // 2 and 3.
            cells.add(new CellData(0, cells.size() + 1, value));
        }
        List<ColumnExcelEntity> columns = new ArrayList<>();
        columns.add(new ColumnExcelEntity("Item", cells));
        AllPrintData data = new AllPrintData();
        data.setPrintWidth(40);
        data.setPrintHeight(30);
        // The sheet travels inside the print data's content, which getContentBase64 encodes. The
        // template then goes into the extras through BigDataSendByActivityUtils.
        data.setUploadExcelTemplate(new UploadExcelTemplate(columns));
        Template template = new Template();
        template.setName("Stock");
        template.setContent(data.getContentBase64());
        Bundle extras = new Bundle();
        BigDataSendByActivityUtils.saveTempToBundle(extras, template);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExcelTemplateListShowActivity.class).putExtras(extras);

        ExcelTemplateListShowActivity activity = cloud.open(ExcelTemplateListShowActivity.class, intent);
        // One row is shown per cell value: three cells give three rows.
        assertEquals(3, activity.adapter.getItemCount());
        clickRow(activity.recyclerView, 2);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Tapping position 2, the Oil row, returns excelIndex 2. The default of -1 would show the
        // extra was missing.
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("excelIndex", -1));
    }
}
