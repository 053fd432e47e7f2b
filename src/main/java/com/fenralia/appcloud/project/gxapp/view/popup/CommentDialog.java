/*
 * A popup with one comment field. Pressing Enter with non-empty text passes the text to
 * CommentCallBack and hides the keyboard. Tapping rl_comment hides the keyboard and dismisses the
 * popup. The constructor stores context and callBack before init, because the listeners that init
 * attaches read both.
 */
package com.fenralia.appcloud.project.gxapp.view.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.fenralia.app.newsmodule.R;

import razerdp.basepopup.BasePopupWindow;

public class CommentDialog extends BasePopupWindow {
    private Context context;
    private CommentCallBack callBack;
    private EditText edt_comment_push;
    private RelativeLayout rl_comment;


    public CommentDialog(Context context, CommentCallBack callBack) {
        super(context);
        this.context = context;
        this.callBack = callBack;
        init();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.dialog_comment);
    }

    @Override
    public View initAnimaView() {
        return null;
    }

    @Override
    public View getClickToDismissView() {
        return null;
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }




    private void init() {
        edt_comment_push = (EditText) findViewById(R.id.edt_comment_push);
        rl_comment=(RelativeLayout) findViewById(R.id.rl_comment);
        // The input method service is taken from the application context, and both listeners share
        // it.
        final InputMethodManager imm = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        edt_comment_push.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 如果用户是按回车键
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String comment = edt_comment_push.getText().toString();
                    if (TextUtils.isEmpty(comment)) {
                        // Returning false on empty text leaves the Enter key unconsumed.
                        return false;
                    }

                    // The popup stays open and the text is not cleared after sending.
                    callBack.comment(comment);
                    imm.hideSoftInputFromWindow(edt_comment_push.getWindowToken(), 0);
                    // Consuming Enter keeps it from reaching the field.
                    return true;
                }
                return false;
            }
        });
        rl_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(edt_comment_push.getWindowToken(), 0);
                dismiss();
            }
        });
    }

    /**
     * Gets the entered text when Enter is pressed on a non-empty field.
     */
    public interface CommentCallBack{
        void comment(String comment);
    }
}
