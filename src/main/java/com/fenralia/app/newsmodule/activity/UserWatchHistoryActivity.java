package com.fenralia.app.newsmodule.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.utils.CollectionUtils;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;

import java.util.ArrayList;
import java.util.List;

/** The videos the user has watched (the records the players keep); a tap opens one again. */
public class UserWatchHistoryActivity extends BaseBackActivity {
    private final List<ArticleItem> items = new ArrayList<>();

    @Override
    public int getLayoutResID() {
        return android.R.layout.list_content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        ListView list = findViewById(android.R.id.list);
        list.setOnItemClickListener((parent, view, position, id) -> {
            ArticleItem item = items.get(position);
            NewsItemClickUtils.OpenItemNewsHandle(this, item.getType(), item, new CatalogItem());
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        items.clear();
        List<String> titles = new ArrayList<>();
        for (CollectionUtils.ReadNewsItem record : CollectionUtils.getReadItems(this)) {
            try {
                ArticleItem item = ArticleItem.parse(record.newsContent);
                items.add(item);
                titles.add(item.getTitle());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ListView list = findViewById(android.R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
    }
}
