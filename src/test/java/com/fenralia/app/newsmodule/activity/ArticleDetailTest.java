package com.fenralia.app.newsmodule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.widget.NestedScrollView;

import com.fenralia.app.newsmodule.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.StubServer;

/** A tap on an article row opens its detail page: the body the server holds, its editor and the read just counted. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailTest {
    @After
    public void tearDown() {
        DetailStart.tearDown();
    }

    @Test
    public void tapOnArticleShowsItsBodyAndCountsTheRead() throws Exception {
        Activity detail = DetailStart.tap(DetailStart.start(), 20100, 1, "全市冬季供暖全面启动");
        DetailStart.shows(detail, "101阅读");
        String shown = DetailStart.shows(detail, "</p>");
        assertTrue(shown, shown.contains("<p>记者从有关部门获悉，全市冬季供暖全面启动。</p>"));
        assertTrue(shown, shown.contains("责任编辑：王编辑"));
        assertTrue(shown, shown.contains("101阅读"));
    }

    /** An article with audio shows its player; play hands the audio's line to the audio service. */
    @Test
    public void articleAudioPlaysOnTap() throws Exception {
        Activity detail = DetailStart.tap(DetailStart.start(), 20259, 1, "本地：听新闻 冬季供暖问答");
        DetailStart.shows(detail, "冬季供暖问答|");
        android.view.View play = detail.findViewById(com.fenralia.app.newsmodule.R.id.audio_p);
        DetailStart.until(play::isClickable);
        play.performClick();
        android.content.Intent i;
        do i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (i != null && i.getIntExtra("Action", 0) != 7);
        assertEquals(StubServer.base() + "/media/heating.mp3", i.getStringExtra("url"));
    }

    /** A long article (推荐 -> 市民服务中心延长办理时间) is one scrolling page, its column in reading order: the title block (with its
     *  source and date) on the first screen, the body, the editor, the reward block and the related news; scrolled past the title, the bar shows it (the configuration's title mode 2). */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aLongArticleScrollsAsOnePageAndItsTitleMovesToTheBar() throws Exception {
        Activity home = DetailStart.start();
        ImageTextDetailActivity2 a = (ImageTextDetailActivity2) DetailStart.tap(home, 20109, 1, "市民服务中心延长办理时间");
        assertTrue(DetailStart.shows(a, "</p>").contains("让市民在家门口就能办成事、办好事。</p>"));
        // the body's web view reports its page finished (Robolectric's loads nothing): the page adds the blocks under the body then
        WebView body = a.findViewById(R.id.mNewsContentView);
        DetailStart.until(() -> {
            shadowOf(body).getWebViewClient().onPageFinished(body, body.getUrl());
            return a.findViewById(R.id.giveMoney).hasOnClickListeners();
        });
        NestedScrollView page = a.findViewById(R.id.mNewsdetailContent);
        ViewGroup column = (ViewGroup) page.getChildAt(0);
        Shown.text(column, "相关新闻");
        Shown.text(column, "为你推荐");
        View titleBlock = a.findViewById(R.id.mNewsTitleContainer);
        assertEquals(Shown.text(column, "市民服务中心延长办理时间"), titleBlock.findViewById(R.id.mNewsTitle));
        Shown.text(titleBlock, "本台"); // its source and date, as the server sends them
        Shown.text(titleBlock, "2026-12-06 08:09:00");
        assertTrue("the title on the first screen", titleBlock.getBottom() < page.getHeight());
        int at = -1;
        for (int id : new int[]{R.id.mNewsTitleContainer, R.id.mNewsContentView, R.id.text_editor, R.id.rewardView, R.id.rlCommend})
            assertTrue("in reading order in the page's column", at < (at = column.indexOfChild(a.findViewById(id))));
        assertEquals(View.INVISIBLE, a.mTitlebar_name.getVisibility());

        // a user scrolls to the page's end
        page.scrollTo(0, column.getHeight());
        assertEquals("the page scrolls as one", column.getHeight() - page.getHeight(), page.getScrollY());
        assertEquals(View.VISIBLE, a.mTitlebar_name.getVisibility());
        assertEquals("市民服务中心延长办理时间", a.mTitlebar_name.getText().toString());
    }
}
