/*
 * List adapter for a grid of articles with two display modes chosen by isPlainText. One mode shows
 * a single title cell whose background marks the selected position. The other shows an icon with a
 * title and an underline that marks the selected tab when isTable is set. Views are reused through
 * a holder stored as the view tag, and getResId supplies the layout.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.adaptor.BaseAdaptor;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class GroupingPalaceAtapter extends BaseAdaptor<ArticleItem> {

    public boolean isTable = false;
    /**
     * The position to highlight; -1 matches no position, so nothing is marked.
     */
    public int selectIndex = -1;
    public boolean appfac = false;
    public boolean isPlainText;

    public GroupingPalaceAtapter() {
    }

    public GroupingPalaceAtapter(Context context) {
        super(context);


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Viewhoder h;
        if (convertView == null) {
            h = new Viewhoder();
            convertView = LayoutInflater.from(mContext).inflate(getResId(), null);
            h.assgonggeimage = (ImageView) convertView.findViewById(R.id.assgonggeimage);
            h.assgonggetext = (TextView) convertView.findViewById(R.id.assgonggetext);

            // The title width is fixed to the measured width of a six-character sample plus one
            // pixel, so about six characters fit per line.
            float v = h.assgonggetext.getPaint().measureText("一行显示六个");
            h.assgonggetext.getLayoutParams().width = (int) v + 1;
            h.bottom_line = Utility.findViewById(convertView, R.id.bottom_line);
            h.mSingleTitle = convertView.findViewById(R.id.table_single_title);
            convertView.setTag(h);
        } else {
            h = (Viewhoder) convertView.getTag();
        }
        h.assgonggetext.setIncludeFontPadding(false);
        h.mSingleTitle.setIncludeFontPadding(false);
        if (isPlainText) {
            PayTipsUtilsKt.payTips(h.mSingleTitle, mContext.getResources().getText(R.string.pay_a_pei), mContentListData.get(position), mContext.getResources().getDimensionPixelSize(R.dimen.pay_label_size), mContext.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
            h.mSingleTitle.setVisibility(View.VISIBLE);
            h.assgonggeimage.setVisibility(View.GONE);
            h.assgonggetext.setVisibility(View.GONE);
            h.bottom_line.setVisibility(View.GONE);
            // The title background must be a GradientDrawable for this cast. Its colour is set on
            // every bind, so a recycled cell drops an old highlight.
            if (selectIndex == position) {
                ((GradientDrawable) h.mSingleTitle.getBackground()).setColor(0xFFDDDFE2);
            } else {
                ((GradientDrawable) h.mSingleTitle.getBackground()).setColor(0xFFFFFFFF);
            }
        } else {
            FunKt.load(h.assgonggeimage, mContentListData.get(position).getIcon());
            PayTipsUtilsKt.payTips(h.assgonggetext, mContext.getResources().getText(R.string.pay_a_pei), mContentListData.get(position), mContext.getResources().getDimensionPixelSize(R.dimen.pay_label_size), mContext.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
            if (isTable && position == selectIndex) {
                h.bottom_line.setVisibility(View.VISIBLE);
                // The selected tab's underline takes the server-configured main colour.
                h.bottom_line.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getMainColor());
            } else if (isTable) {
                // INVISIBLE keeps the underline's space so unselected tabs line up with the
                // selected one, while GONE drops it outside table mode.
                h.bottom_line.setVisibility(View.INVISIBLE);
            } else {
                h.bottom_line.setVisibility(View.GONE);
            }
        }


        return convertView;
    }

    /**
     * The layout inflated for new cells. It is public and non-final, so a subclass can swap it as
     * long as the new layout keeps the same view ids.
     */
    public int getResId() {
        return R.layout.item_assembly_gongge;
    }


    /**
     * Caches the child views of one cell so findViewById runs only when a cell is first inflated.
     */
    class Viewhoder {
        ImageView assgonggeimage;
        TextView assgonggetext;
        View bottom_line;
        TextView mSingleTitle;
    }
}
