package com.fenralia.appcloud.project.gxapp.view.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * An album page: shown like H5Activity, from the album's "url", "img" and "des" extras (its id comes
 * as the int "" extra, its name as "title").
 */
public class SelectAllActivity extends H5Activity {
    @Override
    public void onCreate(Bundle bundle) {
        Intent intent = getIntent();
        intent.putExtra("data", intent.getStringExtra("url"));
        intent.putExtra("logo", intent.getStringExtra("img"));
        intent.putExtra("content", intent.getStringExtra("des"));
        super.onCreate(bundle);
    }
}
