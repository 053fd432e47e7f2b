/*
 * Holds a component's title bar. The constructor finds and styles the shared header views, and
 * setStyles then configures them from a ComponentItem and the "other_field" JSON of its raw data.
 * title_type 1 shows a text title, optionally centred with the divider; 2 loads an image title; 3
 * hides the title, divider and "more" area. show_more and "more_position" decide whether the
 * "more" entry appears as moreText or checktoSeeMore. Clicks go to moreListener if it is set
 * before setStyles runs, otherwise to this holder's onClick, which concrete subclasses must
 * implement.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.NetImageViewE;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import org.json.JSONObject;

public abstract class BaseComponentTitleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    protected Context mContext;
    View rootView;
    protected View topLayoutRect;
    protected RelativeLayout titleContainer;
    public TextView titleNameText;
    public ImageView titleLine;
    protected NetImageViewE imageTitile;
    public TextView moreText;
    public TextView checktoSeeMore;
    protected View moreTextContainer;
    public View.OnClickListener moreListener;
    public ArticleItem articleItem;
    protected View qingdao_separate;
    protected View dividerLine;
    protected int type;
    /**
     * Kept across setStyles calls. An item without "other_field" reuses the colour parsed for the
     * previous item bound to this holder.
     */
    String title_color = "#FF000000";

    /**
     * The item layout must contain dividerLine and imageTitile, which are used without null
     * checks. titleNameText, moreText and checktoSeeMore may be absent.
     */
    public BaseComponentTitleHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        this.rootView = itemView;
        qingdao_separate = Utility.findViewById(rootView, R.id.qingdao_separate);
        dividerLine = Utility.findViewById(rootView, R.id.dividerLine);
        dividerLine.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getMainColor());

        topLayoutRect = Utility.findViewById(rootView, R.id.topLayoutRect);
        moreTextContainer = Utility.findViewById(rootView, R.id.moreTextContainer);

        titleContainer = (RelativeLayout) Utility.findViewById(rootView, R.id.titleContainer);
        titleNameText = (TextView) Utility.findViewById(rootView, R.id.titleNameText);
        titleLine = (ImageView) Utility.findViewById(rootView, R.id.line_title);
        moreText = (TextView) Utility.findViewById(rootView, R.id.moreText);
        imageTitile = (NetImageViewE) Utility.findViewById(rootView, R.id.imageTitile);
        // An alpha of zero gives the image title a fully transparent default background.
        imageTitile.defaultBackGroundColor = 0x00;
        checktoSeeMore = (TextView) Utility.findViewById(rootView, R.id.checktoSeeMore);

        // 去除 文字 自带上下padding
        if (titleNameText != null)
            titleNameText.setIncludeFontPadding(false);
        if (moreText != null)
            moreText.setIncludeFontPadding(false);
        if (checktoSeeMore != null)
            checktoSeeMore.setIncludeFontPadding(false);
        DefaultBgUtil.getTintColor(itemView.getContext());

    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Each call resets visibility, text and listeners from the given item. title_type values other
     * than 1, 2 and 3 leave title and divider visibility as the previous binding left them.
     */
    public void setStyles(ComponentItem componentItem) {
        int position = 0;
        String text = "";
        JSONObject otherField = null;
        try {
            // A missing "other_field" keeps the defaults: position 0 and empty text. Any exception
            // while reading is caught, and the defaults stand.
            otherField = componentItem.orginDataObject.optJSONObject("other_field");
            if (otherField != null) {
                position = otherField.optInt("more_position", 0);
                text = otherField.optString("more_name", mContext.getString(R.string.Jinghua_seeMore));
                title_color = otherField.optString("title_color", "#FF000000");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A malformed "title_color" string falls back to black.
        int color;
        try {
            color = Color.parseColor(title_color);
        } catch (Exception e) {
            e.printStackTrace();
            color = Color.BLACK;
        }
        // Receives otherField even when it is null.
        CMPKit.showLine(titleLine, otherField, color,componentItem);
        // show_more 0 hides the whole "more" area, whatever "more_position" says.
        if (componentItem.getShow_more() == 0) {
            moreTextContainer.setVisibility(View.GONE);
            if (checktoSeeMore != null)
                checktoSeeMore.setVisibility(View.GONE);
        } else {
            moreTextContainer.setVisibility(View.VISIBLE);
            // "more_position" 1 uses checktoSeeMore, when the layout has one, as the only
            // clickable "more" view. Any other value shows moreText and makes both its container
            // and the whole topLayoutRect clickable.
            if (position == 1) {
                moreText.setVisibility(View.GONE);
                if (checktoSeeMore != null) {
                    checktoSeeMore.setVisibility(View.VISIBLE);
                    checktoSeeMore.setText(text);
                    if (moreListener == null) {
                        checktoSeeMore.setOnClickListener(this);
                    } else {
                        checktoSeeMore.setOnClickListener(moreListener);
                    }
                }
            } else {
                moreText.setVisibility(View.VISIBLE);
                moreText.setText(text);
                if (checktoSeeMore != null) {
                    checktoSeeMore.setVisibility(View.GONE);
                }
                if (moreListener == null) {
                    moreTextContainer.setOnClickListener(this);
                    topLayoutRect.setOnClickListener(this);
                } else {
                    moreTextContainer.setOnClickListener(moreListener);
                    topLayoutRect.setOnClickListener(moreListener);
                }
            }
        }
        int marginV = mContext.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_margintb);
        int marginH = mContext.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);
        if (componentItem.getTitle_type() == 1) {
            titleContainer.setVisibility(View.VISIBLE);
            imageTitile.setVisibility(View.GONE);
            topLayoutRect.setPaddingRelative(marginH, marginV, marginH, marginV);

            titleNameText.setText(componentItem.getTitle());
            titleNameText.setVisibility(View.VISIBLE);
            if (componentItem.extra_2 == 1 && componentItem.type ==1){
                titleNameText.setText(componentItem.getTitle());
            }

            // text_align 1 centres the title in its container and shows the divider. Any other
            // value hides the divider.
            if (componentItem.getText_align() == 1) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.alignWithParent = true;
                lp.addRule(RelativeLayout.CENTER_IN_PARENT, titleNameText.getId());
                titleNameText.setLayoutParams(lp);
                titleNameText.setGravity(Gravity.CENTER);

                dividerLine.setVisibility(View.VISIBLE);
            } else {
                dividerLine.setVisibility(View.GONE);
            }
        } else if (componentItem.getTitle_type() == 2) {
            // The image title is loaded from the title string, so for this type the title holds an
            // image address.
            imageTitile.setVisibility(View.VISIBLE);
            topLayoutRect.setPaddingRelative(marginH, marginV, marginH, marginV);
            imageTitile.load(componentItem.getTitle());
            titleNameText.setVisibility(View.GONE);
            dividerLine.setVisibility(View.VISIBLE);
        } else if (componentItem.getTitle_type() == 3) {
            // Type 3 also hides the "more" container, overriding show_more.
            titleNameText.setVisibility(View.GONE);
            imageTitile.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
            moreTextContainer.setVisibility(View.GONE);
        }
        // The colour and fake bold are applied even when the text title is hidden.
        titleNameText.setTextColor(color);
        titleNameText.getPaint().setFakeBoldText(true);

    }
}
