/*
 * Shows a share sheet with four tappable rows, each mapped to one SHARE_MEDIA target:
 * WEIXIN_CIRCLE, WEIXIN, QQ and SINA. onCreatePopupView supplies the body from the popup_share
 * layout, and initView then finds the four rows and wires their clicks. A tap hands the matching
 * target to the MyClickListener set by the caller and then dismisses the popup, so the caller does
 * the actual sharing. No show animation is supplied.
 */
package com.fenralia.appcloud.project.gxapp.view.popup;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenralia.app.newsmodule.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.umeng.socialize.bean.SHARE_MEDIA;

import razerdp.basepopup.BasePopupWindow;

/**
 * 分享弹窗
 */


public class PopupShare extends BasePopupWindow {
    /**
     * Every row tap calls this without a null check, so setMyClickListener has to run before the
     * popup can be tapped.
     */
    private MyClickListener myClickListener;
    private Context context;
    private TextView text;
    private LinearLayout wx_pyq,ll_wx,ll_qq,ll_sina;
    public PopupShare(Context context) {
        super(context);
        this.context=context;
        initView();
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public View getClickToDismissView() {
        // Returning the whole popup view means any tap on it that no child consumes dismisses the
        // popup; the four rows consume their own taps.
        return getPopupWindowView();
    }

    private void initView(){
        // These lookups run after super(context) has created the popup view, so each id must exist
        // in popup_share for the casts and the setOnClickListener calls that follow.
        wx_pyq=(LinearLayout) findViewById(R.id.ll_wx_pyq);
        ll_wx=(LinearLayout) findViewById(R.id.ll_wx);
        ll_qq=(LinearLayout) findViewById(R.id.ll_qq);
        ll_sina=(LinearLayout) findViewById(R.id.ll_sina);
        wx_pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                myClickListener.share(SHARE_MEDIA.WEIXIN_CIRCLE);
                // The listener runs before dismiss, so it is called while the popup is still
                // showing.
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        ll_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                myClickListener.share(SHARE_MEDIA.WEIXIN);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        ll_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                myClickListener.share(SHARE_MEDIA.QQ);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        ll_sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                myClickListener.share(SHARE_MEDIA.SINA);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.popup_share);
    }

    @Override
    public View initAnimaView() {
        return null;
    }

    public void setMyClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public interface MyClickListener{
        void share(SHARE_MEDIA shareMedia);
    }
}
