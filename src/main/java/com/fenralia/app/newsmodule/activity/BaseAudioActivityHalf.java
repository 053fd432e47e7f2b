package com.fenralia.app.newsmodule.activity;

import android.content.Context;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker;

/**
 * The half-screen audio style (audio_style 1): the same player as BaseAudioActivity in the
 * half-screen layout (cover, summary block and player panel over the detail components).
 */
public abstract class BaseAudioActivityHalf extends BaseAudioActivity {

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_audiodetail_activity_half;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    /** Answers whether an audio live item has its chat room open, and its author. */
    public interface ChatRoomCall {
        void result(boolean isChatRoom, String author);
    }

    /** Fetches the item's detail and answers from its chat room (closed when the fetch fails). */
    public static void isChartRoom(Context context, String articleId, ChatRoomCall call) {
        new NewsDetailInvoker(new DataInvokeCallBack<ArticleItemReciver>() {
            @Override
            public void success(ArticleItemReciver value) {
                call.result(value != null && value.state && value.chatRoom != null && value.chatRoom.isOpen,
                        value == null || value.articleItem == null ? null : value.articleItem.getAuthor());
            }

            @Override
            public void fault(Object error) {
                call.result(false, null);
            }
        }).getArticleById(articleId, "", "");
    }
}
