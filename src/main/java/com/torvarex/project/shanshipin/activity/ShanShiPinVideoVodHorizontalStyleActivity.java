package com.torvarex.project.shanshipin.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.VideoVodDetailActivity;
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker;
import com.torvarex.project.shanshipin.listadpter.ShanShiPinVideoHorizontalAdapter;

import java.util.List;

/**
 * The video detail screen in the ShanShiPin style, for landscape videos; its like button uses the style's icons. Under the
 * player the detail is the header of the list of the videos that follow this one in its channel; a tap opens the next one.
 */
public class ShanShiPinVideoVodHorizontalStyleActivity extends VideoVodDetailActivity {
    ShanShiPinVideoHorizontalAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the detail's container moves into the list, as its header
        View detail = findViewById(R.id.vodBottomContent);
        ViewGroup parent = (ViewGroup) detail.getParent();
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        parent.addView(list, parent.indexOfChild(detail), detail.getLayoutParams());
        parent.removeView(detail);
        detail.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // a tap on a row's cover is a tap on its row
        adapter = new ShanShiPinVideoHorizontalAdapter(this, (v, playerContainer, item) -> v.performClick());
        adapter.setHeaderView(detail);
        list.setAdapter(adapter);
    }

    @Override
    public void success(ArticleItemReciver reviver) {
        super.success(reviver);
        if (!reviver.state || reviver.articleItem == null || !adapter.getData().isEmpty()) return;
        ArticleItem item = reviver.articleItem;
        new NewsListDataInvoker(new DataInvokeCallBack<ArticleListData>() {
            @Override
            public void success(ArticleListData data) {
                List<ArticleItem> videos = data.articleList;
                if (isFinishing() || videos == null) return;
                adapter.getData().addAll(videos.subList(videos.indexOf(item) + 1, videos.size()));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void fault(Object data) {
            }
        }).getArticleListById(String.valueOf(item.getCatalogId()), 1, 20);
    }
}
