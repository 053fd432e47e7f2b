/*
 * Builds each row of a points-task list from a ScoreMod: its icon, name, "+score", first detail
 * line and a progress line. The progress line shows completed against limit counts and highlights
 * one character of it. A done or to-do icon is chosen by comparing the two counts. Rows reuse the
 * recycled convertView when one is given and only inflate when it is null.
 */
package com.fenralia.app.appfactory.adaptor;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.views.NetImageViewE;
import com.fenralia.app.model.adaptor.BaseAdaptor;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.nortanix.mod.ScoreMod;

public class IntehrallistAdapter extends BaseAdaptor<ScoreMod> {
    public IntehrallistAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            // Inflating with a null parent happens only once per recycled view; every later call
            // finds the child views again on the reused view.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_integral_list, null);
        }
        NetImageViewE imageView = convertView.findViewById(R.id.item_integral_view);
        TextView intagralText = convertView.findViewById(R.id.item_integral_text);
        TextView inText = convertView.findViewById(R.id.item_integral_text1);
        TextView subScribeText = convertView.findViewById(R.id.tv_subscribe);
        TextView tvProcess = convertView.findViewById(R.id.tv_process);
        ImageView img_do = convertView.findViewById(R.id.img_do);

        // The default drawable is set before load so the placeholder shows until the network image
        // arrives.
        imageView.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        imageView.setDefaultRes();
        imageView.load(mContentListData.get(position).getIcon());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        intagralText.setText(mContentListData.get(position).getName());
        inText.setText("+" + mContentListData.get(position).getScore());
        // Only the first entry of the detail list is shown, so the list must hold at least one
        // entry or get(0) throws.
        subScribeText.setText((CharSequence) mContentListData.get(position).getDetail().get(0));

        String stringFormat = tvProcess.getContext().getResources().getString(R.string.jifen_progress);
        // The format string takes the completed count first and the limit count second.
        SpannableString spannableString = new SpannableString(String.format(stringFormat, mContentListData.get(position).getStatus_detail().getComplete_rules()
                , mContentListData.get(position).getStatus_detail().getLimit_count()));

        // Equal counts mean the task is finished and get the "did" icon; any other pair, such as 2
        // and 5, gets the "do" icon.
        if (mContentListData.get(position).getStatus_detail().getComplete_rules()==mContentListData.get(position).getStatus_detail().getLimit_count()){
            img_do.setImageResource(R.drawable.icon_inteval_did);
        }else{
            img_do.setImageResource(R.drawable.icon_inteval_do);
        }

        //setSpan的start与end影响到显示结果
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFF2530D")), 4, 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvProcess.setText(spannableString);
        return convertView;
    }
}
