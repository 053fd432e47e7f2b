package com.fenralia.app.newsmodule.fragment.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;

import com.fenralia.app.newsmodule.activity.AlbumAudioActivity;
import com.fenralia.app.newsmodule.activity.AlbumPlayActivity;
import com.fenralia.app.newsmodule.activity.DetailStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StubServer;

/** Albums: a video page's look-back block names albums; a tap opens the album page with its episodes, whose addresses reach its player. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp") // a phone's screen: the album page lays out its episode rows below the player
public class AlbumPlayTest {
    @After
    public void tearDown() {
        DetailStart.tearDown();
    }

    @Test
    public void lookBackAlbumOpensWithItsEpisodes() throws Exception {
        Activity video = DetailStart.tap(DetailStart.start(), 20300, 5, "视频：非遗文化展在市博物馆开幕");
        DetailStart.shows(video, "非遗纪录片");
        DetailStart.tapText(video, "非遗纪录片");
        Activity album = DetailStart.openNext(video);
        assertTrue(album instanceof AlbumPlayActivity);
        assertTrue(DetailStart.shown(album.getWindow().getDecorView()).contains("非遗纪录片|"));
        // the album's six videos from the server, in its list
        ListView list = album.findViewById(R.id.albumListView);
        DetailStart.until(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 6);
        assertEquals("视频：非遗文化展在市博物馆开幕", ((ArticleItem) list.getItemAtPosition(list.getHeaderViewsCount())).getTitle());
        assertEquals(6, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // the first episode's address reaches the player; a tap on the second episode hands it that one's
        playerPlays(album, "视频：非遗文化展在市博物馆开幕");
        DetailStart.tapText(album, "视频：农产品直播带货助农增收");
        playerPlays(album, "视频：农产品直播带货助农增收");
    }

    /** The album player's media is the episode's, with the address of the episode's detail. */
    static void playerPlays(Activity album, String title) throws InterruptedException {
        com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayer player = album.findViewById(R.id.albumPlayer);
        DetailStart.until(() -> player.getMediaObjs().size() == 1 && title.equals(player.getMediaObjs().get(0).getTitle()));
        assertEquals(title, player.getMediaObjs().get(0).getTitle());
        assertEquals(StubServer.base() + "/media/v.mp4", player.getMediaObjs().get(0).getMediaItem().get(0).getAddress());
    }

    /** Audio album: the same block's audio album opens the audio album page with its programmes. */
    @Test
    public void lookBackAudioAlbumOpensWithItsProgrammes() throws Exception {
        Activity video = DetailStart.tap(DetailStart.start(), 20300, 5, "视频：非遗文化展在市博物馆开幕");
        DetailStart.shows(video, "非遗纪录片");
        // the user swipes the row to its second album
        ((androidx.recyclerview.widget.RecyclerView) video.findViewById(R.id.recycler_view_recommended_column_component)).scrollToPosition(1);
        DetailStart.tapText(video, "供暖季广播");
        Activity album = DetailStart.openNext(video);
        assertTrue(album instanceof AlbumAudioActivity);
        ListView list = album.findViewById(R.id.albumListView);
        DetailStart.until(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        assertEquals("本地：听新闻 冬季供暖问答", ((ArticleItem) list.getItemAtPosition(list.getHeaderViewsCount())).getTitle());
        // the shown programme is chosen (its play button waits for its detail); the button then starts the play service with its mp3
        android.view.View play = album.findViewById(R.id.albumAudioPlayBtn);
        DetailStart.until(() -> list.getChildCount() > list.getHeaderViewsCount());
        DetailStart.until(play::isClickable);
        play.performClick();
        String url = null;
        for (Intent s; (s = shadowOf(album.getApplication()).getNextStartedService()) != null; )
            if (s.getIntExtra("Action", 0) == 7) url = s.getStringExtra("url");
        assertEquals(StubServer.base() + "/media/heating.mp3", url);
    }
}
