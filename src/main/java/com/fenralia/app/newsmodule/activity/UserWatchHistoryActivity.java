/*
 * Builds the watch history from the read-item records that CollectionUtils keeps. Each record's
 * stored article is parsed and its extendField is read as a VideoPlayHistory. Records that have a
 * date are grouped by the first ten characters of the date key, newest first, into an
 * ExpandableListView that stays expanded. onResume rebuilds the shared days list and watched map,
 * and the child-click handler looks the tapped item up in them by group and child index and opens
 * it through NewsItemClickUtils.
 */
package com.fenralia.app.newsmodule.activity;

import android.os.Bundle;
import android.widget.ExpandableListView;

import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.adaptor.watchhistory.DiffrentDateWatchAdaptorX;
import com.fenralia.app.newsmodule.model.VideoPlayHistory;
import com.fenralia.app.newsmodule.utils.CollectionUtils;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** The videos the user has watched (the records the players keep), by the day last watched, latest first, each with how far it was watched; a tap opens one again. */
public class UserWatchHistoryActivity extends BaseBackActivity {
    /**
     * Group order: day keys, newest first; every entry is also a key of watched.
     */
    private final List<String> days = new ArrayList<>();
    private final Map<String, List<ArticleItem>> watched = new HashMap<>();

    @Override
    public int getLayoutResID() {
        return android.R.layout.expandable_list_content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        ExpandableListView list = findViewById(android.R.id.list);
        list.setGroupIndicator(null);
        // Group clicks are consumed, so tapping a day header never collapses its group.
        list.setOnGroupClickListener((parent, v, group, id) -> true);
        list.setOnChildClickListener((parent, v, group, child, id) -> {
            ArticleItem item = watched.get(days.get(group)).get(child);
            NewsItemClickUtils.OpenItemNewsHandle(this, item.getType(), item, new CatalogItem());
            return true;
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // when last watched -> the item, its extendField set to the position watched to, as the adaptor reads it
        TreeMap<String, ArticleItem> byDate = new TreeMap<>();
        for (CollectionUtils.ReadNewsItem record : CollectionUtils.getReadItems(this)) {
            try {
                ArticleItem item = ArticleItem.parse(record.newsContent);
                // Appending "" turns extendField into text, so a null value is passed as a string
                // rather than as null.
                VideoPlayHistory history = VideoPlayHistory.parse(item.extendField + "");
                if (history == null || history.date == null) continue;
                item.extendField = history.time;
                // The key is the date followed by the record id, so items with the same date stay
                // apart and the TreeMap sorts by date first. A repeated date and id pair replaces
                // the earlier entry.
                byDate.put(history.date + record.id, item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        days.clear();
        watched.clear();
        // descendingMap walks the keys from largest to smallest, which gives newest first as long
        // as the dates sort correctly as text.
        for (Map.Entry<String, ArticleItem> e : byDate.descendingMap().entrySet()) {
            // The first ten characters of the key form the day, so entries sharing them fall into
            // one group.
            String day = e.getKey().substring(0, 10);
            if (!watched.containsKey(day)) {
                days.add(day);
                watched.put(day, new ArrayList<>());
            }
            watched.get(day).add(e.getValue());
        }
        ExpandableListView list = findViewById(android.R.id.list);
        list.setAdapter(new DiffrentDateWatchAdaptorX(days, watched, this));
        // Every group is expanded, and because group clicks are consumed they stay open.
        for (int i = 0; i < days.size(); i++) list.expandGroup(i);
    }
}
