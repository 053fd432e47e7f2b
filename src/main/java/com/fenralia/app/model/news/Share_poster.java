package com.fenralia.app.model.news;

/** Whether the article may be shared as a poster picture (is_poster 1). */
public class Share_poster {
    public int is_poster;
}
