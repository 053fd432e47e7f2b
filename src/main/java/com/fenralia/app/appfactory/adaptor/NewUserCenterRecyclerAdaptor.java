/*
 * Shows a user-centre menu as a RecyclerView whose rows are groups. Each group inflates one child
 * view per H5LinkItem into a LinearLayout. Child views are bound through BaseViewHolder, except
 * "myIntegral" items, which use IntegrationViewHolder to show a sign-in button. That button's
 * state starts from the static signStatus and is then refreshed by a network request. Item clicks
 * go to the registered OnItemClickListener, and clicks on the sign image reach it only when it
 * also implements OnItemClickListenerV2.
 */
package com.fenralia.app.appfactory.adaptor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.NetImageViewX;
import com.fenralia.app.model.H5LinkItem;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewUserCenterRecyclerAdaptor<Data extends H5LinkItem.UserCenterH5linkData> extends  RecyclerView.Adapter{

    /**
     * Static, so the last known sign-in state is shared by every adapter instance and survives
     * rebinding; statusSign and statusUnsign are the only places that write it.
     */
    static boolean signStatus;

    /**
     * Both constructors set this from the context. The sign icons are tinted with it.
     */
    private int mainColor;

    //定义监听器
    private OnItemClickListener listener;
    /**
     * Pass an OnItemClickListenerV2 here to receive clicks on the sign-in image as well as
     * whole-item clicks.
     */
    public void setOnItemClickListenser(OnItemClickListener listener){
        this.listener=listener;
    }

    protected Context mContext;
    /**
     * Stays null when the context-only constructor is used, until setmContentListData supplies a
     * list.
     */
    protected List<Data>  mContentListData;


    public NewUserCenterRecyclerAdaptor(List<Data> mContentListData,Context context){
        this.mContentListData = mContentListData;
        this.mContext = context;
        mainColor = DefaultBgUtil.getTintColor(context);
    }

    /**
     * Leaves the list null, so the adapter shows zero rows until a list is set.
     */
    public NewUserCenterRecyclerAdaptor(Context context){
        this.mContext = context;
        mainColor = DefaultBgUtil.getTintColor(context);
    }

    public List<Data> getmContentListData() {
        return mContentListData;
    }

    /**
     * Replacing the list here does not notify the RecyclerView, so the caller refreshes the
     * adapter afterwards for the change to show.
     */
    public void setmContentListData(List<Data> mContentListData) {
        this.mContentListData = mContentListData;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {

        // No override logic, so every row has the same view type and onCreateViewHolder always
        // builds a GroupViewHolder.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        LayoutInflater mInflater = LayoutInflater.from(viewGroup.getContext());
        View view = mInflater.inflate(R.layout.new_usercenter_recycler_item_group,viewGroup,false);
        GroupViewHolder mHolder = new GroupViewHolder(view);
        return mHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        GroupViewHolder holder = (GroupViewHolder) viewHolder;
        holder.onBindViewHolder(mContentListData.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving 0 rows instead of a NullPointerException.
        int result= 0;
        if(mContentListData  != null){
            result = mContentListData.size();
        }
        return result;
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder{
        LinearLayout linearLayout;
        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.linear_user_center_group_root);
        }

        void onBindViewHolder(H5LinkItem.UserCenterH5linkData data){
            // The group holder is recycled by the RecyclerView, so the children of whatever group
            // it showed before are removed before the new ones are added.
            linearLayout.removeAllViews();
            for (H5LinkItem item : data.getH5LinkItems()) {
                LayoutInflater mInflater = LayoutInflater.from(linearLayout.getContext());
                View view = mInflater.inflate(R.layout.new_usercenter_recycler_item,linearLayout,false);
                BaseViewHolder viewHolder;
                // Each item's type must be non-null, because equals is called on it directly.
                if(item.getType().equals("myIntegral")){
                      viewHolder = new IntegrationViewHolder(view);
                }else{
                      viewHolder = new BaseViewHolder(view);
                }
                // Every child is bound with position 0, so listeners get 0 for all children and
                // must tell them apart by the H5LinkItem passed alongside.
                viewHolder.onBindViewHolder(0, item);
                linearLayout.addView(viewHolder.itemView);
            }
        }
    }
    /**
     * These holders are created per child inside a group and never go through RecyclerView's
     * recycling; they only wrap the inflated child view and its click handling.
     */
    public class BaseViewHolder extends  RecyclerView.ViewHolder implements View.OnClickListener {

        TextView descriptionTv;
        NetImageViewX leftIconImage;
        ImageView rightImage;
        private View line;
        TextView goIv;//我的学分-跳转
        private H5LinkItem data;
        private int position;

        public BaseViewHolder(@NonNull View view) {
            super(view);
            initView(view);
        }

        protected void onBindViewHolder(int position, H5LinkItem data){
            itemView.setOnClickListener(this);
            // The position and item are also stored as view tags so code that holds only the view
            // can recover them.
            itemView.setTag(R.id.recyclerItemTag, position);
            itemView.setTag(R.id.recyclerItemData, data);
            this.data = data;
            this.position = position;


            descriptionTv.setText(data.getTitle());

            leftIconImage.defaultBackGroundColor = 0;
            leftIconImage.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
            leftIconImage.setDefaultRes();

            leftIconImage.setScaleType(ImageView.ScaleType.FIT_XY);

            String iconurl =data.getIcon();
            try {
                // The two account-binding types use a bundled icon instead of a network one; only
                // the bind variant shows the goIv link.
                if(data.getType().equals("bindYLAccount")){
                    leftIconImage.setImageResource(R.drawable.bind_yl_account_icon);
                    descriptionTv.setText(data.getTitle());
                    goIv.setVisibility(View.VISIBLE);
                } else if(data.getType().equals("unBindYLAccount")){
                    leftIconImage.setImageResource(R.drawable.bind_yl_account_icon);
                    descriptionTv.setText(data.getTitle());
                    goIv.setVisibility(View.GONE);
                }else{
                    goIv.setVisibility(View.GONE);
                    // The icon field is expected to be a JSON array string whose first element is
                    // the image URL, e.g. ["a.png","b.png"] loads "a.png"; an empty array yields
                    // "".
                    JSONArray images = new JSONArray(iconurl);
                    iconurl = images.optString(0, "");
                    leftIconImage.load(iconurl);
                }

            }catch (Exception e){
                // When the icon is not a JSON array, e.g. a plain "a.png", parsing throws and the
                // raw string is loaded as the URL instead.
                leftIconImage.load(iconurl);
            }


        }
        protected void initView(View view) {
            leftIconImage = view.findViewById(R.id.new_user_center_recycler_item_image_icon);
            descriptionTv = view.findViewById(R.id.new_user_center_recycler_item_tvx_description);
            rightImage = view.findViewById(R.id.new_user_center_recycler_item_image_right_icon);
            line = view.findViewById(R.id.line);
            goIv = view.findViewById(R.id.goIv);
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if(listener!=null){
                // Reports the position and item stored by the latest bind, not values read from
                // the view.
                listener.onItemClick(v,position,data);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Child holder for the "myIntegral" item that adds the sign-in image on the right, which has
     * two states.
     */
    public class IntegrationViewHolder  extends NewUserCenterRecyclerAdaptor<Data>.BaseViewHolder{

        public IntegrationViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        protected void onBindViewHolder(int position, H5LinkItem data) {
            super.onBindViewHolder(position, data);

            if ("myIntegral".equals(data.getType())){
                // Shows the last known state at once; getSignStatus then replaces it once the
                // request answers.
                if(signStatus){
                    statusSign();
                }else{
                    statusUnsign();
                }
                    rightImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            // A plain OnItemClickListener gets nothing for this child click; only
                            // the V2 interface has a method for it.
                            if(listener instanceof OnItemClickListenerV2){
                                ((OnItemClickListenerV2) listener).onItemChildClick(v,position,data);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    getSignStatus(position,data);
            }
        }

        /**
         * Signed state: a 60-by-20 dimension image with the sign drawable tinted by mainColor, and
         * the shared flag set to true.
         */
        private void statusSign() {
            ViewGroup.LayoutParams layoutParams = rightImage.getLayoutParams();
            layoutParams.width = (int) mContext.getResources().getDimension(R.dimen.dimen60);
            layoutParams.height = (int) mContext.getResources().getDimension(R.dimen.dimen20);
            rightImage.setLayoutParams(layoutParams);
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.sign);
            Drawable tintDrawable = Utility.tintDrawable(mainColor, drawable);
            rightImage.setBackgroundResource(0);
            rightImage.setImageDrawable(tintDrawable);
            signStatus = true;
        }

        /**
         * Unsigned state: a narrower 42-wide image, made clickable, with the un_sign drawable
         * tinted by mainColor, and the shared flag set to false.
         */
        private void statusUnsign() {
            ViewGroup.LayoutParams layoutParams = rightImage.getLayoutParams();
            layoutParams.width = (int) mContext.getResources().getDimension(R.dimen.dimen42);
            layoutParams.height = (int) mContext.getResources().getDimension(R.dimen.dimen20);
            rightImage.setLayoutParams(layoutParams);
            rightImage.setClickable(true);
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.un_sign);
            Drawable tintDrawable = Utility.tintDrawable(mainColor, drawable);
            rightImage.setBackgroundResource(0);
            rightImage.setImageDrawable(tintDrawable);
            signStatus = false;
        }

        private void getSignStatus(int position,H5LinkItem data) {
            // Today's date in the device's default time zone, formatted as year-month-day, is what
            // the sign-status request is keyed on.
            String nowDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            UserInfo userInfo = UserInfo.getUserInfo(mContext);
            // Logged-out users get the unsigned state straight away, with no request sent.
            if(userInfo.isLogin()){
                DataInvokeUtil.integralSignStatus(nowDate, userInfo.getUserid(), "1", new LoadNetworkBack<BaseMessageReciver>() {
                    @Override
                    public void Success(BaseMessageReciver obj) {
                        JSONObject dataObject = null;
                        int status = 0;
                        try {
                            // A missing "data" object makes the next line throw; the exception is
                            // caught and status stays 0, so the result shows as unsigned.
                            dataObject = obj.orginData.optJSONObject("data");
                            status  = dataObject.optInt("status", 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Only 0 means unsigned; any other value, e.g. {"data":{"status":1}},
                        // switches to the signed state.
                        if(status==0){
                            statusUnsign();
                        }else{
                            statusSign();
                        }

                    }

                    @Override
                    public void Failure(Object msg) {
                        // A failed request falls back to the unsigned state rather than keeping
                        // the previous one.
                        statusUnsign();
                    }

                    @Override
                    public void otherData(String msg) {

                    }
                }, new BaseMessageReciver());

            }else{
                statusUnsign();
            }

        }
    }
    /**
     * Whole-item click callback; the position is always 0 for children of a group, so the
     * H5LinkItem is what identifies the item.
     */
    public interface OnItemClickListener{
        void onItemClick(View view,int position, H5LinkItem data);
    };
    /**
     * Extends the item callback with one for the sign-in image, which IntegrationViewHolder
     * detects with instanceof.
     */
    public interface OnItemClickListenerV2 extends OnItemClickListener{
        void onItemChildClick(View view,int position, H5LinkItem data);
    };

}
