package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;
import android.widget.TextView;

import com.fenralia.app.assembly.views.NetImageView;

/** The views of one banner-list row (picture, title, underline), kept in the row's tag. */
class ViewHolder {
    NetImageView ass_image;
    TextView ass_title;
    View bottom_line;
}
