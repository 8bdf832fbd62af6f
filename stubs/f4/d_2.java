// Stand-in for the file picker library (a file type): Excel workbooks (.xls, .xlsx).
package f4;

import java.util.Locale;

public class d_2 implements f_2 {
    @Override
    public String a() {
        return "Excel";
    }

    @Override
    public boolean b(String fileName) {
        String name = fileName.toLowerCase(Locale.ROOT);
        return name.endsWith(".xls") || name.endsWith(".xlsx");
    }
}
