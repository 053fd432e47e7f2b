package com.fenralia.app.newsmodule.fragment.baoliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoActivity;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoDetailActivity;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.MyBaoLiaoListActivity;
import com.fenralia.app.quanzi.ScreenDriver;
import com.fenralia.app.user.model.UserInfo;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import com.fenralia.app.newsmodule.fragment.baoliao.api.CMSApi;
import com.fenralia.app.user.net.AppfacUserSDK;

import server.StubServer;

/** Reporting a tip-off from its form: the server gets title, content, phone, catalog and the uploaded pictures, which the tip-off then shows; an empty title is refused; the tip-off opens from my tip-offs. */
@RunWith(RobolectricTestRunner.class)
public class BaoLiaoSubmitTest {
    BaoLiaoActivity form;

    @Before
    public void setUp() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
        // the configuration's tip-off tab (category 31), which opens the form with its id as the catalog
        org.json.JSONObject cfg = new org.json.JSONObject(StubServer.get("api/configuration"));
        cfg.getJSONObject("data").getJSONArray("navigate").put(new org.json.JSONObject().put("id", 106).put("name", "爆料").put("category", "31"));
        StubServer.put("api/configuration", cfg.toString());
        ScreenDriver.configure();
        // the tip-off client is built once per process, from the application of the test that first asked for it
        AppfacUserSDK.application = RuntimeEnvironment.getApplication();
        CMSApi.init();
        UserInfo.saveUserInfo("{\"userid\":\"u1\",\"nickname\":\"小李\",\"mobile\":\"13800000000\"}", RuntimeEnvironment.getApplication());
        form = open(BaoLiaoActivity.class, new Intent(RuntimeEnvironment.getApplication(), BaoLiaoActivity.class).putExtra("catalogId", "106"));
    }

    final List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    /** The screen the intent starts, shown (closed after the test). */
    <T extends Activity> T open(Class<T> cls, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    @After
    public void tearDown() {
        for (org.robolectric.android.controller.ActivityController<?> c : opened) c.pause().stop().destroy();
        UserInfo.loginOut(RuntimeEnvironment.getApplication());
        StubServer.reset();
    }

    @Test
    public void aFilledFormIsSentToTheServer() throws Exception {
        EditText[] edits = edits();
        edits[0].setText("路灯不亮");
        edits[1].setText("人民路北段路灯坏了一周");
        submit();
        List<Map<String, String>> sent = StubServer.posted("api/com/revelation/add");
        for (int i = 0; i < 60 && sent.isEmpty(); i++) ScreenDriver.idle();
        assertEquals("toast " + ShadowToast.getTextOfLatestToast(), 1, sent.size());
        assertEquals("路灯不亮", sent.get(0).get("title"));
        assertEquals("人民路北段路灯坏了一周", sent.get(0).get("content"));
        assertEquals("13800000000", sent.get(0).get("phone"));
        assertEquals("106", sent.get(0).get("catalogId"));
        assertEquals("no place was picked", "", sent.get(0).get("location"));
    }

    @Test
    public void aSubmittedTipOffOpensFromMyTipOffsInReview() throws Exception {
        EditText[] edits = edits();
        edits[0].setText("路灯不亮");
        edits[1].setText("人民路北段路灯坏了一周");
        submit();
        for (int i = 0; i < 60 && !form.isFinishing(); i++) ScreenDriver.idle();
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        com.alveto.appfactnet.basic.AppfacNetSDK.init(RuntimeEnvironment.getApplication(), true); // as the start does
        com.fenralia.app.reslib.util.DataInvokeUtil.initVariable(RuntimeEnvironment.getApplication());
        Activity list = open(MyBaoLiaoListActivity.class, null);
        ScreenDriver.click(ScreenDriver.find(list.getWindow().getDecorView(), "审核"));
        ScreenDriver.waitFor(list.getWindow().getDecorView(), "路灯不亮");
        ScreenDriver.click(ScreenDriver.find(list.getWindow().getDecorView(), "路灯不亮"));
        Activity detail = open(BaoLiaoDetailActivity.class, shadowOf(list).getNextStartedActivity());
        ScreenDriver.waitFor(detail.getWindow().getDecorView(), "人民路北段路灯坏了一周");
        ScreenDriver.waitFor(detail.getWindow().getDecorView(), "爆料\t\t\t路灯不亮"); // its catalog before its title
    }

    @Test
    public void twoPickedPicturesAreUploadedAndShownInTheTipOff() throws Exception {
        byte[][] bytes = {{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 1}, {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 2}};
        java.util.ArrayList<LocalMedia> picked = new java.util.ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lamp" + i + ".png");
            Files.write(png.toPath(), bytes[i]);
            LocalMedia m = new LocalMedia();
            m.setPath(png.getPath());
            m.setMimeType("image/png");
            picked.add(m);
        }
        ScreenDriver.click(ScreenDriver.find(form.getWindow().getDecorView(), "+ 添加图片"));
        Intent gallery = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        edits()[0].setText("路灯杆倾斜");
        edits()[1].setText("见图");
        submit();
        List<Map<String, String>> sent = StubServer.posted("api/com/revelation/add");
        for (int i = 0; i < 60 && !form.isFinishing(); i++) ScreenDriver.idle();
        assertEquals(2, StubServer.posted("api/politics/uploadImages").size());
        String[] ids = sent.get(0).get("resourceList").split(",");
        assertEquals(sent.get(0).get("resourceList"), 2, ids.length);
        // the tip-off, opened from my tip-offs in review, shows both pictures, which the server gives back as sent
        com.alveto.appfactnet.basic.AppfacNetSDK.init(RuntimeEnvironment.getApplication(), true); // as the start does
        com.fenralia.app.reslib.util.DataInvokeUtil.initVariable(RuntimeEnvironment.getApplication());
        Activity list = open(MyBaoLiaoListActivity.class, null);
        ScreenDriver.click(ScreenDriver.find(list.getWindow().getDecorView(), "审核"));
        ScreenDriver.waitFor(list.getWindow().getDecorView(), "路灯杆倾斜");
        ScreenDriver.click(ScreenDriver.find(list.getWindow().getDecorView(), "路灯杆倾斜"));
        Activity detail = open(BaoLiaoDetailActivity.class, shadowOf(list).getNextStartedActivity());
        ScreenDriver.waitFor(detail.getWindow().getDecorView(), "见图");
        androidx.recyclerview.widget.RecyclerView grid = detail.findViewById(com.fenralia.app.newsmodule.R.id.mRecyclerView);
        assertEquals(2, grid.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertTrue("picture " + i + " shows", grid.getChildAt(i).isShown() && grid.getChildAt(i).getWidth() > 0);
            String address = ((com.fenralia.app.newsmodule.fragment.baoliao.adapter.BaoLiaoDetailAdapter) grid.getAdapter()).getItem(i).getPath();
            assertEquals(StubServer.base() + "/upload/tipoff/" + ids[i] + ".png", address);
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(address).openConnection(java.net.Proxy.NO_PROXY);
            org.junit.Assert.assertArrayEquals(bytes[i], c.getInputStream().readAllBytes());
        }
    }

    @Test
    public void anEmptyTitleIsRefusedAndNothingIsSent() throws Exception {
        edits()[1].setText("内容");
        submit();
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        assertTrue(StubServer.posted("api/com/revelation/add").isEmpty());
    }

    EditText[] edits() {
        java.util.List<EditText> out = new java.util.ArrayList<>();
        collect(form.getWindow().getDecorView(), out);
        return out.toArray(new EditText[0]);
    }

    static void collect(View v, List<EditText> out) {
        if (v instanceof EditText) out.add((EditText) v);
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
    }

    void submit() throws Exception {
        com.fenralia.app.newsmodule.activity.DetailStart.afterTapGuards();
        ScreenDriver.click(ScreenDriver.find(form.getWindow().getDecorView(), "发布"));
        ScreenDriver.idle();
    }
}
