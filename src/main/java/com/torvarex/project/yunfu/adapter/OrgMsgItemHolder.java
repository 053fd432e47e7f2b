package com.torvarex.project.yunfu.adapter;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvarex.project.yunfu.model.OrgMsgListItem;
import com.torvarex.project.yunfu.model.OrgMsgOperationListResult;

import java.util.List;

/**
 * Shows one organisation message (organisation, text, time, state) and, on the detail screen, its
 * operation log. The rows are added to the holder's root when it is a ViewGroup.
 */
public class OrgMsgItemHolder extends RecyclerView.ViewHolder {
    protected final LinearLayout box;
    protected final TextView title;
    protected final TextView content;
    protected final TextView time;
    protected final TextView status;
    protected final LinearLayout logBox;

    public OrgMsgItemHolder(@NonNull View itemView) {
        super(itemView);
        box = new LinearLayout(itemView.getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(12);
        box.setPadding(pad, pad, pad, pad);
        title = text(16);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        content = text(14);
        time = text(12);
        status = text(12);
        logBox = new LinearLayout(itemView.getContext());
        logBox.setOrientation(LinearLayout.VERTICAL);
        box.addView(title);
        box.addView(content);
        box.addView(time);
        box.addView(status);
        box.addView(logBox);
        if (itemView instanceof ViewGroup) {
            ((ViewGroup) itemView).addView(box, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, itemView.getResources().getDisplayMetrics());
    }

    private TextView text(int sp) {
        TextView t = new TextView(itemView.getContext());
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return t;
    }

    /** "3" waiting, "1" agreed, "2" refused. */
    protected static String statusText(String userStatus) {
        if ("1".equals(userStatus)) return "已同意";
        if ("2".equals(userStatus)) return "已拒绝";
        if ("3".equals(userStatus)) return "待审核";
        return "";
    }

    public void setData(OrgMsgListItem msg) {
        if (msg == null) return;
        title.setText(msg.orgName == null ? "" : msg.orgName);
        content.setText(msg.content == null ? "" : msg.content);
        time.setText(msg.createTime == null ? "" : msg.createTime);
        status.setText(statusText(msg.userStatus));
    }

    /** The message's handling steps, oldest first. */
    public void setMsgLog(OrgMsgListItem msg, List<OrgMsgOperationListResult.OrgMsgLog> logs) {
        logBox.removeAllViews();
        for (OrgMsgOperationListResult.OrgMsgLog log : logs) {
            TextView line = text(12);
            line.setText((log.createTime == null ? "" : log.createTime + "  ") + (log.content == null ? "" : log.content));
            logBox.addView(line);
        }
    }
}
