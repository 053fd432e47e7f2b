/*
 * Declares getters for a comment item's content, two titles, numeric id and URL.
 */
package com.fenralia.app.model.interfaces;

/**
 *  评论数据
 * */
public interface ICommentObj {
    String getContent();
    String getTitle();
    String getRealTile();
    long getId();
    String getUrl();
}
