// Stand-in for the file picker library (file filter): picks, from a directory's files, those the picker lists.
package me.renranex.filepicker.config;

import java.util.ArrayList;

public abstract class b_2 {
    public abstract ArrayList<e4.b_2> a(ArrayList<e4.b_2> list);
}
