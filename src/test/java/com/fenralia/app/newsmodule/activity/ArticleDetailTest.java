package com.fenralia.app.newsmodule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    /** Job 31: an article with audio shows its player; play hands the audio's line to the audio service. */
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
}
