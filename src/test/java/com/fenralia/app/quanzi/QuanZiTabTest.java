package com.fenralia.app.quanzi;

import static com.fenralia.app.quanzi.ScreenDriver.click;
import static com.fenralia.app.quanzi.ScreenDriver.find;
import static com.fenralia.app.quanzi.ScreenDriver.idle;
import static com.fenralia.app.quanzi.ScreenDriver.texts;
import static com.fenralia.app.quanzi.ScreenDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.quanzi.adapter.QuanZiDongTaiAdapterV2;
import com.fenralia.app.quanzi.model.DongTaiBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;

/** The circle channel (category 80): topic chips and posts from the server; a chip filters the posts by topic. */
@RunWith(RobolectricTestRunner.class)
public class QuanZiTabTest {
    static final String RIVER = "滨江公园的银杏叶黄了，周末人特别多", TOFU = "老街新开的豆花店，味道很正宗";

    @Before
    public void setUp() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
        if (com.fenralia.app.reslib.util.DataInvokeUtil.ServerURL.isEmpty()) com.fenralia.app.reslib.util.DataInvokeUtil.initVariable(org.robolectric.RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        StubServer.reset();
    }

    @Test
    public void theCircleShowsTopicsAndPostsAndAChipFiltersThem() throws Exception {
        View root = ScreenDriver.channel("80", "205", "圈子");
        waitFor(root, RIVER);
        assertTrue(texts(root).toString(), find(root, "#美食探店") != null);
        assertTrue(posts(root).toString(), posts(root).containsAll(Arrays.asList(RIVER, TOFU)));
        click(find(root, "#美食探店"));
        for (int i = 0; i < 30 && posts(root).contains(RIVER); i++) idle();
        assertEquals(Arrays.asList(TOFU), posts(root));
        waitFor(root, TOFU);
    }

    /** The posts of the circle's list (the rows below the first are on the screen once scrolled to). */
    static List<String> posts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof QuanZiDongTaiAdapterV2)
            for (DongTaiBean b : ((QuanZiDongTaiAdapterV2) ((RecyclerView) v).getAdapter()).getData()) out.add(b.getContent());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(posts(((ViewGroup) v).getChildAt(i)));
        return out;
    }
}
