/*
 * Checks that SinglePickerActivity, asked for at most one image, still returns the chosen picture
 * after being recreated, as on rotation. A ContentProvider registered under the MediaStore
 * authority answers every query with a single row. The activity is opened, recreated, and the grid
 * of its one SingleLocalPickerFragment is tapped at position 1. Then the done button showing the
 * 1/1 count is tapped. The result code and the path that MediaSelector decodes from the result
 * intent are checked last.
 */
package com.talberio.assistantwrite.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.newsmodule.activity.DetailStart;
import com.talberio.assistantwrite.utils.MediaSelector;
import com.zalsatia.photo.manager.bean.Media;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

/** The cover's picture picker (CoverPickFragment.pickImage): a device picture chosen and handed back with Done. */
@RunWith(RobolectricTestRunner.class)
public class SinglePickerActivityTest {
    @After
    public void tearDown() {
        DetailStart.tearDown();
    }

    @Test
    public void aTurnedPickerStillHandsBackTheChoice() throws Exception {
        // The provider is registered before the activity opens, so the activity's media queries
        // reach Pictures.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Pictures());
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SinglePickerActivity.class)
                .putExtra("netMaterial", true).putExtra("media_type", Media.IMAGE).putExtra("max", 1);
        ActivityController<SinglePickerActivity> c = Robolectric.buildActivity(SinglePickerActivity.class, start);
        DetailStart.open(c);
        // One idle round lets the first instance load before it is recreated.
        DetailStart.idle(1);
        c.recreate(); // the phone turned
        SinglePickerActivity a = c.get();
        List<Fragment> pages = new ArrayList<>();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof SingleLocalPickerFragment) pages.add(f);
        // Only SingleLocalPickerFragment instances are counted, and exactly one is required, so a
        // recreate that left two picker pages fails here.
        assertEquals(1, pages.size());
        RecyclerView grid = ((SingleLocalPickerFragment) pages.get(0)).getRecyclerView();
        // Waits until position 1 is bound, since the grid is filled only after the data has
        // loaded.
        DetailStart.until(() -> grid.findViewHolderForAdapterPosition(1) != null);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick(); // the picture after the camera cell
        DetailStart.tapText(a, "完成(1/1)");
        // 12110 is the result code the picker must finish with. The path must be the one Pictures
        // returned.
        assertEquals(12110, shadowOf(a).getResultCode());
        assertEquals("/sdcard/DCIM/Camera/a.jpg", MediaSelector.INSTANCE.obtainResult(shadowOf(a).getResultIntent()).get(0).getPath());
    }

    /** The device's pictures: one, in the camera folder. */
    private static class Pictures extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true marks the provider as successfully loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The row's values are matched by position to the requested columns.
            // MatrixCursor.addRow throws IllegalArgumentException unless exactly five columns were
            // asked for.
            MatrixCursor c = new MatrixCursor(columns);
            c.addRow(new Object[]{"/sdcard/DCIM/Camera/a.jpg", "a.jpg", 1024L, 1700000000L, "Camera"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Only query returns data; the other overrides answer with null or with zero rows
            // affected.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
