/*
 * Binds one dynamic post row in a RecyclerView and handles its taps. setData fills the views from
 * a LanmeLorListItem and stores the item and its index as view tags. onClick reads those tags back
 * to open the author page, the detail screen or the share panel, to post a "more" event, or to
 * send a like. A like goes through lanmeLorAttentionListController, which answers through
 * updateLike or updateLikeError; the reply either redraws the views or asks the adapter to rebind
 * the row. CollapsedTextView reports expansion through isExpand, which records it in the item's
 * otherUse map so setData shows the full text on later binds.
 */
package com.lanmelor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.fragment.BaseFragment;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.LogUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.ShareGridPopUtils;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;
import com.lanmelor.activity.LanmeLorAttentionDetail;
import com.lanmelor.controler.LanmeLorAttentionListController;
import com.lanmelor.event.LanmeLorAttentionMoreEvent;
import com.lanmelor.interfaces.ILanmeLorLike;
import com.lanmelor.model.listitem.LanmeLorListItem;
import com.lanmelor.view.CollapsedTextView;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds one dynamic post. The item is kept as the itemView tag so click callbacks read the
 * current item; a like reply applies to the item the request was sent for.
 */
public class BaseLanmeLorDynamicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ILanmeLorLike, CollapsedTextView.ExpandListener, CollapsedTextView.LinkClickListener {
    protected ImageView userIcon;
    protected TextView userNickName;
    protected TextView publishDate;
    protected ImageView vCode;
    public View moreIcon;

    protected TextView dynamicTitle;
    protected TextView viewCount;
    protected TextView shareCount;
    protected TextView commentCount;
    protected TextView likeCount;
    public View likeIcon;


    public View shareContainer;
    public View commentContainer;
    public View likeContainer;
    /**
     * Must be set by the owner before likes can be sent; when it is null, likeHandle disables the
     * like button but sends nothing.
     */
    public LanmeLorAttentionListController lanmeLorAttentionListController = null;
    /**
     * Adapter position read at the last click, or -1 when none is known yet; updateLike compares
     * it with the current position to tell whether the holder was rebound meanwhile.
     */
    int currentIndex = -1;
    /**
     * Item the pending like request was sent for; updateLike changes this item rather than
     * whatever is bound when the reply arrives.
     */
    private LanmeLorListItem likeItem;
    public CatalogItem catalogItem;
    public BaseFragment mOwner;

    public BaseLanmeLorDynamicViewHolder(View itemView){
        super(itemView);

        userIcon = itemView.findViewById(R.id.userIcon);
        userNickName = itemView.findViewById(R.id.userNickName);
        publishDate = itemView.findViewById(R.id.publishDate);
        vCode = itemView.findViewById(R.id.vCode);
        moreIcon =  itemView.findViewById(R.id.moreIcon);
        dynamicTitle = itemView.findViewById(R.id.dynamicTitle);
        viewCount = itemView.findViewById(R.id.viewCount);
        shareCount = itemView.findViewById(R.id.shareCount);
        commentCount = itemView.findViewById(R.id.commentCount);
        likeCount = itemView.findViewById(R.id.likeCount);

        likeIcon = itemView.findViewById(R.id.likeIcon);

        shareContainer = itemView.findViewById(R.id.shareContainer);
        commentContainer = itemView.findViewById(R.id.commentContainer);
        likeContainer = itemView.findViewById(R.id.likeContainer);

        moreIcon.setOnClickListener(this);

        itemView.setOnClickListener(this);

        userIcon.setOnClickListener(this);
        userNickName.setOnClickListener(this);

        shareContainer.setOnClickListener(this);
        likeContainer.setOnClickListener(this);
        commentContainer.setOnClickListener(this);

        // Only a CollapsedTextView title reports expansion and link taps back to this holder; a
        // plain TextView just shows the text.
        if(dynamicTitle instanceof CollapsedTextView){
            ((CollapsedTextView)dynamicTitle).expandListener = this;
            ((CollapsedTextView)dynamicTitle).lickClickListener = this;
        }

        // Marks the title as not clickable, so the title itself does not claim plain taps.
        dynamicTitle.setClickable(false);
    }

    public void setData(LanmeLorListItem item, int index){
        // onClick, isExpand and linkClick read this item tag back, so it must be set before any
        // view can be tapped.
        itemView.setTag(R.id.tagSaveId, item);
        // Replaced below by the row index once the post has text to show.
        dynamicTitle.setTag(R.id.tagSaveId, item);

        FunKt.load(vCode, item.getAuthorIconUrl());

        // Re-enables the like button, which likeHandle disables while a request is pending; a row
        // that updateLike hands to the adapter gets its button back through this rebind.
        likeContainer.setEnabled(true);

        userNickName.setText(item.getUserNickName());
        FunKt.loadRound(userIcon, item.getUserImage(), AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), null);
        publishDate.setText(item.getCreateTime_formate());
        shareCount.setText("");
        // Counts go through formatNum, so 12345 comments show as "1.2" followed by the
        // ten-thousand suffix.
        commentCount.setText(formatNum(item.getCommentNumber(), itemView.getContext()));

        viewCount.setText(formatNum(item.getReadNumber(), itemView.getContext()).concat(itemView.getResources().getString(R.string.view_zimeitti_item)));
        likeCount.setText(formatNum(item.getPressNumber(), itemView.getContext()));

        likeIcon.setSelected(item.getHasPress());
        String text = item.getDynamicContentDto().getContent();

        // The link is taken from the raw dynamic content, while the shown text comes from the
        // content of its DTO.
        String link = getLink(item.getDynamicContent());

        if(!TextUtils.isEmpty(link)){
            String string = itemView.getContext().getResources().getString(R.string.web_link);

            if(dynamicTitle instanceof CollapsedTextView){
                CollapsedTextView ctv = (CollapsedTextView) dynamicTitle;
                ctv.setLinkString(string);
            }
            // The web_link label is appended to the shown text and is also handed to
            // CollapsedTextView as its link string.
            text +=string ;
        }


        // With no content and no link, the title is hidden, and neither the index tag nor the
        // otherUse entry is written.
        if(TextUtils.isEmpty(text)) {
            dynamicTitle.setVisibility(View.GONE);
            return;
        }
        // This index tag and the tagView entry in otherUse form a pair that isExpand compares
        // before it marks the item expanded.
        dynamicTitle.setTag(R.id.tagSaveId, index);
        dynamicTitle.setVisibility(View.VISIBLE);
        item.otherUse.put(R.id.tagView, index);

        // Only use the collapsible text when the item has not been expanded yet
        if(item.otherUse.get(R.id.tagSaveId) == null && (itemView.getParent() == null || (itemView.getParent() instanceof  RecyclerView))){
            if(dynamicTitle instanceof  CollapsedTextView){
                CollapsedTextView collapsedTextView = (CollapsedTextView) dynamicTitle;
                collapsedTextView.setLinkAddress(link);
                collapsedTextView.setShowText(text );
            }
        } else {
            // Expanded items, and rows whose parent is not a RecyclerView, get the full text with
            // no collapsing.
            dynamicTitle.setText(text);
        }


    }

    /**
     * Returns the first text between addrlink tags, or "" if there is none. Tag matching ignores
     * case, and the returned link keeps its original case.
     */
    private String getLink(String can) {
        // Null or empty input returns "" without compiling the pattern.
        if (TextUtils.isEmpty(can)) {
            return "";
        } else {
            String content = can;
            // The s flag lets the link span line breaks, i ignores tag case, and the lookarounds
            // keep the tags out of the match. The lazy .*? stops at the first closing tag, so
            // "<addrlink>a</addrlink><addrlink>b</addrlink>" gives "a".
            Pattern pattern = Pattern.compile("(?si)(?<=<addrlink>).*?(?=</addrlink>)");
            Matcher matcher = pattern.matcher(content);
            if (matcher.find()) {
                String group = matcher.group();
                LogUtil.i("gorup" + group);
                return group;
            }
        }
        return "";
    }


    /**
     * Shortens a count to one decimal place with a thousand or ten-thousand suffix string. For
     * example, 12345 gives "1.2" plus the ten-thousand suffix and 1500 gives "1.5" plus the
     * thousand suffix, while 999 or any negative number is returned as plain digits.
     */
    public static String formatNum(long num ,Context context){
        int mode = R.string.comment_formatstr_tenthousend;
        DecimalFormat decimalFormat = new DecimalFormat("#.0");
        if (num >= 10000) {
            return decimalFormat.format(num / 10000f) + context.getResources().getString(mode);
        } else if (num >=1000) {
            mode = R.string.comment_formatstr_thousend;
            return decimalFormat.format(num / 1000f) + context.getResources().getString(mode);
        }

        return num + "";
    }



    @Override
    public void onClick(View v) {
        // The item comes from the itemView tag set in setData, so each tap acts on the item
        // currently bound.
        LanmeLorListItem item =(LanmeLorListItem) itemView.getTag(R.id.tagSaveId);
        // Reads the owning RecyclerView through Utility.invokeFiled by field name; when that gives
        // null, currentIndex keeps its earlier value.
        RecyclerView recyclerView = (RecyclerView) Utility.invokeFiled(this, "mOwnerRecyclerView");
        if(recyclerView != null){
            currentIndex = recyclerView.getChildAdapterPosition(itemView);
        }
        if(v == userIcon || v== userNickName){
            // The author page opens only for an http or https URL; any other value makes the tap
            // do nothing.
            if (item != null && URLUtil.isNetworkUrl(item.getUserDetailShareUrl()) ) {
                ArticleItem articleItem = new ArticleItem();
                articleItem.setTitle( item.getUserNickName());

                articleItem.setType(4);
                articleItem.setLinkNews(false);
                articleItem.setUrl(item.getUserDetailShareUrl());

                NewsItemClickUtils.OpenItemNewsHandle(v.getContext(),
                        4, articleItem, new CatalogItem(),
                        2, false, true);
            }

        } else if(v == likeContainer){
            likeHandle(item);
        } else if(v== moreIcon){
            // The holder does not handle "more" itself; it posts the position and item on the
            // default EventBus for a subscriber to act on.
            LanmeLorAttentionMoreEvent event = new LanmeLorAttentionMoreEvent();
            event.index = currentIndex;
            event.lanmeLorListItem = item;
            EventBus.getDefault().post(event);
        } else if(v== commentContainer || v == itemView || v == dynamicTitle){
            // Rows hosted outside a RecyclerView do not open the detail screen.
            if(itemView.getParent() != null && !(itemView.getParent() instanceof  RecyclerView)) return;
            Intent intent = new Intent();
            // An empty post gets the publish_news string as its content before it is passed on;
            // this changes the item itself, so later binds show that text too.
            if(TextUtils.isEmpty(item.getDynamicContentDto().getContent())){
                String string = v.getResources().getString(R.string.publish_news);
                item.getDynamicContentDto().setContent(string);
            }
            intent.putExtra("data", item);
            intent.setClass(itemView.getContext(), LanmeLorAttentionDetail.class);
            itemView.getContext().startActivity(intent);
        } else if(v== shareContainer){
            ArticleItem model = new ArticleItem();
            model.setLogo(item.getUserImage());
            model.setUrl(item.getDynamicDetailShareUrl());
            // The holder's context must be an Activity here, since the share panel is shown over
            // its window's decor view.
            Activity context = (Activity) itemView.getContext();
            String title = item.getDynamicContent();
            String content = "";
            // The share title is the "title" field when the raw content parses as JSON; a parse
            // failure or a missing field leaves it empty, and the author's nickname is used
            // instead.
            try {
                JSONObject jsonObject = new JSONObject(title);
                content = jsonObject.optString("title");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (TextUtils.isEmpty(content)) content = item.getUserNickName();

            model.setTitle(content);

            String dynamicContent =  item.getDynamicContentDto().getContent();
            if (TextUtils.isEmpty(dynamicContent))
                dynamicContent = shareContainer.getContext().getResources().getString(R.string.publish_news);
            model.setSummary(dynamicContent);


            ShareGridPopUtils.show(context, model,
                    new CatalogItem(),false,
                    false, context.getWindow().getDecorView());

        }
    }


    /**
     * Sends a like or an unlike, depending on whether the item is already pressed.
     */
    public void likeHandle(LanmeLorListItem item) {
        UserInfo userInfo = UserInfo.getUserInfo(itemView.getContext());
        // Logged-out users are sent to login, and the button stays enabled.
        if (!userInfo.isLogin()) {
            LoginUtils.invokeLogin(itemView.getContext());
            return;
        }

        // The button stays disabled until updateLike, updateLikeError or the next setData
        // re-enables it, which stops repeated requests while one is pending.
        likeContainer.setEnabled(false);

        if(lanmeLorAttentionListController != null && item != null){

            likeItem = item;
            if(item.getHasPress()){
                lanmeLorAttentionListController.unlike(userInfo, item.getDynamicId(), this);
            } else {
                lanmeLorAttentionListController.like(userInfo, item.getDynamicId(), this);
            }

        }

    }

    @Override
    public void updateLike(boolean isLike) {
        // Applies the result to the item the request was sent for: a like adds one to its press
        // count and an unlike takes one away, so 9 becomes 10 after a like.
        LanmeLorListItem object = likeItem;
        if(object != null){
            object.setHasPress(isLike);
            if(isLike){
                object.setPressNumber(object.getPressNumber() + 1);
            } else {
                object.setPressNumber(object.getPressNumber() - 1);
            }
        }
        RecyclerView recyclerView = (RecyclerView) Utility.invokeFiled(this, "mOwnerRecyclerView");
        // The holder may have been recycled for another position meanwhile
        if(recyclerView != null && currentIndex != -1 && currentIndex != recyclerView.getChildAdapterPosition(itemView)){
            // The adapter rebinds that row from the changed item, and setData then re-enables its
            // like button.
            recyclerView.getAdapter().notifyItemChanged(currentIndex);
        } else {
            // Otherwise the holder still shows the same row, and its views are updated in place.
            likeIcon.setSelected(isLike);
            // This dereferences object without a null check, so a like request must have been
            // sent for an item here.
            likeCount.setText(formatNum(object.getPressNumber(), itemView.getContext()));
            likeContainer.setEnabled(true);
        }

    }

    @Override
    public void updateLikeError() {
        // The item is left unchanged, so the icon and count still show the state from before the
        // tap.
        ToastUtil.show(itemView.getContext(), R.string.like_error);
        likeContainer.setEnabled(true);
    }

    @Override
    public void isExpand(boolean isExp) {
        // Only expansion is recorded; collapsing again does not clear the flag.
        if(isExp){
            LanmeLorListItem object =(LanmeLorListItem) itemView.getTag(R.id.tagSaveId);

            int currentTextViewIndex = (int) dynamicTitle.getTag(R.id.tagSaveId);
            int modelTextViewIndex = (int) object.otherUse.get(R.id.tagView, -1);
            // Matching indexes mean the title still belongs to the bound item; the flag then makes
            // setData show the full text for this item from now on.
            if(currentTextViewIndex == modelTextViewIndex){
                object.otherUse.put(R.id.tagSaveId, true);
            }
        }
    }


    @Override
    public void linkClick(View view, String index) {
        LanmeLorListItem item =(LanmeLorListItem) itemView.getTag(R.id.tagSaveId);
        ArticleItem articleItem = new ArticleItem();
        articleItem.setTitle( "");
        articleItem.setType(4);
        articleItem.setLinkNews(false);
        articleItem.setUrl(index);
        NewsItemClickUtils.OpenItemNewsHandle(view.getContext(),
                4, articleItem, new CatalogItem(),
                2, false, true);
    }


    protected void setOwner(BaseFragment baseFragment){
        this.mOwner = baseFragment;
    }
}
