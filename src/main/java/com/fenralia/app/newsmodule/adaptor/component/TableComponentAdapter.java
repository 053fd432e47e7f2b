/*
 * Feeds a horizontal row of article cells. Each cell is one fifth of the screen wide and reports
 * its position to a PositionListener when tapped. Two display modes are chosen by setPlainText.
 * Image mode loads the article icon, fills the title with pay tips, and in table mode draws a
 * main-color line under the selected cell. Plain-text mode shows only a title whose selected state
 * marks the chosen cell. The setters for data, mode and selection only store values and never
 * notify the adapter, so callers must refresh it for changes to show.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.views.NetImageViewE;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class TableComponentAdapter extends RecyclerView.Adapter<TableComponentAdapter.TableComponentHolder> implements View.OnClickListener {
    private Context context;
    private List<ArticleItem> mContentListData;
    /**
     * In table mode the bottom line of unselected cells is INVISIBLE, which keeps its space, and
     * the image skips its failure placeholder. Outside table mode the line is GONE.
     */
    private boolean isTable = false;
    private boolean isPlainText;
    /**
     * -1 matches no position, so no cell is marked until a real index is set.
     */
    private int selectIndex = -1;
    private PositionListener listener;

    public TableComponentAdapter(Context context, PositionListener listener) {
        super();
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public TableComponentHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating against the parent without attaching gives the view layout params.
        // setItemViewLayout reads and changes those params, so they must be there.
        View view = LayoutInflater.from(context).inflate(R.layout.component_table1style_listitem, viewGroup, false);
        setItemViewLayout(view);

        return new TableComponentHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TableComponentHolder holder, int i) {
        if (!isPlainText) {
            holder.gongGeImage.needPlaceImgStartLoading = false;//交给adapter设置bitmap
            holder.gongGeImage.onfailedOpenPlaceHolder = !isTable;//表格形式xml默认有占位高度，不需要加占位
            // The icon URL comes from the article at this position.
            holder.gongGeImage.load(mContentListData.get(i).getIcon());
            // payTips gets the title view, the pay_a_pei text, the article, and the label size and
            // corner radius.
            PayTipsUtilsKt.payTips(holder.gongGeImageText, context.getResources().getText(R.string.pay_a_pei), mContentListData.get(i),
                    context.getResources().getDimensionPixelSize(R.dimen.pay_label_size), context.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
            // For example, in table mode with selectIndex 2, cell 2 shows its line in the app main
            // color and every other cell keeps an invisible line of the same height. Outside table
            // mode no cell shows a line.
            if (isTable && i == selectIndex) {
                holder.bottom_line.setVisibility(View.VISIBLE);
                holder.bottom_line.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor());
            } else {
                if (isTable) {
                    holder.bottom_line.setVisibility(View.INVISIBLE);
                } else {
                    holder.bottom_line.setVisibility(View.GONE);
                }
            }
        } else {
            PayTipsUtilsKt.payTips(holder.mSingleTitle, context.getResources().getText(R.string.pay_a_pei), mContentListData.get(i),
                    context.getResources().getDimensionPixelSize(R.dimen.pay_label_size), context.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
            // Plain-text mode hides the image, image title and line, and uses the selected state
            // of the single title instead of a colored line.
            holder.mSingleTitle.setVisibility(View.VISIBLE);
            holder.gongGeImage.setVisibility(View.GONE);
            holder.gongGeImageText.setVisibility(View.GONE);
            holder.bottom_line.setVisibility(View.GONE);
            holder.mSingleTitle.setSelected(selectIndex == i);
        }
        // The tag holds the position at bind time, and onClick casts it back to an int.
        holder.itemView.setTag(i);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        // A null or empty list both give zero items.
        if (mContentListData != null && mContentListData.size() > 0) {
            return mContentListData.size();
        } else {
            return 0;
        }
    }

    /**
     * Only the reference is kept. The list is read on each bind, and nothing is redrawn until the
     * caller notifies the adapter.
     */
    public void setListContentData(List<ArticleItem> mContentListData) {
        this.mContentListData = mContentListData;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The listener gets the raw position. Selection is not changed here, so highlighting a
        // cell needs setSelectIndex and a refresh from the caller.
        int position = ((int) v.getTag());
        listener.onPosition(position);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Caches the four views of a cell so binding does not look them up again.
     */
    class TableComponentHolder extends RecyclerView.ViewHolder {

        NetImageViewE gongGeImage;
        TextView gongGeImageText;
        TextView mSingleTitle;
        View bottom_line;

        public TableComponentHolder(View itemView) {
            super(itemView);
            gongGeImage = itemView.findViewById(R.id.assgonggeimage);
            gongGeImageText = itemView.findViewById(R.id.assgonggetext);
            mSingleTitle = itemView.findViewById(R.id.table_single_title);
            bottom_line = itemView.findViewById(R.id.bottom_line);
            gongGeImageText.setIncludeFontPadding(false);
            mSingleTitle.setIncludeFontPadding(false);
        }
    }


    public void setTable(boolean table) {
        isTable = table;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public void setPlainText(boolean plainText) {
        isPlainText = plainText;
    }

    public void setItemViewLayout(View itemView) {
        ViewGroup.LayoutParams linearParams = itemView.getLayoutParams();
        // On a 1080-pixel-wide screen this gives 216 pixels per cell, so exactly five cells span
        // the width. It is set as both the minimum width and the layout width.
        int w = context.getResources().getDisplayMetrics().widthPixels / 5;
        itemView.setMinimumWidth(w);
        linearParams.width = w;
        itemView.setLayoutParams(linearParams);
        // Asks for a redraw of the cell 500 ms later.
        itemView.postInvalidateDelayed(500);
    }

}
