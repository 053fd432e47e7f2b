/*
 * Robolectric tests of the 帮办 help board against the local server on port 18080: listing order,
 * the post counts, posting, drafts, search and following. Most tests start from helpTab, which
 * runs initNet, opens the home, saves a member and chooses the tab once a known post shows;
 * requests are then checked through StubServer.posted. waitFor and find share a convention: a text
 * starting with two spaces is matched exactly after trimming, any other text by suffix, because
 * post titles carry a tag before them. tearDown closes the screens, replaces the saved member with
 * an empty JSON object and clears the search history the search test leaves.
 */
package com.fenralia.app.appfactory.fragment.jishibang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alveto.appfactnet.basic.AppfacNetSDK;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.activity.search.SearchActivity;
import com.fenralia.app.appfactory.activity.search.SearchPoliticsActivity;
import com.fenralia.app.nav2.AppHome21Style;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.newsmodule.utils.SearchDataInvoker;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.util.BeaconReportManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import server.StubServer;

/** The 帮办 tab lists the help posts, newest first, and the ask-for-help button posts a new one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class HelpBoardTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start(18080);
        StubServer.reset();
    }

    @After
    public void tearDown() {
        DetailStart.tearDown();
        UserInfo.saveUserInfo("{}", RuntimeEnvironment.getApplication());
        new SearchDataInvoker(null, "").clearSearchHistory();
    }

    @Test
    public void helpTabListsPostsAndAsksForHelp() throws Exception {
        Activity home = helpTab(READER);
        View root = home.getWindow().getDecorView();
        List<String> shown = texts(root);
        // Newest first: the streetlight post must come before the bus post; indexOf matches by
        // suffix to skip the tag before each title.
        assertTrue(shown.toString(), indexOf(shown, "小区门口路灯坏了半个月") < indexOf(shown, "公交5路什么时候恢复原线路"));
        TextView statistics = root.findViewById(R.id.statistics_text);
        DetailStart.until(() -> statistics.getText().length() > 0); // the counts come by a request of their own
        // Compared exactly, including the mix of full-width and half-width commas.
        assertEquals("求助2条，解决2条,发布1条", statistics.getText().toString());
        // the board's own button (the home's channel pages have one by that id too)
        View board = root.findViewById(R.id.statistics_text);
        while (board.findViewById(R.id.help_release) == null) board = (View) board.getParent();
        board.findViewById(R.id.help_release).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ReleaseJsbActivity.class.getName(), next.getComponent().getClassName());
        Activity release = DetailStart.open(Robolectric.buildActivity(ReleaseJsbActivity.class, next));
        ((EditText) release.findViewById(R.id.title)).setText("楼道灯不亮");
        ((EditText) release.findViewById(R.id.content)).setText("三单元楼道灯坏了");
        ((ReleaseJsbActivity) release).mMoreText.performClick();
        // Up to 40 rounds for the form to close itself after sending.
        for (int i = 0; i < 40 && !release.isFinishing(); i++) idle();
        List<Map<String, String>> posted = StubServer.posted("api/politics/add-politics");
        // The four fields are joined with | so one assertEquals reports them all; 1001 is READER's
        // userid.
        assertEquals("楼道灯不亮|9|1|1001", posted.get(0).get("title") + "|" + posted.get(0).get("type") + "|" + posted.get(0).get("innerType") + "|" + posted.get(0).get("userId"));
        assertTrue(release.isFinishing());
    }

    @Test
    public void aPostWithoutTitleIsRefused() throws Exception {
        initNet();
        UserInfo.saveUserInfo(READER, RuntimeEnvironment.getApplication());
        // The form is opened directly with isHelp set, after initNet and the member are in place,
        // without going through the home.
        Activity release = DetailStart.open(Robolectric.buildActivity(ReleaseJsbActivity.class, new Intent().putExtra("isHelp", true)));
        ((EditText) release.findViewById(R.id.content)).setText("三单元楼道灯坏了");
        ((ReleaseJsbActivity) release).mMoreText.performClick();
        // One idle suffices, since the refusal's toast comes from the tap itself; the server check
        // shows nothing was sent.
        idle();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        assertTrue(StubServer.posted("api/politics/add-politics").isEmpty() && !release.isFinishing());
    }

    /** Leaving the ask-for-help form with a title typed: the dialog's 保留 sends the draft and closes the form. */
    @Test
    public void leavingTheFormKeepsItsDraft() throws Exception {
        Activity home = helpTab(READER);
        View board = home.findViewById(R.id.statistics_text);
        while (board.findViewById(R.id.help_release) == null) board = (View) board.getParent();
        board.findViewById(R.id.help_release).performClick();
        Activity release = DetailStart.open(Robolectric.buildActivity(ReleaseJsbActivity.class, shadowOf(home).getNextStartedActivity()));
        ((EditText) release.findViewById(R.id.title)).setText("楼道灯不亮");
        release.onBackPressed();
        // The two leading spaces ask find for an exact match, so only a view reading just 保留 is
        // clicked.
        click(waitFor(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "  保留"));
        for (int i = 0; i < 40 && !release.isFinishing(); i++) idle();
        Map<String, String> draft = StubServer.posted("api/politics/save-draft").get(0);
        assertEquals("楼道灯不亮|1001", draft.get("title") + "|" + draft.get("userId"));
        assertTrue(release.isFinishing());
    }

    /** The board's top bar search has a range (search_range 1): the keyword goes to the politics search, which lists the questions holding it. */
    @Test
    public void theBoardsSearchListsThePoliticsQuestionsHoldingTheKeyword() throws Exception {
        Activity home = helpTab(READER);
        java.util.ArrayList<View> icon = new java.util.ArrayList<>();
        // Found by content description rather than shown text; exactly one such view must exist
        // and be on screen.
        home.getWindow().getDecorView().findViewsWithText(icon, "搜问政", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertTrue(icon.size() == 1 && icon.get(0).isShown());
        click(icon.get(0));
        Intent toSearch = shadowOf(home).getNextStartedActivity();
        assertTrue(toSearch.getBooleanExtra("isPolitics", false));
        Activity search = DetailStart.open(Robolectric.buildActivity(SearchActivity.class, toSearch));
        EditText field = search.findViewById(R.id.searchText);
        field.setText("电梯");
        // Acts as the keyboard's search key, which starts the politics result page.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchPoliticsActivity.class.getName(), next.getComponent().getClassName());
        View list = DetailStart.open(Robolectric.buildActivity(SearchPoliticsActivity.class, next)).getWindow().getDecorView();
        waitFor(list, "老旧小区加装电梯补贴怎么申请");
        // -1 means the unrelated streetlight post is absent from the results.
        assertEquals(-1, indexOf(texts(list), "小区门口路灯坏了半个月"));
    }

    /** At the phone's size: a helper's 关注 shows whole on the board; a tap follows the helper and it reads 已关注. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void aHelperIsFollowedFromTheBoard() throws Exception {
        Activity home = helpTab(READER);
        // An exact match is needed here: 已关注 ends with 关注, so a suffix match could pick an
        // already-followed helper's button.
        View follow = waitFor(home.getWindow().getDecorView(), "  关注");
        android.graphics.Rect shown = new android.graphics.Rect();
        // getGlobalVisibleRect returns false when nothing shows; a visible rect as wide and tall
        // as the view means the 360dp width clips none of it.
        assertTrue("the whole button shows", follow.getWidth() > 0 && follow.getGlobalVisibleRect(shown) && shown.width() == follow.getWidth() && shown.height() == follow.getHeight());
        follow.performClick();
        for (int i = 0; i < 40 && StubServer.posted("api/member/attention-save").isEmpty(); i++) idle();
        Map<String, String> sent = StubServer.posted("api/member/attention-save").get(0);
        assertEquals("1001", sent.get("attention_uid"));
        // The exact match tells 已关注 apart from any other text that merely ends with it.
        waitFor(home.getWindow().getDecorView(), "  已关注");
    }

    static final String READER = "{\"userid\":\"1001\",\"token\":\"tk-1001-a\",\"nickname\":\"读者小林\",\"avatar\":\"a.png\",\"mobile\":\"13800138000\"}";

    /** What the start (HomeActivity) sets up before any screen: the network layer, the server's configuration, the reporter's context. */
    static void initNet() throws Exception {
        // ServerURL is assigned from the apihost string before initLanmeLorApi is called, after
        // the configuration from api/configuration is loaded.
        BeaconReportManager.getInstance().init(RuntimeEnvironment.getApplication());
        AppfacNetSDK.init(RuntimeEnvironment.getApplication(), true);
        AppFactoryGlobalConfig.initServerConfig(new JSONObject(StubServer.get("api/configuration")).optJSONObject("data"), RuntimeEnvironment.getApplication());
        DataInvokeUtil.ServerURL = RuntimeEnvironment.getApplication().getString(R.string.apihost);
        DataInvokeUtil.initLanmeLorApi();
    }

    /** The home screen, the member (user JSON) signed in, the 帮办 tab chosen, once its list shows. */
    static Activity helpTab(String user) throws Exception {
        initNet();
        Activity home = DetailStart.open(Robolectric.buildActivity(AppHome21Style.class));
        // The member is saved after the home opens and before the tab is tapped.
        UserInfo.saveUserInfo(user, RuntimeEnvironment.getApplication());
        View root = home.getWindow().getDecorView();
        click(waitFor(root, "  帮办"));
        waitFor(root, "小区门口路灯坏了半个月");
        return home;
    }

    /**
     * Unlike UserCenterTabTest's idle this one throws nothing, so waitFor and its callers need no
     * throws clause; an interruption sets the thread's flag again rather than losing it.
     */
    static void idle() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The shown text view whose text ends with text (help post titles carry their tag before them); "  x" is exactly x. */
    static View waitFor(View root, String text) {
        for (int i = 0; i < 40 && find(root, text) == null; i++) idle();
        // The failure message lists every text on screen, to show what was there instead.
        assertTrue(text + " in " + texts(root), find(root, text) != null);
        return find(root, text);
    }

    static void click(View v) {
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    static int indexOf(List<String> shown, String text) {
        // Returns the first text ending with the wanted one, or -1 when none does.
        for (int i = 0; i < shown.size(); i++) if (shown.get(i).endsWith(text)) return i;
        return -1;
    }

    static List<String> texts(View v) {
        return com.fenralia.app.appfactory.fragment.home.BroadcastTabTest.texts(v);
    }

    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        // Views that are not TextViews get an empty text, so only TextViews can match below.
        String t = String.valueOf(v instanceof TextView ? ((TextView) v).getText() : "").trim();
        // For example "  关注" matches only a view reading 关注, while "关注" would match 已关注 too.
        if (v instanceof TextView && (text.startsWith("  ") ? t.equals(text.trim()) : t.endsWith(text))) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }
}
