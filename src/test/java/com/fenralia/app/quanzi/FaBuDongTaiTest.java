/*
 * Signs in as 1001 and opens 圈子's publish form. It fills the text, delivers three image files as
 * the gallery result, deletes one, picks the 城市随手拍 topic and publishes. It then checks the upload
 * and save requests StubServer recorded, refreshes the circle and checks the listed post. Finally
 * it fetches the post's first picture from the server and compares its bytes with the file sent.
 * published is set once the post is found, and tearDown deletes it by id.
 */
package com.fenralia.app.quanzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.activity.Shown;
import com.fenralia.app.quanzi.adapter.QuanZiDongTaiAdapterV2;
import com.fenralia.app.quanzi.model.DongTaiBean;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.StubServer;

/** The circle's publish screen: picked pictures (one deleted again) are uploaded and sent with the text and the chosen topic; the circle lists the post with them. */
@RunWith(RobolectricTestRunner.class)
public class FaBuDongTaiTest {
    static final String TEXT = "雪后的古城墙，拍了几张";
    /**
     * This stays null until the post is found in the list, so a test that fails earlier makes
     * tearDown skip the delete.
     */
    DongTaiBean published;

    @After
    public void tearDown() {
        if (published != null) DetailStart.request("POST", "api/circleDynamic/delete/" + published.getId()); // the circle's posts outlive the server's reset
        DetailStart.tearDown();
    }

    @Test
    public void aPostWithTwoPicturesAndATopicIsPublishedAndListed() throws Exception {
        DetailStart.start();
        DetailStart.signIn("1001", "读者小林");
        Activity home = DetailStart.home();
        DetailStart.tapText(home, "圈子");
        DetailStart.shows(home, QuanZiTabTest.RIVER);
        View publish = home.findViewById(R.id.iv_send_dongtai);
        assertTrue("the publish control shows", publish.isShown() && publish.getWidth() > 0);
        publish.performClick();
        // The form is built from the intent the publish tap started from home.
        FaBuDongTaiActivity form = DetailStart.open(Robolectric.buildActivity(FaBuDongTaiActivity.class, DetailStart.next(home)));

        Shown.field(form, "分享新鲜事...").setText(TEXT);
        Shown.tap(form, "+ 图片");
        // The gallery request is kept so its result can be delivered back to the same request
        // below.
        Intent gallery = shadowOf(form).getNextStartedActivityForResult().intent;
        List<LocalMedia> picked = new ArrayList<>();
        for (String name : new String[]{"wall1.png", "wall2.png", "wall3.png"}) {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            // All three files get the same bytes, which the check at the end compares with what
            // the server returns.
            Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            LocalMedia m = new LocalMedia();
            m.setPath(f.getPath());
            m.setMimeType("image/png");
            picked.add(m);
        }
        // PictureSelector.putIntentResult packs the picked list into result data, delivered as
        // RESULT_OK to the pending request.
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        // Deleting the first leaves wall2 and wall3, which is why the bytes check uses
        // picked.get(1).
        Shown.tap(form, "删除"); // the first picture goes again
        Shown.tap(form, "# 选择话题");
        DetailStart.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Shown.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "城市随手拍");
        Shown.text(form, "#城市随手拍#");
        Shown.tap(form, "发布");
        // The form finishing marks the publish flow as done, so the recorded requests can be read.
        DetailStart.until(form::isFinishing);

        // Both remaining pictures go up in one multi-file upload request.
        assertEquals(1, StubServer.posted("client/productMainResource/mulFileUpload").size());
        Map<String, String> sent = StubServer.posted("api/circleDynamic/save").get(0);
        // "11" is the topicId sent for 城市随手拍.
        assertEquals("11", sent.get("topicId"));
        assertEquals(TEXT, sent.get("content"));
        // the circle, pulled down, lists the post first with its topic and its two pictures
        View refresh = QuanZiTabTest.list(home.getWindow().getDecorView());
        while (!(refresh instanceof com.scwang.smartrefresh.layout.SmartRefreshLayout)) refresh = (View) refresh.getParent();
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) refresh).autoRefresh();
        // This waits until the refreshed list's first post carries this test's text, since older
        // posts may be listed too.
        DetailStart.until(() -> !posts(home).isEmpty() && TEXT.equals(posts(home).get(0).getContent()));
        published = posts(home).get(0);
        assertEquals(TEXT, published.getContent());
        assertEquals("城市随手拍", published.getTopicName());
        // The picture's address must sit under StubServer's /upload/circle/ path.
        assertTrue(published.getDongTaiImageInfoList().get(0).path, published.getDongTaiImageInfoList().get(0).path.startsWith(StubServer.base() + "/upload/circle/"));
        // the stand-in serves the picture back at its address, as sent
        try (java.io.InputStream in = new java.net.URL(published.getDongTaiImageInfoList().get(0).path).openConnection(java.net.Proxy.NO_PROXY).getInputStream()) {
            org.junit.Assert.assertArrayEquals(Files.readAllBytes(new File(picked.get(1).getPath()).toPath()), in.readAllBytes());
        }
        RecyclerView list = QuanZiTabTest.list(home.getWindow().getDecorView());
        // This waits until row 0 is bound before its picture grid is read.
        DetailStart.until(() -> list.getLayoutManager().findViewByPosition(0) != null);
        RecyclerView pictures = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.recyclerview_image);
        assertEquals(2, pictures.getAdapter().getItemCount());
        assertTrue(DetailStart.shown(list.getLayoutManager().findViewByPosition(0)), DetailStart.shown(list.getLayoutManager().findViewByPosition(0)).contains("#城市随手拍#"));
    }

    /** The circle's posts as listed. */
    static List<DongTaiBean> posts(Activity home) {
        RecyclerView list = QuanZiTabTest.list(home.getWindow().getDecorView());
        // A null list yields an empty list, so the until() check above returns false rather than
        // throwing before the tab is built.
        return list == null ? new ArrayList<>() : ((QuanZiDongTaiAdapterV2) list.getAdapter()).getData();
    }
}
