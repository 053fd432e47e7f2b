/*
 * Tests the live TV strip and the program bill it opens, against the stub server. Two depth-first
 * helpers search the view tree: channels finds the first RecyclerView backed by a ChannelAdapter,
 * and first finds the first view of a given class. The strip's Component29Holder is reached by
 * climbing from the channel list through its parents until one carries the holder as its tag. The
 * tests check that the bill refills after the activity is recreated, and that a Component33Holder
 * leaves the event bus with its screen. They also check that a tap moves the playing mark to the
 * second channel, and that choosing another place removes the holder from the pager's page-change
 * listeners. Tear-down unregisters the holder if it is still on the bus.
 */
package com.torvarex.project.shanshipin.listadpter;

import static com.fenralia.app.quanzi.ScreenDriver.find;
import static com.fenralia.app.quanzi.ScreenDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenralia.app.model.interfaces.PermissionUtil;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.activity.LBSCityListChooseActivity;
import com.fenralia.app.newsmodule.view.LocationChooseHeader;
import com.fenralia.app.quanzi.ScreenDriver;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.ralrevo.app.HomeActivity;
import com.ralrevo.app.HomeChannelsTest;
import com.torvarex.project.qinghai.adpater.Component33Holder;
import com.torvarex.project.shanshipin.activity.PopActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import server.StubServer;

/** The live TV strip (widget 999929) of the 电视直播 component channel: channels with the program on air; a tap switches the channel. */
@RunWith(RobolectricTestRunner.class)
public class LiveTvStripTest {
    /**
     * The holder is kept once found so tear-down can take it off the EventBus.
     */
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
        // The isRegistered check skips the unregister when no holder was found or it is already
        // off the bus.
        if (holder != null && EventBus.getDefault().isRegistered(holder)) EventBus.getDefault().unregister(holder);
    }

    /**
     * Pre-order search: the view is tested before its children, and the first match in child order
     * wins. A leaf view, or a tree without such a list, gives null.
     */
    static RecyclerView channels(View v) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof ChannelAdapter) return (RecyclerView) v;
        // The instanceof test sits in the loop condition, so a plain View runs zero rounds.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = channels(((ViewGroup) v).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }

    /**
     * The same walk as channels, but for any class. cls.cast hands the view back typed, and null
     * means the tree holds none.
     */
    static <T> T first(View v, Class<T> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = first(((ViewGroup) v).getChildAt(i), cls);
            if (t != null) return t;
        }
        return null;
    }

    /** The program bill of a channel (as the strip's 节目单 opens it) still shows its programs after the phone is turned. */
    @Test
    public void theProgramBillOutlivesTurningThePhone() throws Exception {
        ScreenDriver.configure();
        // The channel article is fetched from the server's show route for 26001 and parsed with
        // ArticleItem.parse. Its vid, title and the item itself then fill the intent that
        // PopActivity is opened with.
        String shown = new String(new java.net.URL(StubServer.base() + "/api/content/show/26001").openStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        ArticleItem channel = ArticleItem.parse(new org.json.JSONObject(shown).getJSONObject("data"));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PopActivity.class)
                .putExtra("vid", channel.getVid()).putExtra("before_days", 0).putExtra("next_days", 0)
                .putExtra("articleItem", channel).putExtra("channelName", channel.getTitle());
        ActivityController<PopActivity> bill = Robolectric.buildActivity(PopActivity.class, open);
        DetailStart.open(bill);
        DetailStart.until(() -> showsAProgram(bill.get()));
        // recreate() tears the activity down and builds a new instance, as on a configuration
        // change. The second wait therefore checks the new instance filling its own views.
        bill.recreate();
        DetailStart.until(() -> showsAProgram(bill.get()));
        // The message is the bill's whole shown text, so a failure reports what was on screen.
        assertTrue(DetailStart.shown(bill.get().getWindow().getDecorView()), showsAProgram(bill.get()));
    }

    /** Whether a program row shows: each row says 回看, 直播中 or 预约 (which rows show depends on the hour). */
    static boolean showsAProgram(PopActivity bill) {
        // Any one of the three words anywhere in the text is enough. Which row kinds exist depends
        // on the hour, so no single word could be required.
        return java.util.regex.Pattern.compile("回看|直播中|预约").matcher(DetailStart.shown(bill.getWindow().getDecorView())).find();
    }

    /** The strip's other holder (Component33Holder, of a list that draws widget 33 with it) leaves the event bus when its screen is destroyed. */
    @Test
    public void theWidget33HolderLeavesTheEventBusWithItsScreen() {
        ActivityController<ScreenDriver.Host> screen = Robolectric.buildActivity(ScreenDriver.Host.class).setup();
        // The holder is built from the inflated widget-29 layout. The first assertion shows it is
        // on the bus, and the second shows that destroying the host alone took it off.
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
        // The loop ends only when a parent's tag is a Component29Holder, so it relies on the list
        // sitting inside the holder's item view.
        for (View v = list; holder == null; v = (View) v.getParent())
            if (v.getTag() instanceof Component29Holder) holder = (Component29Holder) v.getTag();
        ChannelAdapter adapter = (ChannelAdapter) list.getAdapter();
        // Before any tap the first channel is marked playing, and the row's text joins the channel
        // name, 直播 and the program on air.
        assertTrue(adapter.getData().get(0).isPlayNow);
        waitFor(root, "新闻综合频道 直播 新闻联播");
        // The click on the second row, followed by one idle, should move isPlayNow from row 0 to
        // row 1 and set the holder's selected position to 1.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ScreenDriver.idle();
        assertFalse(adapter.getData().get(0).isPlayNow);
        assertTrue(adapter.getData().get(1).isPlayNow);
        assertEquals(1, holder.getSelectPos());
    }

    /** On a place channel of the home whose first place shows this strip, choosing another place destroys the strip's page: the channel pager lets the strip go. */
    @Test
    public void anotherPlaceChosenLetsTheChannelPagerGoOfTheStrip() throws Exception {
        // The channel with catid 283 is given lbs_ide 1 and a two-place lbs_list: the strip's own
        // channel first and 西安 second. The place chooser later offers these two.
        JSONObject navs = new JSONObject(StubServer.get("api/navigate/children"));
        for (int i = 0; i < navs.getJSONArray("data").length(); i++)
            if ("283".equals(navs.getJSONArray("data").getJSONObject(i).optString("catid"))) navs.getJSONArray("data").getJSONObject(i).put("lbs_ide", 1).put("lbs_list", new JSONArray(
                    "[{\"name\":\"电视直播\",\"city_name\":\"榆林市\",\"city_nid\":\"283\",\"category\":\"15\",\"style\":1},{\"name\":\"西安\",\"city_name\":\"西安市\",\"city_nid\":\"218\",\"category\":\"15\",\"style\":1}]"));
        StubServer.put("api/navigate/children", navs.toString()); // before the start, which loads the home's channels
        DetailStart.bindAudioServices();
        // The splash's normal permissions are granted ahead of time, so the launcher finds them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtil.INSTANCE.getSplashNormalPermissions());
        Activity launcher = DetailStart.open(Robolectric.buildActivity(HomeActivity.class));
        DetailStart.idle(1);
        Dialog privacy = ShadowDialog.getLatestDialog();
        // The privacy dialog is dismissed only if it is showing. Its tv_i_known button is found by
        // resource name in the launcher's package.
        if (privacy != null && privacy.isShowing()) privacy.findViewById(launcher.getResources().getIdentifier("tv_i_known", "id", launcher.getPackageName())).performClick();
        DetailStart.until(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        // The home activity's class is loaded by name from the intent the launcher started, and
        // then built with that intent.
        Activity home = DetailStart.open(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next));
        DetailStart.until(() -> DetailStart.shown(home.getWindow().getDecorView()).contains("电视直播"));
        HomeChannelsTest.openTab(home, "电视直播");
        DetailStart.until(() -> channels(home.getWindow().getDecorView()) != null);
        for (View v = channels(home.getWindow().getDecorView()); holder == null; v = (View) v.getParent())
            if (v.getTag() instanceof Component29Holder) holder = (Component29Holder) v.getTag();
        DetailStart.until(() -> holder.getSecondNav() != null);
        ViewPager pager = holder.getSecondNav().getViewPager();
        // mOnPageChangeListeners is private in ViewPager, which offers only add, remove and clear
        // for these listeners, so reflection is the only way to read the list.
        Field listeners = ViewPager.class.getDeclaredField("mOnPageChangeListeners");
        listeners.setAccessible(true);
        // Before the place changes, the holder is among the pager's listeners. This is the
        // baseline for the last assertion.
        assertTrue(((List<?>) listeners.get(pager)).contains(holder));

        Fragment page = holder.getTopLevelNav();
        // A tap on the location header inside the top-level page starts the place chooser, whose
        // intent DetailStart.next returns.
        first(page.getView(), LocationChooseHeader.class).performClick();
        Intent choose = DetailStart.next(home);
        LBSCityListChooseActivity places = DetailStart.open(Robolectric.buildActivity(LBSCityListChooseActivity.class, choose));
        ListView list = places.findViewById(com.fenralia.app.newsmodule.R.id.lbsCityList);
        DetailStart.afterTapGuards();
        // List positions include header rows, so one past the headers is the second place in
        // lbs_list, which is 西安.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 1); // 西安
        // Each activity was built on its own, so the chooser's result code and intent are handed
        // back to home by hand.
        shadowOf(home).receiveResult(choose, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        DetailStart.until(() -> page.getView() == null);
        // The page's view is gone, but the pager is the same object. The check below is therefore
        // about the holder letting go of this pager, not about a new pager.
        assertTrue(page.getView() == null && holder.getSecondNav().getViewPager() == pager);
        assertFalse(((List<?>) listeners.get(pager)).contains(holder));
    }
}
