// Stand-in for the file picker library (the picker screen): lists a folder of the shared storage, folders first
// and files as the request's filter keeps them; tapping a folder opens it, ".." goes up. With one-file choice a
// tap on a file answers at once, else files are ticked and OK answers. The answer is RESULT_OK, the chosen
// paths then come from d_2.e(); going back answers RESULT_CANCELED.
package me.renranex.filepicker;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import e4.b_2;
import me.renranex.filepicker.config.d_2;

public class FilePickerActivity extends Activity {

    private final List<File> rows = new ArrayList<>();
    private final List<String> ticked = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private File root;
    private File folder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = Environment.getExternalStorageDirectory();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, d_2.a.isSingleChoice() ? android.R.layout.simple_list_item_1
                : android.R.layout.simple_list_item_multiple_choice, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onRowClick(position));
        layout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        if (!d_2.a.isSingleChoice()) {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            Button ok = new Button(this);
            ok.setText(android.R.string.ok);
            ok.setOnClickListener(v -> answer(ticked));
            layout.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(layout);
        show(root);
    }

    private void show(File dir) {
        folder = dir;
        rows.clear();
        List<File> folders = new ArrayList<>();
        ArrayList<b_2> files = new ArrayList<>();
        File[] children = dir.listFiles();
        if (children != null) {
            Arrays.sort(children);
            for (File child : children) {
                if (child.isHidden()) {
                    continue;
                }
                if (child.isDirectory()) {
                    folders.add(child);
                } else {
                    files.add(new b_2(child));
                }
            }
        }
        if (d_2.a.getFilter() != null) {
            files = d_2.a.getFilter().a(files);
        }
        if (!dir.equals(root) && dir.getParentFile() != null) {
            rows.add(dir.getParentFile());
        }
        rows.addAll(folders);
        for (b_2 item : files) {
            rows.add(item.getFile());
        }
        List<String> names = new ArrayList<>();
        listView.clearChoices();
        for (int i = 0; i < rows.size(); i++) {
            File row = rows.get(i);
            boolean up = i == 0 && !dir.equals(root) && row.equals(dir.getParentFile());
            names.add(up ? ".." : row.isDirectory() ? row.getName() + "/" : row.getName());
        }
        adapter.clear();
        adapter.addAll(names);
        for (int i = 0; i < rows.size(); i++) {
            listView.setItemChecked(i, ticked.contains(rows.get(i).getPath()));
        }
    }

    private void onRowClick(int position) {
        File row = rows.get(position);
        if (row.isDirectory()) {
            show(row);
        } else if (d_2.a.isSingleChoice()) {
            answer(Collections.singletonList(row.getPath()));
        } else if (ticked.contains(row.getPath())) {
            ticked.remove(row.getPath());
        } else {
            ticked.add(row.getPath());
        }
    }

    private void answer(List<String> paths) {
        d_2.a.setSelected(paths);
        setResult(RESULT_OK);
        finish();
    }
}
