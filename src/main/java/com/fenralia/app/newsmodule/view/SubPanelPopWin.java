/*
 * Shows a centered popup with a grid of users, where tapping a cell toggles whether that user is
 * selected and selected users are drawn in red. The constructor inflates the layout, gives the
 * GridView a UserSubAdapter and sets the popup to wrap its content, take focus and close on an
 * outside touch. The adapter's list is empty until setData is called. Selection lives only in the
 * adapter's mChecked list. Because TestUser does not override equals, a user counts as selected
 * only if it is the same object that was tapped.
 */
package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenralia.app.assembly.views.CircularImageViewX;
import com.fenralia.app.newsmodule.R;

import java.util.ArrayList;
import java.util.List;

public class SubPanelPopWin extends PopupWindow {
    private GridView mGridView;
    private View contentView;
    private UserSubAdapter adapter;
    private TextView mChange,mOkey;
    public SubPanelPopWin(Context context) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.sub_panel_layout,null);
        mGridView = (GridView)contentView.findViewById(R.id.userGridView);
        // The adapter starts with an empty list, so the grid shows nothing until setData supplies
        // users.
        adapter = new UserSubAdapter(context);
        mGridView.setAdapter(adapter);
        mChange = (TextView)contentView.findViewById(R.id.subPanelChange);
        mOkey = (TextView)contentView.findViewById(R.id.subPanelOkay);
        setContentView(contentView);//必须要有 显示内容的view
        //设置宽高
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow 的属性
        setFocusable(true);
        setOutsideTouchable(true);
        // Applies the size and touch settings above to the popup.
        update();
        //设置 背景颜色，为了实现点击PopupWindow 外区域 PopupWindow 消失
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);
    }
    /**
     * @param anchor 将PopWin 显示到Anchor 上的某个位置
     */
    public void showPopupWindow(View anchor )
    {
        // The anchor is used only to reach its root view, so the popup is always centered in the
        // window; calling this while it is showing closes it instead.
        if (!isShowing())
            showAtLocation(anchor.getRootView(), Gravity.CENTER, 0, 0);
        else
            dismiss();
    }
    /**
     * Plain name/avatar holder with default reference equality, which the adapter's contains and
     * remove checks rely on.
     */
    class TestUser{
        private String name;
        private String avatar;

        public TestUser(String name, String avatar) {
            this.name = name;
            this.avatar = avatar;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
    class UserSubAdapter extends BaseAdapter {
        private Context mContext;
        private List<TestUser> mUsers;
        /**
         * Users tapped so far, matched by reference; it is kept across setData calls and never
         * cleared here.
         */
        private List<TestUser> mChecked;
        public UserSubAdapter(Context context){
            this.mContext = context;
            this.mUsers = new ArrayList<>();
            this.mChecked = new ArrayList<>();
        }
        /**
         * Stores the caller's list itself rather than a copy and redraws the grid; earlier
         * selections remain in mChecked.
         */
        protected void setData(List<TestUser> datas){
            this.mUsers = datas;
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return mUsers.size();
        }

        @Override
        public Object getItem(int i) {
            return mUsers.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position serves as the item id, so ids are not stable when the list changes.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // A recycled cell already carries its ViewHolder as a tag, so its children are looked
            // up only once, when the cell is first inflated.
            if (view==null){
                holder = new ViewHolder();
                view = View.inflate(mContext,R.layout.user_sub_item,null);
                holder.mUserIco = (CircularImageViewX)view.findViewById(R.id.sub_ico);
                holder.mUserName = (TextView)view.findViewById(R.id.sub_name);
                view.setTag(holder);
            }else{
                holder = (ViewHolder)view.getTag();
            }
            TestUser mUser = mUsers.get(i);
            holder.mUserIco.load(mUser.getAvatar());
            holder.mUserName.setText(mUser.getName());
            // Each bind sets both the selected and the unselected colors, so a recycled cell never
            // keeps the previous user's highlight.
            if (mChecked.contains(mUser)){
                holder.mUserName.setTextColor(Color.RED);
                holder.mUserIco.setBorderColor(Color.RED);
            }else{
                holder.mUserName.setTextColor(Color.DKGRAY);
                holder.mUserIco.setBorderColor(Color.TRANSPARENT);
            }
            // The listener is replaced on every bind so that it captures this position's user;
            // redrawing the whole grid afterwards updates the tapped cell's colors.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!mChecked.contains(mUser)){
                        mChecked.add(mUser);
                    }else {
                        mChecked.remove(mUser);
                    }
                    notifyDataSetChanged();
                }
            });
            return view;
        }
    }
    class ViewHolder{
        CircularImageViewX mUserIco;
        TextView mUserName;
    }
}
