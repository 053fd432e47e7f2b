/*
 * Shows one component element as a card: a title bar handled by an inner title holder, a cover
 * image, a bold headline, a publish-to-offline date range and a "running" badge. setViewHolderData
 * stores the item in a field for an identity check and in the view tag, and both click handlers
 * read it back from that tag. Rows built with header set to true make the whole card clickable and
 * open the first element, while a click handled by the title holder opens the component with no
 * element.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.assembly.util.DateParse;
import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.assembly.views.GlideRoundTransform;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.ViewHolderBase;
import com.fenralia.app.newsmodule.utils.ComponentClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Component19Holder extends ViewHolderBase implements View.OnClickListener {
    private ComponentItem componentItem;
    boolean fromHeader = false;
    CornerBlurView logo;
    TextView newsTitle;
    ImageView titleLine;
    String title_color = "#FF000000";
    TextView newsVisitTime;
    TextView status;
    GlideRoundTransform transform = null;
    /**
     * Shared by every instance; formats as year.month.day hour:minute in the default locale.
     */
    static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());

    BaseComponentTitleHolder baseComponentTitleHolder;

    public Component19Holder(View itemView) {
        this(itemView, false);
    }

    public Component19Holder(View itemView, boolean header) {
        super(itemView);
        transform = new GlideRoundTransform(itemView.getContext(), itemView.getContext().getResources().getDimension(R.dimen.defaultloading_roundradius));
        fromHeader = header;
        // The title holder wraps the same itemView, so its views are found in this row's layout.
        baseComponentTitleHolder = new TitileHolder(itemView);
        this.logo = (CornerBlurView) itemView.findViewById(R.id.logo);
        this.newsTitle = itemView.findViewById(R.id.newsTitle);
        newsTitle.setIncludeFontPadding(false);
        this.titleLine = itemView.findViewById(R.id.line_title);
        this.newsVisitTime = itemView.findViewById(R.id.newsVisitTime);
        newsVisitTime.setIncludeFontPadding(false);
        this.status = itemView.findViewById(R.id.status);
        status.setIncludeFontPadding(false);
        int roundRadius = (int) itemView.getContext().getResources().getDimensionPixelSize(R.dimen.defaultloading_roundradius);
        // Whatever parseColor does, the finally block runs, so the status text turns white
        // whenever the server main colour is white.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).getMainColor() == Color.WHITE) {
            try {
                Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).getContent_show_top_color());
            } catch (Exception e) {


            } finally {
                status.setTextColor(Color.WHITE);
            }
        }
        // The badge gets a rounded background in the tint colour, with the radius in whole pixels.
        status.setBackground(generateRoundShapeDrawable(roundRadius, DefaultBgUtil.getTintColor(getContext())));
        // Only header rows get the click listener and the selector background.
        if (header) {
            itemView.setOnClickListener(this);
            itemView.setBackgroundResource(R.drawable.recyclerview_itemselector);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is set in setViewHolderData, so a click before the first bind finds null and
        // does nothing.
        ComponentItem item = (ComponentItem) itemView.getTag(R.id.tagSaveId);

        if (item == null) {
            return;
        }
        JSONObject jsonObject = null;
        // Only the first element is passed; it stays null when "element" is missing or empty.
        JSONArray arrays = item.orginDataObject.optJSONArray("element");
        if (arrays != null && arrays.length() > 0) {
            jsonObject = arrays.optJSONObject(0);
        }
        ComponentClickUtils.OpenItemComponent(v.getContext(), item, jsonObject);
    }

    public void setViewHolderData(ComponentItem data) {
        // Identity check: binding the same instance again does nothing.
        if (componentItem == data) {
            return;
        }
        componentItem = data;
        // Styles are applied first, so the colour set on titleNameText below is the one that
        // stays.
        baseComponentTitleHolder.setStyles(componentItem);
        itemView.setTag(R.id.tagSaveId, componentItem);
        JSONObject otherField = componentItem.orginDataObject.optJSONObject("other_field");
        if (otherField != null) {
            // title_color is a field, so an item without other_field keeps the previous item's
            // colour.
            title_color = otherField.optString("title_color", "#FF000000");
        }
        int titleColor;
        try {
            titleColor = Color.parseColor(title_color);
        } catch (Exception e) {
            titleColor = Color.BLACK;
        }
        CMPKit.showLine(titleLine, otherField, titleColor, componentItem);
        baseComponentTitleHolder.titleNameText.setTextColor(titleColor);

        // Only the first element is shown, even if more are present.
        JSONArray elelments = data.orginDataObject.optJSONArray("element");
        if (elelments != null && elelments.length() > 0) {
            JSONObject jsonObject = elelments.optJSONObject(0);
            //显示新闻图片
            String imgSrc = jsonObject.optString("logo", "");
            String publishDateString = jsonObject.optString("publishdate", "");
            String DownlineDateString = jsonObject.optString("DownlineDate", "");

            try {
                newsVisitTime.setVisibility(View.VISIBLE);
                // A missing date is parsed as "", which throws; the catch hides the time and
                // leaves the badge as the previous bind left it.
                Date date = DateParse.mDateFormat.parse(publishDateString);
                Date dateDown = DateParse.mDateFormat.parse(DownlineDateString);
                // getYear() counts from 1900, so an offline year of 2099 or later is taken as
                // open-ended and only the start is shown.
                if (dateDown.getYear() + 1900 >= 2099) {
                    newsVisitTime.setText(simpleDateFormat.format(date));
                } else {
                    newsVisitTime.setText(simpleDateFormat.format(date) + " - " + simpleDateFormat.format(dateDown));
                }

                Date currentDate = new Date();
                // The badge shows only when now is strictly after the publish date and strictly
                // before the offline date.
                if (currentDate.after(date) && dateDown.after(currentDate)) {
                    status.setText(R.string.sb_running);
                    status.setVisibility(View.VISIBLE);


                } else
                    status.setVisibility(View.GONE);


            } catch (Exception e) {
                e.printStackTrace();
                newsVisitTime.setVisibility(View.GONE);
            }

            // The image loads even when date parsing failed.
            logo.load2(imgSrc);
            String titleval = jsonObject.optString("title", "");
            newsTitle.setText(titleval);

        } else {
            // With no element only the headline is cleared; the image, time and badge keep their
            // previous contents.
            newsTitle.setText("");
        }
        newsTitle.getPaint().setFakeBoldText(true);
    }

    class TitileHolder extends BaseComponentTitleHolder {

        public TitileHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setStyles(ComponentItem component) {
            super.setStyles(component);
            // The same margin is used as top and bottom padding of the title area.
            int topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_margintb);
            topLayoutRect.setPaddingRelative(0, topMargin, 0, topMargin);
            qingdao_separate.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {
            // Passing a null element opens the component itself rather than its first element.
            ComponentItem item = (ComponentItem) itemView.getTag(R.id.tagSaveId);

            if (item == null)
                return;
            ComponentClickUtils.OpenItemComponent(v.getContext(), item, null);

        }
    }
}
