// Stand-in for the file picker library (file item): one file or folder of the listed directory, with its type.
package e4;

import java.io.File;

import f4.d_2;
import f4.f_2;

public class b_2 {
    private static final f_2[] TYPES = {new d_2()};

    private final File file;
    private final f_2 fileType;

    public b_2(File file) {
        this.file = file;
        f_2 found = null;
        if (!file.isDirectory()) {
            for (f_2 type : TYPES) {
                if (type.b(file.getName())) {
                    found = type;
                    break;
                }
            }
        }
        this.fileType = found;
    }

    public File getFile() {
        return file;
    }

    /** The file's type, or null for a folder or a file of no known type. */
    public f_2 c() {
        return fileType;
    }
}
