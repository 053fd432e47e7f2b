/*
 * A bottom-sheet dialog that shows a list from a BaseAdaptor with an optional title and a close
 * button. The adaptor, item listener and title flag can be set before the sheet is first shown.
 * onCreate, which a dialog runs once when first shown, inflates the layout and applies whatever
 * was set. An item click closes the sheet and then passes the click to the listener.
 */
package com.fenralia.app.newsmodule.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.adaptor.BaseAdaptor;
import com.fenralia.app.newsmodule.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class AudioVodRelativeBottomFragment<T> extends BottomSheetDialog{
    protected Context mContext;
    protected View contentView;
    protected BaseAdaptor<T> adaptor;
    protected AdapterView.OnItemClickListener listener;
    public static final int StreamMode = 1;
    public   static  final int AudioListMode = 2;
    public int mode = StreamMode;
    /**
     * Read only in onCreate, so a value set by show(View, boolean) affects the title only when
     * that call creates the sheet.
     */
    boolean showTitle;
    public AudioVodRelativeBottomFragment(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
        protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(mContext).inflate(
                R.layout.aappfactory_aduio_streamsheet,null);
        setContentView(contentView);
        View tv = contentView.findViewById(R.id.frame_title);
        tv.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        audio_bottom_list = Utility.findViewById(contentView,R.id.audio_bottom_list);
        audio_bottom_list.setHeaderDividersEnabled(false);
        audio_bottom_list.setDivider(null);
        audio_bottom_list.setFooterDividersEnabled(false);
        if(adaptor!=null){
            audio_bottom_list.setAdapter(adaptor);
        }

        audio_bottom_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // The sheet is dismissed before the listener runs, so the listener runs with the
                // sheet already closing.
                dismiss();
                if(listener!=null){
                    listener.onItemClick(parent,view,position,id);
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        // The content gets a minimum width of the full screen width in pixels. On every pre-draw
        // pass the list gets the same minimum and a new layout request, so the sheet spans the
        // display.
        contentView.setMinimumWidth(mContext.getResources().getDisplayMetrics().widthPixels);
        audio_bottom_list.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                audio_bottom_list.setMinimumWidth(mContext.getResources().getDisplayMetrics().widthPixels);
                audio_bottom_list.requestLayout();
                return true;
            }

        });
        View imageClose =  Utility.findViewById(contentView,R.id.image_close);
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Null until onCreate has run, which is why setListAdaptor and setListviewBackgroundColor
     * check it first.
     */
    public ListView audio_bottom_list;
    public void setItemClickListener(AdapterView.OnItemClickListener listener){
        this.listener = listener;
    }
    public void setListAdaptor(BaseAdaptor<T> adaptor){
        this.adaptor = adaptor;
        // If called before the sheet has been shown once, the adaptor is applied in onCreate, since
        // the list is created there.
        if(null!=audio_bottom_list){
            audio_bottom_list.setAdapter(adaptor);
        }
    }
    /**
     * Dismisses the sheet if it is showing, then shows it again.
     */
    public void show(View v){
        dismiss();
        int height = mContext.getResources().getDisplayMetrics().heightPixels;

        show();
    }

    /**
     * 设置列表的背景
     * @param color
     */
    public void setListviewBackgroundColor(int color){
        // A color set before the sheet has been created is dropped. The adaptor, by contrast, is
        // kept for onCreate.
        if(null!=audio_bottom_list){
            audio_bottom_list.setBackgroundColor(color);
        }
    }

    /**
     * Stores the title flag before showing, so onCreate can read it if this call creates the
     * sheet.
     */
    public void show(View anchor,boolean showTitle) {
        this.showTitle = showTitle;
        show();
    }
}
