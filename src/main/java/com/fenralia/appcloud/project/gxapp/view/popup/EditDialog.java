/*
 * A dialog with a title, a text field, sure and cancel buttons, a close image and an extra text
 * view. Setters show or hide each part. Both setClickListener variants send the sure button to
 * OnNegativeButtonOnClick and the cancel button to OnPositiveButtonOnClick, each with the current
 * text. The variant that also takes labels ignores sure when the field is empty. setEditLength
 * limits input length, and show raises the keyboard when the field is visible.
 */
package com.fenralia.appcloud.project.gxapp.view.popup;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.newsmodule.R;

public class EditDialog extends Dialog {
    private TextView title;
    private EditText edit;
    private Button btn_sure;
    private Button btn_cancle;
    private ImageView imag;
    private TextView view;
    private OnDialogClick onListener;
    public EditDialog(Context context) {
        super(context, R.style.MyProgressDialog);
        // The layout is set before the findViewById calls, which need it.
        setContentView(R.layout.dialog_edit);
     title =(TextView)  findViewById(R.id.tv_title);
     edit =(EditText)  findViewById(R.id.edit);
     btn_sure =(Button)  findViewById(R.id.sure);
     btn_cancle =(Button)  findViewById(R.id.cancle);
     imag=(ImageView)  findViewById(R.id.miss);
     view=(TextView)  findViewById(R.id.view);
        // The close image always dismisses, whatever listener is set.
        imag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Sets the sure button to the pressed state so its pressed look shows from the start.
        // setOkBtnPress sets it again.
        btn_sure.setPressed(true);
    }
    public void  setEditTextVisibility(boolean isVisibility){
        if (isVisibility){
            edit.setVisibility(View.VISIBLE);
        }else{
            edit.setVisibility(View.GONE);
        }
    }
    public void setOkBtnPress(){
        btn_sure.setPressed(true);
    }
    public void  setViewVisibility(boolean isVisibility){
        if (isVisibility){
            view.setVisibility(View.VISIBLE);
        }else{
            view.setVisibility(View.GONE);
        }
    }
    public void setImgVisibility(boolean visibility){
        if (visibility){
            imag.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE keeps the image's space, unlike the GONE used for the other views.
            imag.setVisibility(View.INVISIBLE);
        }
    }
    public  void setTitle(String  str){
        title.setText(str);
    }
    //限制输入长度
    public  void setEditLength(final int length){
    // Each call adds one more watcher, and earlier watchers stay attached.
    edit.addTextChangedListener(new TextWatcher() {
        private  CharSequence temp;
        private int selectionStart;
        private int selectionEnd;
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void afterTextChanged(Editable s) {



            selectionStart = edit.getSelectionStart();
            selectionEnd = edit.getSelectionEnd();
            // For example, with length 10 and the 11th character typed at the end, the selection
            // is 11 and 11, so delete(10, 11) removes the character just typed. setText then
            // re-runs the watcher with 10 characters, which is within the limit, so no further
            // trimming happens.
            if (temp.length() > length) {
                s.delete(selectionStart - 1, selectionEnd);
                edit.setText(s);
                // setText would move the cursor, so it is put back at the end.
                edit.setSelection(edit.getText().length());
            }
        }
    });
}
    public  void setContent(String str){
        edit.setText(str);
        Editable etext = edit.getText();
        // Puts the cursor after the preset text.
        Selection.setSelection(etext, etext.length());
    }
    public void setHint(String str){
        edit.setHint(str);
    }
    public  void  setButtonBackgroud(int sit,int can){
        // Both arguments are drawable resource ids.
        btn_sure.setBackgroundResource(sit);
        btn_cancle.setBackgroundResource(can);
    }
    //设置接口
    public   void  setClickListener(String okText, String cancelText,final OnDialogClick onOkClick){
        // Sets the button labels too, and blocks sure while the field is empty.
        this.onListener=onOkClick;
        btn_sure.setText(okText);
        btn_cancle.setText(cancelText);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(edit.getText().toString())){
                    return;
                }
               // The sure button reports through OnNegativeButtonOnClick.
               onOkClick.OnNegativeButtonOnClick(v,edit.getText().toString());
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel passes the text with no empty check.
                onOkClick.OnPositiveButtonOnClick(v,edit.getText().toString());
            }
        });
    }
    public  interface OnDialogClick{
        //取消按钮的监听器
        void OnPositiveButtonOnClick(View v,String content);
        //确认按钮的监听器
        void  OnNegativeButtonOnClick(View v,String content);
    }

    //获取 edittext文本框的内容
    public String  getContent(){
        return edit.getText().toString();
    }
    //设置回调
    public   void setClickListener(final  OnDialogClick onClickListener){
        // Keeps the current labels, and lets sure fire even when the field is empty.
        this.onListener=onClickListener;
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.OnNegativeButtonOnClick(v,edit.getText().toString());
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.OnPositiveButtonOnClick(v,edit.getText().toString());
            }
        });
    }
    @Override
    public void show() {
        super.show();
        // The keyboard is requested only when the field is visible. The soft input mode is set
        // after super.show so it applies to the window now shown.
        if(edit.getVisibility() == View.VISIBLE){
            //自动弹出键盘
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            InputMethodManager  inputManager = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(edit, 0);
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
