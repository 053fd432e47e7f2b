/*
 * Robolectric tests that report a tip-off from the 我的 page and check both what StubServer receives
 * and what the app shows afterwards. The first test writes two small files and returns them as the
 * picture picker's result. It first publishes without a title and expects a refusal with nothing
 * posted, then publishes with one and expects two uploads and one add form. The uploaded ids are
 * then traced into 我的爆料's detail, whose picture addresses must download the same bytes that were
 * written. The second test starts the form with catalogId 999 and expects a failure toast with the
 * form still open.
 */
package com.fenralia.app.newsmodule.fragment.baoliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.activity.Shown;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import server.StubServer;

/** Reporting a tip-off from the start: 我的's 我要爆料 opens the form (the shipped tip-off catalog); an empty title is refused; the server gets title, content, phone, catalog and the uploaded pictures, and 我的爆料 shows the tip-off in review with its pictures. */
@RunWith(RobolectricTestRunner.class)
public class BaoLiaoSubmitTest {
    @After
    public void tearDown() {
        DetailStart.tearDown();
    }

    @Test
    public void aTipOffWithTwoPicturesSentFromMineIsShownInMyTipOffs() throws Exception {
        Activity home = MyBaoLiaoListTest.mine();
        Shown.tap(home, "我要爆料");
        Activity form = DetailStart.openNext(home);
        // The two byte arrays differ only in their last byte, so each downloaded picture can be
        // matched with the file it came from.
        byte[][] bytes = {{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 1}, {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 2}};
        java.util.ArrayList<LocalMedia> picked = new java.util.ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Files go in the app's cache directory, and each LocalMedia points at its file with
            // an image/png type.
            File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lamp" + i + ".png");
            Files.write(png.toPath(), bytes[i]);
            LocalMedia m = new LocalMedia();
            m.setPath(png.getPath());
            m.setMimeType("image/png");
            picked.add(m);
        }
        Shown.tap(form, "+ 添加图片");
        // Tapping add starts the picker for a result; the test answers that request itself with
        // the two files packed by PictureSelector, so no picker screen runs.
        Intent gallery = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        Shown.field(form, "请描述爆料内容").setText("人民路北段路灯杆倾斜，见图");
        Shown.tap(form, "发布");
        // Content is filled but the title is not, so the refusal comes from the title check alone.
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        // Nothing was posted, so the refusal happened before any request.
        assertTrue(StubServer.posted("api/com/revelation/add").isEmpty());
        Shown.field(form, "请输入标题").setText("路灯杆倾斜");
        Shown.tap(form, "发布");
        // The form finishes itself on success, so the checks below wait for that.
        DetailStart.until(form::isFinishing);
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        // One upload request is expected per picture.
        assertEquals(2, StubServer.posted("api/politics/uploadImages").size());
        Map<String, String> sent = StubServer.posted("api/com/revelation/add").get(0);
        // The five fields are joined with "|" and location must be empty, so the expected string
        // ends in "|"; 106 is the catalog the form opened with.
        assertEquals("路灯杆倾斜|人民路北段路灯杆倾斜，见图|13800000000|106|", String.join("|", sent.get("title"), sent.get("content"), sent.get("phone"), sent.get("catalogId"), sent.get("location")));
        // resourceList holds the uploaded ids separated by commas, in the order the pictures are
        // expected back.
        String[] ids = sent.get("resourceList").split(",");
        assertEquals(sent.get("resourceList"), 2, ids.length);

        // 我的爆料, in review: the tip-off, its catalog before its title, and both pictures, which the server gives back as sent
        Activity list = MyBaoLiaoListTest.myTipOffs(home);
        Shown.tap(list, "审核");
        Shown.tap(list, "路灯杆倾斜");
        Activity detail = DetailStart.openNext(list);
        Shown.text(detail, "人民路北段路灯杆倾斜，见图");
        Shown.text(detail, "爆料\t\t\t路灯杆倾斜");
        androidx.recyclerview.widget.RecyclerView grid = detail.findViewById(com.fenralia.app.newsmodule.R.id.mRecyclerView);
        // Both pictures must be laid out in the detail's grid, not only held by its adapter.
        assertEquals(2, grid.getChildCount());
        for (int i = 0; i < 2; i++) {
            // A width above 0 shows the picture was measured and laid out, not only added.
            assertTrue("picture " + i + " shows", grid.getChildAt(i).isShown() && grid.getChildAt(i).getWidth() > 0);
            String address = ((com.fenralia.app.newsmodule.fragment.baoliao.adapter.BaoLiaoDetailAdapter) grid.getAdapter()).getItem(i).getPath();
            // Picture i's address is built from the i-th uploaded id, so the order of resourceList
            // is the order shown.
            assertEquals(StubServer.base() + "/upload/tipoff/" + ids[i] + ".png", address);
            // The address is fetched with no proxy, straight from the stub server.
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(address).openConnection(java.net.Proxy.NO_PROXY);
            // The bytes served back must equal what was written for that same picture.
            org.junit.Assert.assertArrayEquals(bytes[i], c.getInputStream().readAllBytes());
        }
    }

    /** A tip-off the server refuses (its column is no longer there: an error state in an HTTP 200 answer) is not reported as sent; the form stays open. */
    @Test
    public void aTipOffTheServerRefusesIsNotReportedAsSent() throws Exception {
        Activity home = MyBaoLiaoListTest.mine();
        Shown.tap(home, "我要爆料");
        // The started intent is taken rather than opened, so its catalogId can be replaced before
        // the form is built from it.
        Intent link = DetailStart.next(home).putExtra("catalogId", "999"); // the link's column, gone from the server
        Activity form = DetailStart.open(Robolectric.buildActivity(com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoActivity.class, link));
        Shown.field(form, "请输入标题").setText("路灯杆倾斜");
        Shown.field(form, "请描述爆料内容").setText("人民路北段路灯杆倾斜");
        Shown.tap(form, "发布");
        // Waits for either outcome, failure toast or form finishing, and the assertions below then
        // tell which one happened.
        DetailStart.until(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()) || form.isFinishing());
        // Exactly one add request was made, so the refusal came from the server's answer and not
        // from a check in the form.
        assertEquals(1, StubServer.posted("api/com/revelation/add").size());
        assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }
}
