/*
 * Callbacks that screens implement for a loading dialog, messages, network errors and login
 * expiry.
 */
package fit.onerock.common.base;

public interface BaseView {

    /**
     * 显示Dialog
     */
    void showDialog();


    /**
     * 关闭dialog
     */
    void dismissDialog();

    void onMessage(String message);

    void onNetError(String message);

    void loginTimeOut();
}
