package com.fenralia.app.user.interfaces;

/** Result of refreshing the signed-in user's data from the server. */
public interface ILoginStateRefreshResult<T> {
    void loginStateRefreshSuccess(T userInfo);

    void loginStateRefreshFailed(String message);

    /** The server no longer accepts the user's token: the user has to sign in again. */
    void userExpired(String message);
}
