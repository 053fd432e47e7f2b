package com.torvarex.answer.view;

/** What an answer-module screen shows for its presenter: a loading dialog and short messages. */
public interface BaseView {
    void showLoading();

    void showLoading(String msg);

    void showToast(String toast);

    void hideLoading();
}
