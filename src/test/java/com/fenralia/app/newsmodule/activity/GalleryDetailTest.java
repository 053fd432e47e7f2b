package com.fenralia.app.newsmodule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;

import com.fenralia.app.model.interfaces.PermissionUtil;
import com.fenralia.app.newsmodule.R;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A tap on a gallery row opens the photo pager with the server's pictures and captions; the shown picture can be saved. */
@RunWith(RobolectricTestRunner.class)
public class GalleryDetailTest {
    @After
    public void tearDown() {
        for (File f : saved()) f.delete();
        DetailStart.tearDown();
    }

    @Test
    public void galleryShowsItsCaptions() throws Exception {
        Activity g = DetailStart.tap(DetailStart.start(), 20400, 2, "图集：全民健身长跑比赛开跑");
        String shown = DetailStart.shows(g, "全民健身长跑比赛开跑（1）");
        assertTrue(g.getClass().getName() + " " + shown, g instanceof GroupPhotoNewsDetailActivity && shown.contains("全民健身长跑比赛开跑（1）"));
        // the download button saves the shown picture (the server's png) into the phone's Download folder
        shadowOf(g.getApplication()).grantPermissions(PermissionUtil.INSTANCE.getStoragePermissions());
        g.findViewById(R.id.downloadIco).performClick();
        DetailStart.until(() -> saved().length == 1 && saved()[0].getName().endsWith(".png"));
        assertEquals(1, saved().length);
        assertTrue(saved()[0].getName(), saved()[0].getName().endsWith(".png"));
    }

    private static File[] saved() {
        File[] f = new File(Environment.getExternalStorageDirectory(), "Download").listFiles();
        return f == null ? new File[0] : f;
    }
}
