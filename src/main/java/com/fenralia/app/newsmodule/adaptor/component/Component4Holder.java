/*
 * Renders a header row that shows either a bold text title or, when title_type is 2, an image
 * loaded from the title string. The row height comes from the item's width-to-height ratio against
 * the screen width. setViewHolderData runs in a fixed order: size, background, title-or-image
 * mode, the "more" link, and last the title color. The color goes last so that the value parsed
 * from other_field reaches both the title text and its underline after the text is set. The
 * title_color field carries over between binds, and the root click listener exists only while
 * show_more is 1.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.NetImageView;
import com.fenralia.app.assembly.views.NetImageViewX;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.ComponentClickUtils;
import com.utils.DisplayUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Component4Holder extends BaseViewHolder {

    public NetImageViewX aloneImage;
    public TextView aloneTitle;
    public ImageView titleLine;
    public View moreContaier;
    public RelativeLayout aloneImageContainer;
    public TextView moreText;

    public Component4Holder(View itemView) {
        super(itemView);
        aloneImage = (NetImageViewX) Utility.findViewById(rootView, R.id.aloneImage);
        aloneTitle = (TextView) Utility.findViewById(rootView, R.id.aloneTitle);
        titleLine = (ImageView) Utility.findViewById(rootView,R.id.line_title);
        this.moreContaier = Utility.findViewById(rootView,R.id.moreContaier);
        aloneImageContainer = (RelativeLayout) Utility.findViewById(rootView,R.id.aloneImageContainer);
        moreText = (TextView) Utility.findViewById(rootView,R.id.moreText);
        moreText.setIncludeFontPadding(false);
        // When the network image reports completion, the placeholder background is cleared and the
        // image switches to center crop. A failed load leaves the view as it was.
        aloneImage.completeListener = new NetImageView.ImgLoadingComplete() {
            @Override
            public void onComplete() {
                aloneImage.setBackgroundColor(0);
                aloneImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            @Override
            public void loadFailed() {

            }
        };
    }

    public void setViewHolderData(ComponentItem componentItem) {
        getSizeData(componentItem);
        setBackGroundColor(componentItem);
        // Any title_type other than 2 is text mode, with a 14dp left inset. Type 2 removes the
        // inset so the image fills the container.
        if (componentItem.getTitle_type() != 2) {
            aloneImageContainer.setPadding(DisplayUtil.dip2px(getContext(), 14f), 0, 0, 0);
            setTitleMode(componentItem);
        } else {
            aloneImageContainer.setPadding(0, 0, 0, 0);
            setImageMode(componentItem);
        }
        showMore(componentItem);
        setTitleStyle(componentItem);
    }

    /**
     * Kept across binds: an item with no other_field reuses the color left by the previous bind,
     * or opaque black on the first bind.
     */
    String title_color = "#FF000000";

    private void setTitleStyle(ComponentItem componentItem) {
        // 字体颜色 样式
        JSONObject jsonObject = componentItem.orginDataObject.optJSONObject("other_field");
        if (jsonObject != null) {
            // Color.parseColor reads "#RRGGBB" or "#AARRGGBB", or a named color; any other string
            // falls back to black below.
            title_color = jsonObject.optString("title_color", "#FF000000");
        }
        // 转int
        int titleColor;
        try {
            titleColor = Color.parseColor(title_color);
        } catch (Exception e) {
            titleColor = Color.BLACK;
        }
        // 标题下划线 样式
        CMPKit.showLine(titleLine, jsonObject, titleColor, componentItem);
        aloneTitle.setTextColor(titleColor);
    }

    /**
     * 设置 背景颜色
     *
     * @param componentItem
     */
    protected void setBackGroundColor(ComponentItem componentItem) {
        String color = componentItem.getColor();
        // A null or empty color leaves the root background untouched, so a reused view keeps
        // whatever background it had.
        if (TextUtils.isEmpty(color)) {
            return;
        }
        int i = Color.parseColor(color);
        rootView.setBackgroundColor(i);
    }

    /**
     * 获取宽高
     *
     * @param componentItem
     */
    protected void getSizeData(ComponentItem componentItem) {
        // If either dimension is zero, resizing is skipped and the root keeps its current height.
        // Example: width 750 and height 100 give a ratio of 7.5.
        if (componentItem.getWidth() != 0 && componentItem.getHeight() != 0) {
            float width = componentItem.getWidth() * 1f / (componentItem.getHeight() * 1f);
            setSelfSize(width);
        }
    }

    /**
     * 根据宽高比 设置高度
     *
     * @param width
     */
    protected void setSelfSize(float width) {
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // Example: a 1080px screen with ratio 7.5 gives 144px. The floor is the title text size
        // plus dimen20, so a very wide, thin ratio still leaves room for one line of title.
        float selfHeight = (screenWidth / width);
        int titleSize = (int) aloneTitle.getTextSize() + getContext().getResources().getDimensionPixelSize(R.dimen.dimen20);
        if (selfHeight < titleSize) {
            selfHeight = titleSize;
        }

        // A view with no layout params yet gets new MATCH_PARENT params. Otherwise only the height
        // of the existing params is changed in place.
        if (rootView.getLayoutParams() == null) {
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) selfHeight);
            rootView.setLayoutParams(lp);
        } else {
            rootView.getLayoutParams().height = (int) selfHeight;
        }
        rootView.requestLayout();
    }


    protected void setTitleMode(ComponentItem componentItem) {
        aloneImage.setVisibility(View.GONE);
        aloneTitle.setVisibility(View.VISIBLE);
        aloneTitle.setText(componentItem.title);
        aloneTitle.getPaint().setFakeBoldText(true);
        aloneTitle.setIncludeFontPadding(false);
        // Value 1 centers the title. Any other value removes the rule, because the same params
        // object survives across binds and would otherwise stay centered from an earlier item.
        if (componentItem.getText_align() == 1) {//1-左右居中显示
            final RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) aloneTitle.getLayoutParams();
            rl.addRule(RelativeLayout.CENTER_IN_PARENT);
            aloneTitle.setLayoutParams(rl);
        } else {
            final RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) aloneTitle.getLayoutParams();
            rl.removeRule(RelativeLayout.CENTER_IN_PARENT);
            // 左对齐
            aloneTitle.setLayoutParams(rl);
        }
    }

    protected void setImageMode(ComponentItem componentItem) {
        aloneTitle.setVisibility(View.GONE);
        aloneImage.setVisibility(View.VISIBLE);
        // In image mode the title string is handed to Glide as the image source and decoded as a
        // bitmap into the view.
        Glide.with(itemView.getContext())
                .asBitmap()
                .load(componentItem.title)
                .into(aloneImage);
    }

    protected void showMore(final ComponentItem componentItem) {
        // Only show_more == 1 shows the container and sets the click listener. The else branch
        // clears a listener set by an earlier bind.
        boolean show_more = (1 == componentItem.getShow_more());
        if (show_more) {
            this.moreContaier.setVisibility(View.VISIBLE);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click opens the first entry of element, after writing the component's
                    // title into it. This changes the component's own JSON. An absent or empty
                    // element makes the click do nothing.
                    JSONArray element = componentItem.orginDataObject.optJSONArray("element");
                    if (element != null && element.length() > 0) {
                        JSONObject object = element.optJSONObject(0);
                        try {
                            //先用父控件的标题放进去
                            object.put("title", componentItem.getTitle());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ComponentClickUtils.OpenItemComponent(getContext(), componentItem, object);
                    }
                }
            });
        } else {
            this.moreContaier.setVisibility(View.GONE);
            rootView.setOnClickListener(null);
        }
    }
}
