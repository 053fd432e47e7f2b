/*
 * Shows a dialog from the dialog_type layout that lists FeedBackBean items. Through
 * DialogClickListener it returns the tapped bean itself rather than its index, then closes. The
 * list is fixed at construction, and no method refreshes it afterwards.
 */
package com.fenralia.appcloud.project.gxapp.view.popup;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.model.beans.FeedBackBean;
import com.fenralia.appcloud.project.gxapp.view.adapter.TypeAdapter;
import com.fenralia.appcloud.project.gxapp.view.defindview.AllListView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class TypeDialog extends Dialog {
    private DialogClickListener dialogClickListener;

    AllListView lvType;
    /**
     * The list is final so the click handler can read it. Position indexes straight into it, so it
     * must stay the same list that TypeAdapter shows; a tap on row 2 passes list.get(2).
     */
    public TypeDialog(Context context, final List<FeedBackBean> list) {
        super(context);

        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.dialog_type, null);
        setContentView(view);
        lvType=(AllListView) findViewById(R.id.lv_type);

        lvType.setAdapter(new TypeAdapter(list,context));
        lvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // dialogClickListener is read without a null check, so setDialogClickListener must
                // run before the user can tap a row.
                dialogClickListener.type(list.get(position));
                dismiss();
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    //实现点击事件的的接口
    public interface DialogClickListener {
        void type(FeedBackBean feedBackBean);
    }


}
