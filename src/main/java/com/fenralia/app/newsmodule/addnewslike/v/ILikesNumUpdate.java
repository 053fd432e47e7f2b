/*
 * Callbacks for a like request: success with the reply, failure, and the new like count.
 */
package com.fenralia.app.newsmodule.addnewslike.v;

import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke;

public interface ILikesNumUpdate {
    void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver data);

    void updateLikesFault(Object data);

    void updateLikesNum(int num);
}
