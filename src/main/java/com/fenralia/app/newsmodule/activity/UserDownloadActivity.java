/*
 * Lists the finished downloads from DownloadDB's completed table by name in a plain ListView. A
 * tap starts DownloadPlayActivity with the path of that item's file. The list is rebuilt in
 * onResume, so downloads finished while the screen was away appear on return. The click handler
 * set in onCreate reads the shared downloads list, whose order matches the adapter's names row for
 * row.
 */
package com.fenralia.app.newsmodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenralia.app.assembly.common.MD5Encoder;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.newsmodule.model.DownLoad;
import com.fenralia.app.newsmodule.utils.DownloadDB;

import java.util.ArrayList;
import java.util.List;

/** The user's finished video downloads; a tap plays the downloaded file (DownloadPlayActivity). */
public class UserDownloadActivity extends BaseBackActivity {
    /**
     * Filled in onResume in the same order as the adapter's names, so a row position indexes
     * straight into it.
     */
    private final List<DownLoad> downloads = new ArrayList<>();

    @Override
    public int getLayoutResID() {
        return android.R.layout.list_content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        ListView list = findViewById(android.R.id.list);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The position is the tapped row's index, which matches downloads because both lists
            // were filled together in the last onResume.
            DownLoad d = downloads.get(position);
            // Where DownloadDB keeps the downloaded file of an item.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/appfactory/videocach/"
                    + MD5Encoder.encode(d.getUrl() + d.getNames() + d.getId()) + ".mp4";
            startActivity(new Intent(this, DownloadPlayActivity.class).putExtra("path", path));
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared first so that repeated resumes don't stack copies of the same records.
        downloads.clear();
        downloads.addAll(new DownloadDB(this).getDownLoadData(DownloadDB.Complete_TABLE_NAME_));
        List<String> names = new ArrayList<>();
        for (DownLoad d : downloads) names.add(d.getNames());
        ListView list = findViewById(android.R.id.list);
        // A new adapter is built on each resume; an empty table gives an empty list.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }
}
