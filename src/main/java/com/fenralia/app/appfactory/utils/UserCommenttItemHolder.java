/*
 * Binds one row in a list of user comments. The constructor looks up the row's views and reads the
 * server's area order once; setItemHolderData then fills the views from a UserCommentitem and from
 * the nickname and avatar of the UserInfo loaded from the context. Binding builds an area label
 * from the comment's comma-separated area_grade, in the order the server config gives, and decides
 * whether the anonymous badge shows. Tapping the badge opens iniDialog, whose confirm button calls
 * cancleAnonymous to send the request and hide the badge on success. Tapping the title area opens
 * the commented article.
 */
package com.fenralia.app.appfactory.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.model.UserCommentitem;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.zly.widget.CollapsedTextView;

import org.json.JSONObject;

public class UserCommenttItemHolder {
    public ImageView header_icon;
    public TextView commentUser;
    public TextView commentTime;
    public TextView user_comment_url;
    public TextView anonymous;
    /**
     * Area level codes from the server config's area_type, split on commas, for example
     * {"1","2","3"}. It is null when areas are off or area_type is empty, and it is read only
     * once, in the constructor.
     */
    protected String[] areaTypes;
    View rootVIew;
    public TextView commentArea;
    protected CollapsedTextView commentContent;
    LinearLayout mTitleLayout;

    public UserCommenttItemHolder(View rootVIew) {
        this.rootVIew = rootVIew;
        header_icon = Utility.findViewById(rootVIew, R.id.header_icon);
        commentUser = Utility.findViewById(rootVIew, R.id.commentUser);
        commentArea = Utility.findViewById(rootVIew, R.id.commentArea);
        commentTime = Utility.findViewById(rootVIew, R.id.commentTime);
        commentContent = Utility.findViewById(rootVIew, R.id.commentContent);
        user_comment_url = Utility.findViewById(rootVIew, R.id.user_comment_url);
        anonymous = Utility.findViewById(rootVIew, R.id.anonymous);
        mTitleLayout= Utility.findViewById(rootVIew,R.id.usercoment_ll2);//标题点击监听
        // rootVIew must already be assigned here, because initArea reads the server config through
        // its context.
        areaTypes = initArea();
    }

    /**
     * Runs on every bind of a reused row, so all view states and both click listeners are set
     * again here, and the listeners capture this call's item and context.
     */
    public void setItemHolderData(final UserCommentitem commentItem, final Context context) {
        commentContent.setText(commentItem.getContent());
        commentTime.setText(commentItem.getAddTime_format());
        // Name and avatar come from the stored UserInfo, not from the comment item, so every row
        // shows the same name and picture.
        UserInfo userInfo = UserInfo.getUserInfo(context);
        final String nickname = userInfo.getNickname();
        commentUser.setText(nickname);
        user_comment_url.setText(commentItem.getTitle());
        String avatar = userInfo.getAvatar();
        final Drawable drawable = ContextCompat.getDrawable(context, R.drawable.yl_default_avatar);
        FunKt.load(header_icon, avatar, drawable);
        // The area label shows only when the server config enables areas and the comment has a
        // non-empty area_grade; in every other case the view is hidden.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(rootVIew.getContext()).getIs_area() == 1) {
            if (commentItem.getArea_grade() != null && !TextUtils.isEmpty(commentItem.getArea_grade())) {
                String[] bel_Areas = commentItem.getArea_grade().split(",");

                String pitchonAreaRes = "";
                if (areaTypes != null && bel_Areas != null) {
                    // Walks the configured codes in order and appends the matching area_grade
                    // entry: code 1 takes index 0, 2 takes index 1, 3 takes index 2 and 4 takes
                    // index 3. A code whose index is past the end of the grade array adds nothing,
                    // and names are joined with no separator.
                    for (int i = 0; i < areaTypes.length; i++) {
                        if (areaTypes[i].equals("1") && bel_Areas.length > 0) {
                            pitchonAreaRes += bel_Areas[0];
                        } else if (areaTypes[i].equals("2") && bel_Areas.length > 1) {
                            // The second name is skipped only when it equals the first and the
                            // config starts with 1 then 2, so a repeated name is not printed
                            // twice. Example: area_type "1,2,3" with area_grade "A,A,B" gives "A",
                            // then a skip, then "B", so "AB"; "A,C,B" gives "ACB". When
                            // areaTypes[0] is not "1", the OR stops before reading areaTypes[1].
                            if (!bel_Areas[0].equals(bel_Areas[1]) || !areaTypes[0].equals("1") || !areaTypes[1].equals("2")) {
                                pitchonAreaRes += bel_Areas[1];
                            }
                        } else if (areaTypes[i].equals("3") && bel_Areas.length > 2) {
                            pitchonAreaRes += bel_Areas[2];
                        } else if (areaTypes[i].equals("4") && bel_Areas.length > 3) {
                            pitchonAreaRes += bel_Areas[3];
                        }
                    }
                }
                commentArea.setText(pitchonAreaRes);
                commentArea.setVisibility(View.VISIBLE);
            } else {
                commentArea.setVisibility(View.GONE);
            }
        } else {
            commentArea.setVisibility(View.GONE);
        }
        // The badge is hidden outright when the config has other-function settings and
        // anonymous_comment is zero or less. If those settings are null, the comment's
        // anonymous_flag decides, and only 1 shows the badge.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).getOtherFunction() != null
                && AppFactoryGlobalConfig.getAppServerConfigInfo(context).getOtherFunction().getAnonymous_comment() <= 0) {
            anonymous.setVisibility(View.GONE);
        } else if (commentItem.getAnonymous_flag() == 1) {
            anonymous.setVisibility(View.VISIBLE);
        } else {
            anonymous.setVisibility(View.GONE);
        }
        anonymous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The dialog gets the comment id and this row's badge, so a confirmed cancel can
                // hide the right view.
                iniDialog(commentItem.getId(), anonymous, context);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        setOnTitleClickListener(commentItem,context);
    }

    /**
     * Returns null rather than an empty array when areas are off or area_type is empty;
     * setItemHolderData checks for null before looping.
     */
    protected String[] initArea() {
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(rootVIew.getContext()).getIs_area() == 1) {
            String area_type = AppFactoryGlobalConfig.getAppServerConfigInfo(rootVIew.getContext()).getArea_type();
            if (!TextUtils.isEmpty(area_type)) {
                return area_type.split(",");
            }
        }
        return null;
    }

    /**
     * Shows a focusable, wrap-content popup centred over the window. The context must be an
     * Activity because of the cast used to reach the decor view.
     */
    protected void iniDialog(final long commentid, final TextView anonymous, final Context mContent) {
        View contentView = View.inflate(mContent, R.layout.cancel_anonymity_dialog_layout, null);
        TextView sureButton = (TextView) contentView.findViewById(R.id.sureButton);
        TextView cancleButton = (TextView) contentView.findViewById(R.id.cancleButton);
        final PopupWindow popWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setTouchable(true);
        popWindow.setAnimationStyle(R.anim.anim_pop_dialog);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Closes the popup before the request starts; the badge itself changes only in the
                // Success callback.
                popWindow.dismiss();
                cancleAnonymous(commentid, anonymous, mContent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        cancleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                popWindow.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popWindow.showAtLocation(((Activity) mContent).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Sends the cancel request for comment l, with 0 as the second argument, and parses the reply
     * into a fresh BaseMessageReciver. When state is true the badge is hidden and a success toast
     * is shown; otherwise the toast shows error.message from the raw reply JSON. otherData and
     * Failure are empty, so a failed request leaves the badge unchanged and shows no message.
     */
    protected void cancleAnonymous(long l, TextView anonymous, Context mContent) {
        DataInvokeUtil.cancleAnonymous(l, 0, new LoadNetworkBack<BaseMessageReciver>() {

            @Override
            public void Success(BaseMessageReciver baseMessageReciver) {
                if (baseMessageReciver.state) {
                    anonymous.setVisibility(View.GONE);
                    Toast.makeText(mContent, R.string.cancel_anonymous_success, Toast.LENGTH_LONG).show();
                } else {
                    JSONObject errorinfo = baseMessageReciver.orginData.optJSONObject("error");
                    String message = errorinfo.optString("message");
                    Toast.makeText(mContent, message, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void otherData(String otherdata) {

            }

            @Override
            public void Failure(Object failuredata) {

            }
        }, new BaseMessageReciver());
    }

    /**
     * Builds a minimal ArticleItem from the comment: id and parentId both come from articleid,
     * with parentId as its decimal string, plus type and URL. It is passed with an empty
     * CatalogItem to the shared news opener, and any exception while opening is caught and
     * printed, so the tap then does nothing.
     */
    protected void setOnTitleClickListener(final UserCommentitem commentItem, final Context context){
        mTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Exits the instrumentation scope before returning, so each enter call is paired
                // with an exit.
                if (commentItem == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                try {
                    ArticleItem articleItem = new ArticleItem();
                    articleItem.setId(commentItem.getArticleid());
                    articleItem.setType(commentItem.getType());
                    articleItem.setUrl(commentItem.getURL());
                    articleItem.setParentId(commentItem.getArticleid() + "");
                    CatalogItem catalogItem = new CatalogItem();

                    NewsItemClickUtils.OpenItemNewsHandle(context, articleItem.getType(), articleItem, catalogItem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

}
