/*
 * Shows share targets in a full-screen dialog backed by a RecyclerView: a 4-column grid in
 * portrait, or one horizontal row in landscape. The constructor inflates the layout from
 * getResLayoutId and wires up the grid, touch-to-dismiss and the cancel button. show(Activity)
 * picks the layout manager for the current orientation before showing. An item tap goes from the
 * view holder's click listener to onItemClick, which dismisses when clickDismiss is set and then
 * calls the listener from setShareGirdListener.
 */
package com.fenralia.app.newsmodule.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.fenralia.app.share.R;
import com.fenralia.app.share.model.ShareGridItem;
import com.fenralia.app.share.utils.ShareGridDataUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class SharePopGridWindowV2 extends Dialog implements AdapterView.OnItemClickListener {

    private Context mContext;
    public RecyclerView shareGrid;
    public GridAdaptor adaptor;
    public View contentView;
    public TextView cancel;
    /**
     * When true, an item tap closes the dialog before the listener is called.
     */
    public boolean clickDismiss=true;
    public AdapterView.OnItemClickListener listener;
    public SharePopGridWindowV2(Context context) {
        this(context,R.style.AppfacShareProgressDialogStyle);
    }
    public SharePopGridWindowV2(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        // getResLayoutId is overridable and is called from this constructor, so an override runs
        // before the subclass's own field initializers. The layout must contain the shareGrid and
        // cancel ids.
        setContentView(contentView = LayoutInflater.from(context).inflate(getResLayoutId(), null));
        // Runs right after setContentView so the parent chain reaches the window's decor view.
        setFit(contentView);


        shareGrid = contentView.findViewById(R.id.shareGrid);
        adaptor = new GridAdaptor();
        shareGrid.setAdapter(adaptor);
        // Touches no child consumed reach this listener. The root view processes the touch first,
        // then the dialog is dismissed.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean b = contentView.onTouchEvent(event);
                dismiss();
                return b;
            }
        });
        cancel = contentView.findViewById(R.id.cancel);
        cancel.setIncludeFontPadding(false);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v,this);
                // Dialog.cancel() dismisses the dialog and fires any cancel listener.
                cancel();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Widens the window to fill the screen in both directions, then makes the status bar
     * transparent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getWindow()!=null && getWindow().getAttributes()!=null){
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(attributes);
            setTranslucentStatus();
        }
    }


    /**
     * On API 21 and later the window draws the system bar backgrounds with a transparent status
     * bar color; older versions use the translucent status flag.
     */
    protected void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Climbs from the content view's parent up to the decor view, setting fitsSystemWindows from
     * getFitSystemWindow on each ancestor; the content view itself is not changed.
     */
    protected void setFit(View contentView) {
        View parent = contentView;
        while (parent.getParent() != getWindow().getDecorView()) {
            parent  = (View)parent.getParent();
            parent.setFitsSystemWindows(getFitSystemWindow());
        }
    }



    public int getResLayoutId(){
        return R.layout.layout_gridstyle_sharewin;
    }

    /**
     * Receives the dialog's clicks; parent is null when the tap came from a grid cell.
     */
    public void setShareGirdListener(AdapterView.OnItemClickListener listener){
             this.listener = listener;
    }

    /**
     * The adapter is detached first and reattached only after islandScape is set, so cells are
     * recreated with the width for the new orientation. In portrait, the cancel button's bottom
     * margin is set to the navigation bar height when a bar exists; landscape leaves that margin
     * as it was.
     */
    public void show(Activity context) {
        shareGrid.setAdapter(null);
        Resources resources = context.getResources();
        if(resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            adaptor.islandScape = true;
            shareGrid.setLayoutManager(new LinearLayoutManager(context,RecyclerView.HORIZONTAL,false));
        }else{
            adaptor.islandScape = false;
            shareGrid.setLayoutManager(new GridLayoutManager(mContext,4,GridLayoutManager.VERTICAL,false));
            if (ShareGridDataUtil.isNavigationBarExist(context)) {
                int navigationBarHeight = ImmersionBar.getNavigationBarHeight(context);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) cancel.getLayoutParams();
                layoutParams.bottomMargin= navigationBarHeight;
                cancel.setLayoutParams(layoutParams);
            }

        }
        shareGrid.setAdapter(adaptor);

        super.show();
    }

    /**
     * Keeps the caller's list and adds an extra item built from news_report_ico to it in place
     * when equals finds no match. The list must therefore be non-null and mutable; for example, 4
     * items become 5 cells.
     */
    public void setShareGridAdaptorData(List<ShareGridItem> items) {
        adaptor.gridItemList = items;
        ShareGridItem gridItem = new ShareGridItem("举报", com.fenralia.app.newsmodule.R.drawable.news_report_ico, "举报");
        if(!items.contains(gridItem)){
            adaptor.gridItemList.add(gridItem);
        }
        adaptor.notifyDataSetChanged();
    }

    /**
     * Dismisses first when clickDismiss is true, then forwards the arguments unchanged to the
     * listener.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        if(clickDismiss) {
            dismiss();
        }
        if(listener!=null){
            listener.onItemClick(parent,view,position,id);
        }
        NBSActionInstrumentation.onItemClickExit();
    }

    /**
     * Only rotates when the inflated root is a RotateLayout; otherwise nothing happens.
     */
    public void setAngle(int angle) {
        if (contentView instanceof RotateLayout) {
            ((RotateLayout)contentView).setAngle(angle);
        }
    }

    protected class GridAdaptor extends RecyclerView.Adapter {
        public List<ShareGridItem> gridItemList = null;
        public boolean islandScape = false;

        @Override
        public int getItemCount() {
            return gridItemList == null ? 0 : gridItemList.size();
        }

        public ShareGridItem getItem(int position) {
            return gridItemList == null ? null : gridItemList.get(position);
        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The click listener reads the position from the tag set in onBindViewHolder, so it
            // reflects the holder's latest bind. Any failure, such as a missing tag, is caught and
            // printed.
            ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(com.fenralia.app.newsmodule.R.layout.sharegrid_itemmodule_v2,null));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v,this);
                    try {
                        int position = (int) v.getTag(R.id.share_item_rcy);
                        SharePopGridWindowV2.this.onItemClick(null, v, position, getItemId(position));
                    } catch (Exception e) {
                     e.printStackTrace();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // islandScape is read only when a holder is created. In landscape each cell's width is
            // fixed to the dimen_70 pixel size so the row scrolls horizontally.
            if(islandScape){
                //修改  宽度  -- 图标 -2
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                      parent.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_70),ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.itemView.setLayoutParams(params);
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ViewHolder holder1 = (ViewHolder) holder;
            // Records the position for the click listener set up in onCreateViewHolder.
            holder.itemView.setTag(R.id.share_item_rcy,position);
            holder1.shareGridItemImg.setImageResource(getItem(position).resId);
            holder1.shareGirdItemTxt.setText(getItem(position).label);
        }

        class ViewHolder extends RecyclerView.ViewHolder{
            ImageView shareGridItemImg;
            TextView shareGirdItemTxt;
            com.fenralia.app.share.view.BadgeView badgeView;
            public ViewHolder( View view) {
                super(view);
                shareGridItemImg = view.findViewById(R.id.shareGridItemImg);
                shareGirdItemTxt = view.findViewById(R.id.shareGirdItemTxt);
                badgeView = new com.fenralia.app.share.view.BadgeView(mContext);
                shareGirdItemTxt.setIncludeFontPadding(false);
            }
        }
    }
    /**
     * Default used by setFit; subclasses return true to make ancestor views fit the system
     * windows.
     */
    protected boolean getFitSystemWindow(){
        return false;
    }
}
