/*
 * Builds a vertical list of a detail page's comments that does not scroll on its own, from the
 * first page already held in dataReciver. Each comment and up to two of its replies, plus a
 * more-replies row, are flattened into one row list for CommentAdapter. onCreateView reads the
 * fragment arguments for the adapter's type, title and share url, then gives the adapter the rows
 * from buildRows. dataReciver must be set before the view is created; when it is null the list is
 * empty.
 */
package com.fenralia.app.newsmodule.newsdetail_component.comment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.adaptor.comment.x.CommentAdapter;
import com.fenralia.app.newsmodule.adaptor.comment.x.MoreReplyItem;
import com.fenralia.app.newsmodule.model.CommentListDataReciver;
import com.fenralia.app.newsmodule.model.NewsCommentItem;
import com.fenralia.app.newsmodule.model.ReplyCommentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The comment list inside a detail page's CommentComponent: shows the first page already loaded
 * (dataReciver), each comment followed by up to two replies and a "more replies" row.
 * Arguments: "data" the article, "type" the source type.
 */
public class Comment extends Fragment {
    /** the loaded first page; set before the fragment is added */
    public CommentListDataReciver dataReciver;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(requireContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Nested scrolling is off, so the list moves with the enclosing page, which fits the
        // wrap_content height set above.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        CommentAdapter adapter = new CommentAdapter(requireContext());
        Bundle args = getArguments();
        ArticleItem articleItem = args != null ? args.getParcelable("data") : null;
        if (args != null) {
            // Type falls back to 1 when the arguments carry no "type" entry.
            adapter.setType(args.getInt("type", 1));
        }
        if (articleItem != null) {
            adapter.setNewsTitle(articleItem.getTitle());
            adapter.setMShareUrl(articleItem.getUrl());
        }
        adapter.setDataList(buildRows(dataReciver != null ? dataReciver.commentList : null));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    /**
     * Row order example: comment A with three replies and comment B with none give A, A's reply 0,
     * A's reply 1, a MoreReplyItem counting 3, then B alone. A comment whose reply list is null or
     * empty gets no more-replies row.
     */
    private static List<Object> buildRows(List<NewsCommentItem> commentList) {
        List<Object> rows = new ArrayList<>();
        if (commentList == null) return rows;
        for (NewsCommentItem item : commentList) {
            rows.add(item);
            List<ReplyCommentItem> replies = item.getReplays();
            if (replies != null && !replies.isEmpty()) {
                int n = Math.min(2, replies.size());
                for (int i = 0; i < n; i++) {
                    ReplyCommentItem reply = replies.get(i);
                    // Each shown reply is tagged with its parent comment id, which changes the
                    // reply object inside the loaded list itself.
                    reply.parentCid = item.getCommentid();
                    rows.add(reply);
                }
                rows.add(new MoreReplyItem(replies.size(), item, false));
            }
        }
        return rows;
    }
}
