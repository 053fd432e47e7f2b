/*
 * Shows a grid of interest tags loaded a page at a time, lets the user toggle tags on and off, and
 * sends the chosen tags when the screen closes. Requests go out through GetInterestInvoker and
 * come back to GetInterestCallBack, which fills FollowAdapter: page 1 replaces the list and later
 * pages append to it. The page and haveMore fields are shared by the refresh listener, the
 * last-item listener and that callback. The overridden finish() records a per-user flag and, if
 * any tag is selected, sends the selected tag names joined by commas.
 */
package com.fenralia.app.newsmodule.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenralia.app.assembly.util.ConfiguRation;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.GlideRoundTransform;
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.FollowDataReceiver;
import com.fenralia.app.model.news.FollowItem;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.GetInterestInvoker;
import com.fenralia.app.newsmodule.utils.InterestInvoker;
import com.fenralia.app.user.model.UserInfo;
import com.sbhandmark.pulltorefresh.library.HeaderGridView;
import com.sbhandmark.pulltorefresh.library.PullToRefreshBase;
import com.sbhandmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

public class FollowActivity extends BaseBackActivity4NoDetail {

    private PullToRefreshGridView mGridView;
    private TextView mButton;

    private GetInterestInvoker getInterestInvoker;
    private InterestInvoker pullInterestInvoker;

    private GetInterestCallBack getCallBack;
    private PullInterestCallBack pullCallBack;
    private FollowAdapter mAdapter;

    /**
     * Both values go with every request; page 1 means the result replaces the grid instead of
     * adding to it.
     */
    private int perPage = 8 ;
    private int page = 1 ;
    /**
     * Taken from the last successful response; stops the last-item listener from asking for more
     * pages.
     */
    private boolean haveMore = true ;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_follow;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the first request because the callback uses mGridView and mAdapter.
        initView();
        setInvoker();
        getInterestTagList();
        setListener();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each invoker gets its callback in its constructor, so the callbacks are created first.
     */
    private void setInvoker(){
        getCallBack = new GetInterestCallBack() ;
        getInterestInvoker = new GetInterestInvoker(getCallBack) ;

        pullCallBack = new PullInterestCallBack() ;
        pullInterestInvoker = new InterestInvoker(pullCallBack) ;

    }

    private void getInterestTagList(){
        getInterestInvoker.getInterestTagList(page,perPage);
    }

    class PullInterestCallBack implements DataInvokeCallBack<BaseMessageReciver>{

        @Override
        public void success(BaseMessageReciver reciver) {

        }

        @Override
        public void fault(Object object) {

        }
    }

    class GetInterestCallBack implements DataInvokeCallBack<FollowDataReceiver>{

        /**
         * The refresh indicator is stopped whatever the state. When state is true, page 1 calls
         * setItems, which also clears the selection, and other pages call addItems. haveMore
         * changes only on a successful state.
         */
        @Override
        public void success(FollowDataReceiver receiver) {
            mGridView.onRefreshComplete();
            if (receiver.state){
                if (page == 1){
                    mAdapter.setItems(receiver.items);
                }else{
                    mAdapter.addItems(receiver.items);
                }
                haveMore = receiver.haveMore ;
            }
        }

        @Override
        public void fault(Object object) {
            mGridView.onRefreshComplete();
        }
    }

    private void initView(){
        setTitle(R.string.interest);
        mGridView = Utility.findViewById(mRootView,R.id.follow_gridView) ;
        mButton = Utility.findViewById(mRootView,R.id.follow_sure) ;

        mAdapter = new FollowAdapter(FollowActivity.this) ;
        mGridView.setAdapter(mAdapter);

        mGridView.getRefreshableView();
        // Only pull-down refresh is turned on here; further pages come from the last-item
        // listener.
        mGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

    }

    private void setListener(){
        mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<HeaderGridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<HeaderGridView> refreshView) {

                // Going back to page 1 makes the callback replace the items and drop earlier
                // selections.
                page = 1 ;
                getInterestTagList();
            }
        });

        mGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // With no more pages, page stays at the last loaded value.
                if (!haveMore){
                    return;
                }
                // Example: with page 1 shown, reaching the end sends a request for page 2, and its
                // items are appended.
                page ++ ;
                getInterestTagList();
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem returns Object, so it is cast; tapping a selected tag removes it from
                // the selection.
                mAdapter.setSelected((FollowItem) mAdapter.getItem(position));
                if (mAdapter.getSelected().size()>0){
                    // With two tags selected, the button reads the "sure" string followed by "（2）"
                    // in full-width brackets, on the tint colour.
                    mButton.setBackgroundColor(DefaultBgUtil.getTintColor(FollowActivity.this));
                    mButton.setText(getResources().getString(R.string.sure)+"（"+mAdapter.getSelected().size()+"）");
                }else{
                    // No selection: grey background and the plain label.
                    mButton.setBackgroundColor(0xffe4e4e4);
                    mButton.setText(R.string.sure);
                }
            }
        });

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button only closes the screen; saving the flag and sending the tags
                // happen in the overridden finish().
                FollowActivity.this.finish();
            }
        });

    }

    /**
     * The "FOLLOW_" plus user id flag is stored as true even when nothing is selected.
     */
    @Override
    public void finish() {
        //标记该用户已选择过关注
        UserInfo userInfo = UserInfo.getUserInfo(this);
        ConfiguRation configuRation = new ConfiguRation(this) ;
        configuRation.shardBoolean("FOLLOW_"+userInfo.getUserid(),true) ;

        //注入关注
        if (mAdapter.getSelected().size()>0){
            String tagList = "" ;
            for (FollowItem item:mAdapter.getSelected()){
                tagList = tagList +item.getTagName() + "," ;
            }
            // The selection is non-empty here, so the string ends in a comma; for tags "A" and "B"
            // it goes from "A,B," to "A,B".
            tagList = tagList.substring(0,tagList.length()-1) ;
            // The response goes to PullInterestCallBack, whose methods do nothing.
            pullInterestInvoker.addInsterestTag(userInfo.getUserid(),tagList);
        }
        super.finish();
    }

    /**
     * Holds the shown items and the selected subset; membership is checked with contains, so it
     * relies on FollowItem equality.
     */
    class FollowAdapter extends BaseAdapter{
        private Context mContext ;
        private List<FollowItem> items ;
        private List<FollowItem> selected ;

        public FollowAdapter(Context context){
            mContext = context ;
            items = new ArrayList<>() ;
            selected = new ArrayList<>();

        }

        /**
         * The selection is cleared as well, so no selected item is left that is no longer shown.
         */
        public void setItems(List<FollowItem > list){
            items.clear();
            selected.clear(); ;
            items.addAll(list) ;
            notifyDataSetChanged();
        }

        public void addItems(List<FollowItem > list){
            items.addAll(list) ;
            notifyDataSetChanged();
        }

        /**
         * Toggles membership, then redraws so the overlay matches.
         */
        public void setSelected(FollowItem item){
            if (selected.contains(item)){
                selected.remove(item) ;
            }else{
                selected.add(item) ;
            }
            notifyDataSetChanged();
        }

        public List<FollowItem> getSelected(){
            return selected ;
        }

        @Override
        public int getCount() {
            // Gives the list size, which is 0 when the list is empty.
            return items.size() >0 ? items.size():0  ;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id.
            return position ;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder   = null ;
            // A new row is inflated only when there is no recycled view; the holder stored in the
            // tag spares findViewById on reuse.
            if (convertView == null){
                holder = new ViewHolder();
                convertView = View.inflate(mContext,R.layout.follow_item,null) ;
                holder.mSelectedView = convertView.findViewById(R.id.follow_item_selected) ;
                holder.tagImage = convertView.findViewById(R.id.follow_item_img) ;
                holder.tagName = convertView.findViewById(R.id.follow_item_title) ;
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag() ;
            }

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.tagImage.getLayoutParams();
            // Square tile: (display width − Utility.dpToPx(30)) / 2. For example, a 1080 px
            // display with a dp result of 90 gives 495 px for both width and height.
            params.width =(getWindowManager().getDefaultDisplay().getWidth()- Utility.dpToPx(mContext,30))/2;
            params.height = params.width ;

            holder.tagImage.setLayoutParams(params);
            // The selection overlay gets the same size, so it covers the image exactly.
            holder.mSelectedView.setLayoutParams(params);

            FollowItem item = items.get(position) ;
            RequestOptions options = new RequestOptions().centerCrop() ;
            options.transform(new GlideRoundTransform(mContext,  Utility.dpToPx(mContext, 1.6875F))) ;//设置圆角弧度
            Glide.with(mContext).load(item.getTagImage()).into(holder.tagImage);
            holder.tagName.setText(item.getTagName());

            // Both branches set visibility, because a recycled row may still show an earlier
            // item's state.
            if (selected.contains(item)){
                holder.mSelectedView.setVisibility(View.VISIBLE); ;
            }else{
                holder.mSelectedView.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Caches the row's child views.
         */
        class ViewHolder{
            ImageView tagImage ;
            TextView tagName ;
            View mSelectedView ;
        }
    }
}
