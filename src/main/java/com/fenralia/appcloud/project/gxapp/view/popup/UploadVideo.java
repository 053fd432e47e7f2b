/*
 * Shows upload progress with a FlikerProgressBar, a percentage label and a thumbnail set by
 * setImage. The caller pushes progress as a fraction through setProcess. When the value reaches
 * exactly 1, the bar is finished and reset and the popup closes; the cancel icon does the same on
 * demand. Taps on the popup view outside the content area close it through getClickToDismissView.
 */
package com.fenralia.appcloud.project.gxapp.view.popup;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.model.utils.ImageTools;
import com.fenralia.appcloud.project.gxapp.view.widget.FlikerProgressBar;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import razerdp.basepopup.BasePopupWindow;

/**
 * 上传视频进度界面
 */


public class UploadVideo extends BasePopupWindow {
    private MyClickListener myClickListener;
    private Context context;
    private RelativeLayout re;
    private ImageView cancel,iv_upload;
    private FlikerProgressBar round_flikerbar;
    private TextView processView;
    public UploadVideo(Context context) {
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
        return getPopupWindowView();
    }

    private void initView(){
        re=(RelativeLayout) findViewById(R.id.re);
        cancel=(ImageView) findViewById(R.id.cancel);
        round_flikerbar=(FlikerProgressBar) findViewById(R.id.round_flikerbar);
        iv_upload=(ImageView) findViewById(R.id.iv_upload);
        processView=(TextView) findViewById(R.id.process);
        // 拦截点击，避免点击内容区域时关闭弹窗
        re.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // This is the same finish-and-reset sequence that setProcess runs on completion,
                // so both ways of closing leave the bar in the same state.
                round_flikerbar.finishLoad();
                round_flikerbar.reset();
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 设置上传进度，进度为1时关闭弹窗
     * @param file 上传进度（0~1）
     */
    public void setProcess(float file){
        // The bar takes a 0 to 100 value, while the label truncates to an int: a file value of
        // 0.456 sets the bar to 45.6 and the text to "45%".
        round_flikerbar.setProgress(file*100);
        processView.setText(((int)(file*100))+"%");
        // This is an exact float comparison, so only a value of exactly 1 closes the popup; 0.999
        // leaves it open and showing "99%".
        if (file==1){
            round_flikerbar.finishLoad();
            round_flikerbar.reset();
            dismiss();
        }
    }
    public void setImage(String file){
        // Passes the context, the path and iv_upload to ImageTools.thumbImages to fill the
        // thumbnail view.
        ImageTools.thumbImages(context,file,iv_upload);
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.popup_upload_video);
    }

    @Override
    public View initAnimaView() {
        return null;
    }

    public void setMyClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public interface MyClickListener{
        void delete();
    }
}
