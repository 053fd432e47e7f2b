/*
 * Shared base for news list holders that formats comment counts and styles a row's small type
 * label and interaction counter. The label can show a pinned "置顶" mark, a custom list tag, a type
 * title or a referenced catalog name. It is colored with either a rounded ShapeDrawable or a
 * tinted drawable resource, depending on the server config flags isRound, isopen_list_icon and
 * list_icon_style. setNewsTypeMarkAndBordColor and generateNewsTypeBg share one cached
 * ShapeDrawable per holder, built through generateRoundShapeDrawable and rebuilt only when the
 * requested fill color differs from its paint color.
 */
package com.fenralia.app.newsmodule.adaptor.basenews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.kt.TypeX;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.component.BaseViewHolder;
import com.fenralia.app.newsmodule.utils.NewsTypeTitle;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.text.DecimalFormat;

import org.apache.commons.lang3.ArrayUtils;

public class ViewHolderBase extends BaseViewHolder {
    /**
     * Interaction icon, built on the first call to setInteractSpecialIcon and reused afterwards.
     */
    protected Drawable appfacSpecialIcon;

    public View itemView;

    /**
     * Pixel size of dimen12, read in both constructors; sizeArr holds it twice as a width and
     * height pair.
     */
    protected int size;
    protected int[] sizeArr;

    public ViewHolderBase(View itemView) {
        super(itemView);
        this.itemView = itemView;
        int size = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.dimen12);
        this.size = size;
        sizeArr = new int[]{size, size};
    }

    public ViewHolderBase(View itemView, CatalogItem catalogItem) {
        super(itemView, catalogItem);
        this.itemView = itemView;
        int size = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.dimen12);
        this.size = size;
        sizeArr = new int[]{size, size};
    }

    /**
     * 评论数序列化
     */
    public String serializeCommentNum(long commentnum, Context context, ArticleItem articleItem) {
        //万对外单位
        int TENTHOUSANDS_COMMENTNUM = context.getResources().getInteger(R.integer.tenthousands_commentnum);
        //评论
        String COMMENTSTR = context.getResources().getString(R.string.commentstr);
        //万
        String TENTHOUSANDS_EN = context.getResources().getString(R.string.tenthousands_en);
        //千
        String THOUSANDS_EN = context.getResources().getString(R.string.thousands_en);

        // Formats a count against the resource threshold T. Taking T as 10000: 12345 gives 1.2345,
        // which "#.#" formats as "1.2", followed by the ten-thousand unit and the comment word.
        // 2500 is at least T/10 (integer division), so it gives "2.5" with the thousand unit.
        // Negative counts become "0". Text is returned only when mShowSwitch is non-null and
        // allowShowComment is true; in every other case the result is "".
        DecimalFormat df = new DecimalFormat("#.#");

        // "#.#" keeps at most one decimal and drops a trailing zero, so 20000 shows as "2".
        if (commentnum >= TENTHOUSANDS_COMMENTNUM) {
            double realcommentnum = (double) commentnum / ((double) TENTHOUSANDS_COMMENTNUM * 1.0);
            if (articleItem.mShowSwitch != null && articleItem.mShowSwitch.allowShowComment) {
                return df.format(realcommentnum) + TENTHOUSANDS_EN + COMMENTSTR;
            }
        } else if (commentnum >= TENTHOUSANDS_COMMENTNUM / 10) {
            double realcommentnum = (double) commentnum / ((double) TENTHOUSANDS_COMMENTNUM / 10);
            if (articleItem.mShowSwitch != null && articleItem.mShowSwitch.allowShowComment) {
                return df.format(realcommentnum) + THOUSANDS_EN + COMMENTSTR;
            }
        } else if (commentnum <= 0) {
            commentnum = 0;
        }

        if (articleItem.mShowSwitch != null && articleItem.mShowSwitch.allowShowComment) {
            return commentnum + COMMENTSTR;
        }

        return "";
    }

    /**
     * ArrayUtils.indexOf returns -1 when the type is absent, so true means the type is in the
     * special label list.
     */
    public boolean needSetNewsTagLabel(int newsType) {
        int pos = ArrayUtils.indexOf(TypeX.INSTANCE.getSpecialNewsTypeArr4Label(), newsType);
        return pos >= 0;
    }

    @Override
    public boolean setNewsTagLabelBg(TextView textView, int newstype) {
        // The border background is applied first for every type, so a type outside the list keeps
        // it and returns false. A listed type is styled and titled unless the app language matches
        // language_jx, which returns false. An exception during styling also returns false.
        int pos = ArrayUtils.indexOf(TypeX.INSTANCE.getSpecialNewsTypeArr4Label(), newstype);
        textView.setBackgroundResource(R.drawable.type_item_biankuang);
        if (pos >= 0) {
            if (textView != null) {
                if (!Utility.checkLanguageCodeEquals(textView.getResources().getString(R.string.language_jx), textView.getContext())) {
                    try {
                        // Uses the rounded theme background when the config allows it; otherwise
                        // uses the tinted newstag_bgshape with matching text color.
                        if (!generateNewsTypeBg(textView)) {
                            Drawable ban = ContextCompat.getDrawable(textView.getContext(), R.drawable.newstag_bgshape);
                            int tintColor = DefaultBgUtil.getTintColor(itemView.getContext());
                            textView.setBackground(Utility.tintDrawable(tintColor, ban));
                            textView.setTextColor(tintColor);
                        }
                        textView.setText(NewsTypeTitle.newstypetitle(newstype, textView.getContext()));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return false;
                    }
                } else {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    //动态生成shapedrawable
    ShapeDrawable shapeDrawable;

    /**
     * Pinned items take precedence: the view is shown with tint-colored "置顶" text on a white
     * rounded shape, and nothing else applies. Other items get a label only when their type is in
     * the special list and isopen_list_icon is non-zero; otherwise the view is hidden.
     */
    protected void setNewsTypeMarkAndBordColor(ArticleItem articleItem, TextView textView) {


        if (articleItem.isFromTop) {
            textView.setVisibility(View.VISIBLE);
            textView.setTextColor(DefaultBgUtil.getTintColor(itemView.getContext()));
            //动态生成shapedrawable
            if (shapeDrawable == null || shapeDrawable.getPaint().getColor() != Color.parseColor("#ffffff")) {
                shapeDrawable = generateRoundShapeDrawable(itemView.getContext().getResources().getDimensionPixelSize(R.dimen.defaultloading_roundradius), Color.parseColor("#ffffff"));
            }
            textView.setBackground(shapeDrawable);
            textView.setText("置顶");
            return;
        }
        if (needSetNewsTagLabel(articleItem.getType()) && AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isopen_list_icon != 0) {
            textView.setVisibility(View.VISIBLE);

            // A custom list tag is used unless it is empty or equals the default_tag string.
            // Otherwise the type title is shown, and a "爆料" title is replaced by the referenced
            // catalog name cut to four characters, so "ABCDEFG" becomes "ABCD".
            if (articleItem.getCustomColumns() != null && !TextUtils.isEmpty(articleItem.getCustomColumns().getListTag()) && !textView.getResources().getString(R.string.default_tag).equals(articleItem.getCustomColumns().getListTag())) {
                textView.setText(articleItem.getCustomColumns().getListTag());
            } else {
                textView.setText(NewsTypeTitle.newstypetitle(articleItem.getType(), textView.getContext()));
                if ("爆料".equals(textView.getText()) && !TextUtils.isEmpty(articleItem.getReferCatalogName())) {
                    if (articleItem.getReferCatalogName().length() > 4) {
                        textView.setText(articleItem.getReferCatalogName().substring(0, 4));
                    } else {
                        textView.setText(articleItem.getReferCatalogName());
                    }
                }
            }
            // list_icon_style 1 gives white text on a tint-filled rounded shape; any other style
            // uses the tinted newstag_bgshape.
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).list_icon_style == 1) {
                textView.setTextColor(Color.WHITE);
                //动态生成shapedrawable
                if (shapeDrawable == null || shapeDrawable.getPaint().getColor() != DefaultBgUtil.getTintColor(itemView.getContext())) {
                    shapeDrawable = generateRoundShapeDrawable(itemView.getContext().getResources().getDimensionPixelSize(R.dimen.defaultloading_roundradius), DefaultBgUtil.getTintColor(itemView.getContext()));
                }
                textView.setBackground(shapeDrawable);
            } else {
                Drawable ban = ContextCompat.getDrawable(textView.getContext(), R.drawable.newstag_bgshape);
                int tintColor = DefaultBgUtil.getTintColor(itemView.getContext());
                textView.setBackground(Utility.tintDrawable(DefaultBgUtil.getTintColor(itemView.getContext()), ban));
                textView.setTextColor(tintColor);
            }
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置自定义标签（垂类）
     */
    @Override
    public boolean setSpecialCustomMark(ArticleItem articleItem, TextView textView) {
        // Shows the custom list tag under the same rules as setNewsTypeMarkAndBordColor and
        // returns true. When no usable tag exists, the view is left untouched and the method
        // returns false.
        if (articleItem.getCustomColumns() != null && !TextUtils.isEmpty(articleItem.getCustomColumns().getListTag()) && !textView.getResources().getString(R.string.default_tag).equals(articleItem.getCustomColumns().getListTag())) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(articleItem.getCustomColumns().getListTag());
            if (!generateNewsTypeBg(textView)) {
                Drawable ban = ContextCompat.getDrawable(textView.getContext(), R.drawable.newstag_bgshape);
                int tintColor = DefaultBgUtil.getTintColor(itemView.getContext());
                textView.setBackground(Utility.tintDrawable(tintColor, ban));
                textView.setTextColor(tintColor);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns false without changes unless the config is round. The fill is the main color, except
     * that white is replaced by the parsed content_show_top_color, or by gray if that string fails
     * to parse. The text is set to white.
     */
    public final boolean generateNewsTypeBg(TextView textView) {
        if (!AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound())
            return false;
        //动态生成shapedrawable
        //主题色
        int BACKGROUND_COLOR = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).getMainColor();

        if (BACKGROUND_COLOR == Color.WHITE) {
            BACKGROUND_COLOR = Color.GRAY;
            try {
                BACKGROUND_COLOR = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).getContent_show_top_color());
            } catch (Exception ex) {

            }
        }

        textView.setTextColor(Color.WHITE);
        //动态生成shapedrawable
        if (shapeDrawable == null || shapeDrawable.getPaint().getColor() != BACKGROUND_COLOR) {
            shapeDrawable = generateRoundShapeDrawable(itemView.getContext().getResources().getDimensionPixelSize(R.dimen.defaultloading_roundradius), BACKGROUND_COLOR);
        }
        textView.setBackground(shapeDrawable);
        return true;
    }

    /**
     * 动态生成圆角矩形背景
     */
    protected ShapeDrawable generateRoundShapeDrawable(int radius, int backgroundColor) {
        // The eight values are the x and y radii of the four corners, so every corner gets the
        // same radius. With no inner shape, the whole rectangle is filled. A horizontal padding of
        // dimen3 keeps the text away from the rounded ends.
        float[] outerRadii = {radius, radius, radius, radius, radius, radius, radius, radius};
        RoundRectShape roundRectShape = new RoundRectShape(outerRadii, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);

        int padding = itemView.getResources().getDimensionPixelOffset(R.dimen.dimen3);
        shapeDrawable.setPadding(padding, 0, padding, 0);

        //背景色
        shapeDrawable.getPaint().setColor(backgroundColor);
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);

        return shapeDrawable;
    }

    /**
     * 设置互动drawable
     */
    protected boolean setInteractSpecialIcon(TextView tv, long num) {
        // Active only with the round config and returns false otherwise. It clears the background,
        // shows the count after a leading space that separates it from the icon, and places the
        // icon at the start.
        if (!AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound())
            return false;

        tv.setBackgroundColor(Color.TRANSPARENT);

        tv.setVisibility(View.VISIBLE);
        tv.setText(" " + num);
        if (appfacSpecialIcon == null) {
            // newDrawable gives an instance separate from other users of the same resource, so
            // setting bounds here leaves them unchanged. The bounds must be set because
            // setCompoundDrawablesRelative uses them as given.
            appfacSpecialIcon = ContextCompat.getDrawable(itemView.getContext(), getInteractDrawableId()).getConstantState().newDrawable();
            int size = getInteractDrawableSize();
            appfacSpecialIcon.setBounds(0, 0, size, size);
        }
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setCompoundDrawablesRelative(appfacSpecialIcon, null, null, null);
        return true;
    }

    /**
     * Overridable size and resource hooks, read only when the icon is first built because the icon
     * is then cached.
     */
    protected int getInteractDrawableSize() {
        return itemView.getContext().getResources().getDimensionPixelSize(R.dimen.dimen12);
    }

    protected int getInteractDrawableId() {
        return R.drawable.common_comments;
    }

    /**
     * Looks up a child of the stored item view, typed to the caller's target type.
     */
    public <T extends View> T findViewById(int id) {
        return itemView.findViewById(id);
    }
}
