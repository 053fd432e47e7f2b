/*
 * Receives a posted comment with the replied-to user's name and id.
 */
package com.fenralia.app.newsmodule.datacollect;

public interface IButtonClickComment {
    void collectComment(String content, String beReplayUserName, String beReplayUserId);
}
