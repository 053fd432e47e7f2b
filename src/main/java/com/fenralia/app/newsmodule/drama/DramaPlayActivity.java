/*
 * Extends the parent detail page with a row of episodes. After super.onCreate has set articleItem,
 * it inflates the row and inserts it just above containerRoot. It fills the row with one TextView
 * per episode from the drama detail reply. A tap fetches that episode's video info and passes the
 * reply to the inherited success method.
 */
package com.fenralia.app.newsmodule.drama;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.VideoVodDetailActivity;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * Player of a drama item (news type 21): the video-on-demand detail of VideoVodDetailActivity for
 * the drama article in "data" ("cdata" carries its catalog), with the drama's episodes
 * (DataInvokeUtil.getDramaDetail) under the player; a tap on one plays it (getDramaVideoInfo).
 */
public class DramaPlayActivity extends VideoVodDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // articleItem is set by the parent's onCreate; without it there is no drama id, so the
        // page stays as the parent built it.
        if (articleItem == null) return;
        View row = LayoutInflater.from(this).inflate(R.layout.aappfactory_drama_play_episodes, null);
        View content = findViewById(R.id.containerRoot);
        ViewGroup page = (ViewGroup) content.getParent();
        // Adding at containerRoot's index puts the row directly above it and moves containerRoot
        // down one place, so containerRoot must have a ViewGroup parent.
        page.addView(row, page.indexOfChild(content));
        ViewGroup episodes = row.findViewById(R.id.dramaEpisodes);
        // Final so that the callbacks and click lambdas can capture it.
        final String dramaId = String.valueOf(articleItem.getId());
        DataInvokeUtil.getDramaDetail(dramaId, new LoadNetworkBack<ArticleListData>() {
            @Override
            public void Success(ArticleListData data) {
                // Adds one cell per episode in list order; cells already in the row are not
                // removed first.
                for (ArticleItem episode : data.articleList) {
                    TextView cell = (TextView) LayoutInflater.from(DramaPlayActivity.this).inflate(R.layout.aappfactory_drama_play_episode_cell, episodes, false);
                    cell.setText(episode.getTitle());
                    // The enhanced-for variable is new on each pass, so each lambda captures its
                    // own episode and plays that one.
                    cell.setOnClickListener(v -> playEpisode(String.valueOf(episode.getId()), dramaId));
                    episodes.addView(cell);
                }
            }

            // On failure the episode row stays empty.
            @Override
            public void Failure(Object error) {
            }

            @Override
            public void otherData(String data) {
            }
        }, new ArticleListData());
    }

    /** Plays the episode (its detail and stream, as the page's own video). */
    private void playEpisode(String articleId, String dramaId) {
        DataInvokeUtil.getDramaVideoInfo(articleId, dramaId, new LoadNetworkBack<ArticleItemReciver>() {
            @Override
            public void Success(ArticleItemReciver reciver) {
                // Passes the episode's reply to the inherited success method; errors and other
                // data are ignored here.
                success(reciver);
            }

            @Override
            public void Failure(Object error) {
            }

            @Override
            public void otherData(String data) {
            }
        }, new ArticleItemReciver());
    }
}
