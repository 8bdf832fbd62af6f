// Stand-in for the file picker library (the picker manager): d_2.a is the one instance; a(activity) starts a
// request, b() allows one file only, c(filter) sets the filter, d(requestCode) opens the picker for a result;
// after RESULT_OK, e() gives the chosen files' paths.
package me.renranex.filepicker.config;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import me.renranex.filepicker.FilePickerActivity;

public class d_2 {
    public static final d_2 a = new d_2();

    private Activity activity;
    private boolean singleChoice;
    private b_2 filter;
    private final List<String> selected = new ArrayList<>();

    private d_2() {
    }

    public d_2 a(Activity activity) {
        this.activity = activity;
        this.singleChoice = false;
        this.filter = null;
        return this;
    }

    public d_2 b() {
        singleChoice = true;
        return this;
    }

    public d_2 c(b_2 filter) {
        this.filter = filter;
        return this;
    }

    public void d(int requestCode) {
        selected.clear();
        activity.startActivityForResult(new Intent(activity, FilePickerActivity.class), requestCode);
    }

    public static List<String> e() {
        return new ArrayList<>(a.selected);
    }

    public boolean isSingleChoice() {
        return singleChoice;
    }

    public b_2 getFilter() {
        return filter;
    }

    public void setSelected(List<String> paths) {
        selected.clear();
        selected.addAll(paths);
    }
}
