/*
 * Exercises the staff directory end to end: it hosts ContactsNavFragment through
 * LanmeLorAttentionListTest.page, then follows each started intent into its activity with
 * DetailStart.opened and DetailStart.open. Text is read and tapped through the ScreenDriver
 * helpers. The fixed w360dp-h740dp screen gives views real sizes, so width and height checks mean
 * the view has room and is not merely in the tree. Requests the pages make are checked through
 * StubServer.posted, and one test rewrites the server's contacts data before opening a card.
 */
package com.zc;

import static com.fenralia.app.quanzi.ScreenDriver.click;
import static com.fenralia.app.quanzi.ScreenDriver.find;
import static com.fenralia.app.quanzi.ScreenDriver.texts;
import static com.fenralia.app.quanzi.ScreenDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.newsmodule.activity.DetailStart;
import java.util.Arrays;

import com.fenralia.app.quanzi.ScreenDriver;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.StubServer;

/** The staff directory (nav key 46): my departments, a department's staff, a member's card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class ContactsNavFragmentTest {
    @Before
    public void setUp() throws Exception {
        // The stub server on port 18080 is started and reset before each test, and the server URL
        // is set only while it is still empty.
        StubServer.start(18080);
        StubServer.reset();
        if (DataInvokeUtil.ServerURL.isEmpty()) DataInvokeUtil.initVariable(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        com.fenralia.app.newsmodule.activity.DetailStart.tearDown(); // the start's pages closed, so its late timers reach no later test
    }

    /** The member (mobile 13800138000) signed in, read at once into UserInfo's cache (pages an earlier test left would read it first otherwise). */
    static void signIn() {
        // This mobile equals the phone shown on 张晓林's card, which makes that card count as the
        // member's own in myDepartmentOpensItsStaff and shows its phone switch.
        UserInfo.saveUserInfo("{\"userid\":\"1001\",\"token\":\"tk-1001-a\",\"mobile\":\"13800138000\",\"nickname\":\"读者小林\"}", RuntimeEnvironment.getApplication());
        UserInfo.getUserInfo(RuntimeEnvironment.getApplication());
    }

    @Test
    public void myDepartmentOpensItsStaff() throws Exception {
        signIn();
        View root = com.lanmelor.fragment.LanmeLorAttentionListTest.page("通讯录", ContactsNavFragment.class);
        waitFor(root, "总编室");
        // Only the signed-in member's departments are listed, so another department such as 新闻中心
        // must not appear.
        assertFalse(texts(root).contains("新闻中心"));
        click(find(root, "总编室"));
        // The department row opens ZCContactsActivity with its id ("1" for 总编室) in the ID extra.
        Intent next = DetailStart.opened(ZCContactsActivity.class);
        assertEquals("1", next.getStringExtra(ZCContactsActivity.ID));
        ZCContactsActivity department = DetailStart.open(Robolectric.buildActivity(ZCContactsActivity.class, next));
        View page = department.getWindow().getDecorView();
        waitFor(page, "张晓林");
        titleBarShows(department);
        // 李文 belongs to another department, so that name must not appear in this staff list.
        assertFalse(texts(page).contains("李文"));
        // a member's card: departments, positions, phone (shown: showphone 1)
        click(find(page, "张晓林"));
        next = DetailStart.opened(ZCContactDetailActivity.class);
        ZCContactDetailActivity cardPage = DetailStart.open(Robolectric.buildActivity(ZCContactDetailActivity.class, next));
        View card = cardPage.getWindow().getDecorView();
        waitFor(card, "主任");
        titleBarShows(cardPage);
        // The message argument prints every text on the card, so a failure shows what was actually
        // there.
        assertTrue(texts(card).toString(), texts(card).containsAll(Arrays.asList("总编室", "13800138000", "zxl@example.com")));
        for (String row : Arrays.asList("部门", "总编室", "电话", "13800138000", "职位", "主任", "邮箱", "zxl@example.com")) {
            View v = find(card, row);
            // Each label and value is checked for a laid-out size greater than zero, because a row
            // that is present but squeezed to nothing would still pass a text check.
            assertTrue(row + " has room", v.getWidth() > 0 && v.getHeight() > 0);
        }
        // the member's own card (the signed-in mobile): the phone row switches showing the number to the others
        View phoneSwitch = find(card, "公开号码");
        // A selected switch means the number is currently shown to others, matching showphone 1 in
        // the server data.
        assertTrue("the switch shows, on", phoneSwitch.getWidth() > 0 && phoneSwitch.getHeight() > 0 && phoneSwitch.isSelected());
        click(find(card, "13800138000"));
        // Each idle lets the request and its answer run. After 60 rounds the loop stops, and
        // get(0) fails if nothing was posted.
        for (int i = 0; i < 60 && StubServer.posted("api/cucedu/show-phone").isEmpty(); i++) ScreenDriver.idle();
        // The tap turns showing off, so the posted value is "0" and the switch is deselected
        // afterwards.
        assertEquals("0", StubServer.posted("api/cucedu/show-phone").get(0).get("show_mobile"));
        assertFalse("now off", phoneSwitch.isSelected());
        // the card is left by its back
        cardPage.mTop_back.performClick();
        assertTrue(cardPage.isFinishing());
    }

    /** A colleague whose record on the server has no real name: the card keeps the name it was opened with and shows its rows once. */
    @Test
    @SuppressWarnings("unchecked")
    public void aRecordWithoutNameShowsItsCardOnce() throws Exception {
        // Edits the stub server's own contacts data: 李文's record, found by phone 13700137000, gets
        // an empty realname and is written back. This must happen before the card opens so that
        // the card's request receives the edited record.
        java.util.Map<String, Object> all = (java.util.Map<String, Object>) StubServer.data("zc/contacts");
        java.util.Map<String, Object> liWen = (java.util.Map<String, Object>) StubServer.where((java.util.List<Object>) all.get("users"), "phone", "13700137000").get(0);
        liWen.put("realname", "");
        StubServer.put("zc/contacts", StubServer.write(all));
        com.zc.ccmode.ContactItem contact = new com.zc.ccmode.ContactItem();
        contact.id = "5002";
        contact.realname = "李文";
        contact.phone = "13700137000";
        // The contact travels as an extra under the Intent.ACTION_ATTACH_DATA key and carries the
        // name 李文, which the card should keep.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ZCContactDetailActivity.class).putExtra(Intent.ACTION_ATTACH_DATA, contact);
        View card = DetailStart.open(Robolectric.buildActivity(ZCContactDetailActivity.class, open)).getWindow().getDecorView();
        waitFor(card, "lw@example.com");
        // The loop keeps idling for up to 60 rounds while fewer than two 邮箱 labels show, so a late
        // second answer gets time to add duplicate rows before the count is checked.
        for (int i = 0; i < 60 && java.util.Collections.frequency(texts(card), "邮箱") < 2; i++) ScreenDriver.idle(); // a second answer would add its rows
        assertEquals(texts(card).toString(), 1, java.util.Collections.frequency(texts(card), "邮箱"));
        assertTrue(texts(card).toString(), texts(card).contains("李文"));
    }

    /** A department opened from the directory: a tap on its own trail entry loads that department's staff again. */
    @Test
    public void theDepartmentsTrailEntryReloadsItsStaff() throws Exception {
        signIn();
        View root = com.lanmelor.fragment.LanmeLorAttentionListTest.page("通讯录", ContactsNavFragment.class);
        waitFor(root, "总编室");
        click(find(root, "总编室"));
        ZCContactsActivity department = DetailStart.open(Robolectric.buildActivity(ZCContactsActivity.class, DetailStart.opened(ZCContactsActivity.class)));
        View page = department.getWindow().getDecorView();
        waitFor(page, "张晓林");
        // The first row object is kept so that a reload can be told apart by identity: the answer
        // builds new items, so getItem(0) stops being this same object.
        Object shownRow = department.getAdapter().getItem(0);
        // The search for 总编室 is limited to the topLayerList trail, so the tap lands on the trail
        // entry and not on any other text reading 总编室.
        click(find(department.findViewById(com.fenralia.app.newsmodule.R.id.topLayerList), "总编室"));
        DetailStart.until(() -> department.getAdapter().getItemCount() > 0 && department.getAdapter().getItem(0) != shownRow); // the answer to the reload
        waitFor(page, "张晓林");
        assertFalse(texts(page).contains("新闻中心"));
    }

    /** The page's title bar (white, or clear over the white page) shows its back and its title in a dark colour. */
    static void titleBarShows(BaseBackActivity a) {
        assertTrue("the back shows", a.mTop_back.isShown() && a.mTop_back.getWidth() > 0 && a.mTop_back.getHeight() > 0);
        assertTrue("the title shows", a.mTitlebar_name.isShown() && a.mTitlebar_name.getText().length() > 0);
        // 0xFF333333 is the opaque dark grey that the title text is expected to use.
        assertEquals(0xFF333333, a.mTitlebar_name.getCurrentTextColor());
    }

    @Test
    public void theSearchFindsAColleagueByName() throws Exception {
        signIn();
        View root = com.lanmelor.fragment.LanmeLorAttentionListTest.page("通讯录", ContactsNavFragment.class);
        waitFor(root, "搜索联系人");
        click(find(root, "搜索联系人"));
        Intent next = DetailStart.opened(ZCContactSearchActivity.class);
        ZCContactSearchActivity search = DetailStart.open(Robolectric.buildActivity(ZCContactSearchActivity.class, next));
        titleBarShows(search);
        View page = search.getWindow().getDecorView();
        EditText field = (EditText) page.findViewById(com.fenralia.app.newsmodule.R.id.searchtxt);
        // Requiring more than half the page's width catches a search field that shows but has
        // collapsed to a narrow box.
        assertTrue("the field takes most of the width", field.isShown() && field.getWidth() > page.getWidth() / 2);
        field.setText("王");
        // The keyboard's send action is what starts the search; setting the text alone does not.
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(page, "王小明");
        assertFalse(texts(page).contains("张晓林"));
    }

    /** The search pulled again with no network: the refresh ends (its spinner stops) rather than spinning on. */
    @Test
    public void aFailedSearchRefreshStopsItsSpinner() throws Exception {
        signIn();
        View root = com.lanmelor.fragment.LanmeLorAttentionListTest.page("通讯录", ContactsNavFragment.class);
        waitFor(root, "搜索联系人");
        click(find(root, "搜索联系人"));
        ZCContactSearchActivity search = DetailStart.open(Robolectric.buildActivity(ZCContactSearchActivity.class, DetailStart.opened(ZCContactSearchActivity.class)));
        View page = search.getWindow().getDecorView();
        EditText field = (EditText) page.findViewById(com.fenralia.app.newsmodule.R.id.searchtxt);
        field.setText("王");
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(page, "王小明");
        // With the server stopped, the refresh's request fails. The finally block restarts it on
        // 18080 even if an assertion fails, so later tests still find it.
        StubServer.stop(); // no network
        try {
            search.getRefreshLayout().autoRefresh();
            // The test waits for Refreshing first, so the later wait for None cannot pass on the
            // state from before autoRefresh took effect.
            DetailStart.until(() -> search.getRefreshLayout().getState() == RefreshState.Refreshing);
            DetailStart.until(() -> search.getRefreshLayout().getState() == RefreshState.None);
            assertEquals(RefreshState.None, search.getRefreshLayout().getState());
        } finally {
            StubServer.start(18080);
        }
    }

    @Test
    public void loggedOutTheDirectoryAsksToLogIn() throws Exception {
        // The member is signed out first, and the directory is then opened through the channel
        // path rather than the tab page.
        UserInfo.loginOut(RuntimeEnvironment.getApplication());
        View root = ScreenDriver.channel("46", "293", "通讯录");
        // The login button is found by the app's go_to_login string, so the test follows its
        // translation and not fixed text.
        View login = find(root, RuntimeEnvironment.getApplication().getString(com.fenralia.app.newsmodule.R.string.go_to_login));
        click(login);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Any started activity whose class name contains "Login" passes. The message shows the
        // actual class name on failure.
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().contains("Login"));
    }
}
