package com.torvarex.project.shanshipin.listadpter;

import static com.fenralia.app.quanzi.ScreenDriver.find;
import static com.fenralia.app.quanzi.ScreenDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.quanzi.ScreenDriver;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.torvarex.project.qinghai.adpater.Component33Holder;
import com.torvarex.project.shanshipin.activity.PopActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.StubServer;

/** The live TV strip (widget 999929) of the 电视直播 component channel: channels with the program on air; a tap switches the channel. */
@RunWith(RobolectricTestRunner.class)
public class LiveTvStripTest {
    private Component29Holder holder;

    @Before
    public void setUp() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
        if (DataInvokeUtil.ServerURL.isEmpty()) DataInvokeUtil.initVariable(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        DetailStart.tearDown();
        if (holder != null && EventBus.getDefault().isRegistered(holder)) EventBus.getDefault().unregister(holder);
    }

    static RecyclerView channels(View v) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof ChannelAdapter) return (RecyclerView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = channels(((ViewGroup) v).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }

    /** The program bill of a channel (as the strip's 节目单 opens it) still shows its programs after the phone is turned. */
    @Test
    public void theProgramBillOutlivesTurningThePhone() throws Exception {
        ScreenDriver.configure();
        String shown = new String(new java.net.URL(StubServer.base() + "/api/content/show/26001").openStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        ArticleItem channel = ArticleItem.parse(new org.json.JSONObject(shown).getJSONObject("data"));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PopActivity.class)
                .putExtra("vid", channel.getVid()).putExtra("before_days", 0).putExtra("next_days", 0)
                .putExtra("articleItem", channel).putExtra("channelName", channel.getTitle());
        ActivityController<PopActivity> bill = Robolectric.buildActivity(PopActivity.class, open);
        DetailStart.open(bill);
        DetailStart.until(() -> showsAProgram(bill.get()));
        bill.recreate();
        DetailStart.until(() -> showsAProgram(bill.get()));
        assertTrue(DetailStart.shown(bill.get().getWindow().getDecorView()), showsAProgram(bill.get()));
    }

    /** Whether a program row shows: each row says 回看, 直播中 or 预约 (which rows show depends on the hour). */
    static boolean showsAProgram(PopActivity bill) {
        return java.util.regex.Pattern.compile("回看|直播中|预约").matcher(DetailStart.shown(bill.getWindow().getDecorView())).find();
    }

    /** The strip's other holder (Component33Holder, of a list that draws widget 33 with it) leaves the event bus when its screen is destroyed. */
    @Test
    public void theWidget33HolderLeavesTheEventBusWithItsScreen() {
        ActivityController<ScreenDriver.Host> screen = Robolectric.buildActivity(ScreenDriver.Host.class).setup();
        Component33Holder strip = new Component33Holder(LayoutInflater.from(screen.get()).inflate(com.fenralia.app.newsmodule.R.layout.component_type29, null));
        assertTrue(EventBus.getDefault().isRegistered(strip));
        screen.destroy();
        assertFalse(EventBus.getDefault().isRegistered(strip));
    }

    @Test
    public void theStripShowsTheProgramsOnAirAndATapSwitchesTheChannel() throws Exception {
        View root = ScreenDriver.channel("15", "283", "电视直播");
        waitFor(root, "新闻联播");
        waitFor(root, "天气预报");
        RecyclerView list = channels(root);
        for (View v = list; holder == null; v = (View) v.getParent())
            if (v.getTag() instanceof Component29Holder) holder = (Component29Holder) v.getTag();
        ChannelAdapter adapter = (ChannelAdapter) list.getAdapter();
        assertTrue(adapter.getData().get(0).isPlayNow);
        waitFor(root, "新闻综合频道 直播 新闻联播");
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ScreenDriver.idle();
        assertFalse(adapter.getData().get(0).isPlayNow);
        assertTrue(adapter.getData().get(1).isPlayNow);
        assertEquals(1, holder.getSelectPos());
    }
}
