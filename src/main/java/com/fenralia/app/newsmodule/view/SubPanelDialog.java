/*
 * Shows a dialog with a grid of users, where tapping a cell toggles that user in a checked set,
 * drawn with a red name and border. The change button only shows a toast. The okay button, like
 * every dismissal that goes through dismiss(), stores a subscribed flag for the current user
 * through ConfiguRation before closing. The adapter starts empty and is filled only through
 * setData.
 */
package com.fenralia.app.newsmodule.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenralia.app.assembly.util.ConfiguRation;
import com.fenralia.app.assembly.views.CircularImageViewX;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.user.model.UserInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class SubPanelDialog extends Dialog implements View.OnClickListener{
    private Context mContext;
    private View contentView;
    private  GridView mGridView;
    private TextView mChange;
    private TextView mOkey;
    private UserSubAdapter adapter;

    public SubPanelDialog(Context context) {
        this(context, 0);
    }

    /**
     * The theme argument is not read; the dialog always uses loadingDialogStyle.
     */
    public SubPanelDialog(Context context, int themeResId) {
        super(context,R.style.loadingDialogStyle);
        mContext = context;
        setDialogView(context);
    }

    /**
     * Inflates the panel and binds the grid to a new adapter. The dialog itself listens to both
     * buttons, so onClick must tell them apart by id.
     */
    protected void setDialogView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.sub_panel_layout, null);
        setContentView(contentView);
        mGridView = (GridView) contentView.findViewById(R.id.userGridView);
        adapter = new UserSubAdapter(context);
        mGridView.setAdapter(adapter);
        mChange = (TextView) contentView.findViewById(R.id.subPanelChange);
        mOkey = (TextView) contentView.findViewById(R.id.subPanelOkay);
        mChange.setOnClickListener(this);
        mOkey.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);

        if(v.getId()==R.id.subPanelChange){
             Toast.makeText(mContext,R.string.change_another_group,Toast.LENGTH_SHORT).show();

        }else if(v.getId()==R.id.subPanelOkay){
                dismiss();

        }

        NBSActionInstrumentation.onClickEventExit();
    }



    /**
     * Every dismissal goes through here. It writes true under "SUB_" plus the user id (id 42 gives
     * "SUB_42") before the dialog closes, and shows a short toast.
     */
    @Override
    public void dismiss() {
        UserInfo userInfo = UserInfo.getUserInfo(mContext);
        ConfiguRation configuRation =  new ConfiguRation(mContext);
        //已订阅
        configuRation.shardBoolean("SUB_"+userInfo.getUserid(),true);
        Toast.makeText(mContext,"dismiss",Toast.LENGTH_SHORT).show();
        super.dismiss();
    }

    class UserSubAdapter extends BaseAdapter{
        private Context mContext;
        private List<TestUser> mUsers;
        private List<TestUser> mChecked;
        public UserSubAdapter(Context context){
            mContext = context;
            mUsers = new ArrayList<>();
            mChecked = new ArrayList<>();
        }
        /**
         * Replaces the list reference rather than copying it, then redraws the grid.
         */
        protected void setData(List<TestUser> data){
            mUsers = data;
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
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
         ViewHolder holder = null;
         if(view==null){
             holder = new ViewHolder();
             view = View.inflate(mContext,R.layout.user_sub_item,null);
             holder.mUserIco = view.findViewById(R.id.sub_ico);
             holder.mUserName = view.findViewById(R.id.sub_name);
             view.setTag(holder);
         }else {
             holder = (ViewHolder) view.getTag();
         }
          TestUser mUser = mUsers.get(i);
         holder.mUserIco.defaultBackGroundColor = Color.TRANSPARENT;
         holder.mUserIco.load(mUser.getAvatar());
         holder.mUserName.setText(mUser.getName());
         if(mChecked.contains(mUser)){
             holder.mUserName.setTextColor(Color.RED);
             holder.mUserIco.setBorderColor(Color.RED);
         }else{
             holder.mUserName.setTextColor(Color.DKGRAY);
             holder.mUserIco.setBorderColor(Color.TRANSPARENT);
         }
         view.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 NBSActionInstrumentation.onClickEventEnter(v,this);
                 if(!mChecked.contains(mUser)){
                     mChecked.add(mUser);
                 }else{
                     mChecked.remove(mUser);
                 }
                 notifyDataSetChanged();
                 NBSActionInstrumentation.onClickEventExit();
             }
         });
            return view;
        }
    }
    /**
     * Caches the avatar and name views on a recycled cell.
     */
    class ViewHolder{
        CircularImageViewX mUserIco;
        TextView mUserName;
    }

    /**
     * Plain holder for a display name and an avatar URL loaded into the cell's image view.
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
}
