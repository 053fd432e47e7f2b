/*
 * Holds the views of the comment share card, looked up once from the given root so the code that
 * fills the card can reach them directly.
 */
package com.fenralia.app.newsmodule.fragment.comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.assembly.views.CircularImageViewX;
import com.fenralia.app.newsmodule.R;

/** The hidden card a comment is drawn on to share it as a picture (CommentShareTask). */
public class ShareViewHolder {
    public View share_view_container;
    public CircularImageViewX comment_print_usericon;
    public TextView comment_print_username;
    public TextView comment_print_publishdate;
    public TextView tx_article_titles;
    public TextView tx_comment_content;
    public ImageView img_qr_code;

    /**
     * Each view is found by id under root; an id the inflated layout lacks leaves its field null,
     * so root must be the share card's layout.
     */
    public ShareViewHolder(View root) {
        share_view_container = root.findViewById(R.id.share_view_container);
        comment_print_usericon = root.findViewById(R.id.comment_print_usericon);
        comment_print_username = root.findViewById(R.id.comment_print_username);
        comment_print_publishdate = root.findViewById(R.id.comment_print_publishdate);
        tx_article_titles = root.findViewById(R.id.tx_article_titles);
        tx_comment_content = root.findViewById(R.id.tx_comment_content);
        img_qr_code = root.findViewById(R.id.img_qr_code);
    }
}
