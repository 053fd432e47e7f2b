package com.fenralia.app.user.interfaces;

/** Result of signing in: the signed-in user, a refusal, or an expired token. */
public interface ISignInStateResult<T> {
    void loginSuccess(T userInfo);

    void loginFailed(String msg);

    void userExpired(String msg);
}
