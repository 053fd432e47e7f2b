/*
 * Shows a share dialog that fills the window and lists share targets from a ShareGridItem list in
 * a RecyclerView. Targets appear as a horizontal row in landscape and as a five-column grid
 * otherwise. The constructor inflates the layout, clears fitsSystemWindows on its ancestors, and
 * wires the grid adapter, outside-touch dismissal and the cancel button; onCreate then stretches
 * the window and makes the status bar see-through. Data arrives through setShareGridAdaptorData,
 * and show(Activity) picks the layout manager and item width for the current orientation before
 * showing. A tap on an item goes from the adapter's click listener to onItemClick, which may
 * dismiss first and then calls the listener set by setShareGirdListener.
 */
package com.fenralia.app.share.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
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

public class SharePopGridWindow extends Dialog implements AdapterView.OnItemClickListener
{

    /**
     * When true, an item tap closes the dialog before the listener hears of it.
     */
    public boolean clickDismiss = true;
    public RecyclerView shareGrid;
    public GridAdaptor adaptor;

    public TextView cancel;
    public View contentView;
    public AdapterView.OnItemClickListener listener;
    private Context mContext;




    public SharePopGridWindow(Context context)
    {
        this(context, R.style.AppfacShareProgressDialogStyle);
    }

    /**
     * Order matters here: setContentView gives the inflated view its parents, which setFit then
     * walks, and the views looked up below exist only after inflation.
     */
    public SharePopGridWindow(Context context, int themeResId)
    {
        super(context, themeResId);
        mContext = context;
        contentView = LayoutInflater.from(context).inflate(getResLayoutId(), null);
        setContentView(contentView);
        setFit(contentView);
        shareGrid = (RecyclerView) contentView.findViewById(R.id.shareGrid);

        adaptor = new GridAdaptor();
        shareGrid.setAdapter(adaptor);
        // Runs the content view's own touch handling, then dismisses on any touch event that
        // reaches it, so a touch on space not taken by the grid or the cancel button closes the
        // dialog; the handler's result is returned unchanged.
        contentView.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean r = contentView.onTouchEvent(event);
                dismiss();
                return r;
            }
        });
        cancel = (TextView) contentView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // cancel() rather than dismiss(), so a cancel listener set on the dialog also
                // runs.
                cancel();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The window is stretched to MATCH_PARENT both ways so the content view, and with it the
        // touch-to-dismiss area, covers the whole screen.
        if (getWindow() != null && getWindow().getAttributes() != null)
        {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width  =ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height =  ViewGroup.LayoutParams.MATCH_PARENT ;
            getWindow().setAttributes(lp);
            setTranslucentStatus();
        }

    }

    protected void setTranslucentStatus() {
        // 5.0以上机型的处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // setStatusBarColor only takes effect with this flag set; the transparent colour lets
            // the dialog content show behind the status bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Walks up from the view's parent to the last view below the window's decor view, setting
     * fitsSystemWindows on each ancestor to getFitSystemWindow(); the view passed in is left as
     * is. It relies on the view already being inside the window.
     */
    protected void setFit(View view) {
        Window window = getWindow();
        View parent = null;
        View view1 = view;
        while(window.getDecorView() != (parent = (View) view1.getParent())){
            view1 = parent;
            view1.setFitsSystemWindows(getFitSystemWindow());
        }
    }

    /**
     * Subclasses can return true to let those ancestors pad for system bars.
     */
    protected boolean getFitSystemWindow() {
        return false;
    }

    /**
     * Overridable; any layout returned here needs views with the ids shareGrid and cancel, which
     * the constructor looks up.
     */
    public int getResLayoutId()
    {
        return R.layout.layout_gridstyle_sharewin;
    }


    public void setShareGirdListener(AdapterView.OnItemClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // Dismissal happens before the listener is called.
        if (clickDismiss)
            dismiss();
        if (listener != null)
            listener.onItemClick(parent, view, position, id);
        NBSActionInstrumentation.onItemClickExit();
    }

    public void show(Activity activity){
        // Detaching the adapter drops the existing item views, so once it is reattached
        // onCreateViewHolder builds them again with the islandScape value set below.
        shareGrid.setAdapter(null);
        if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){//横屏
            adaptor.islandScape = true;
            shareGrid.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false));
        }else{
            adaptor.islandScape = false;
            shareGrid.setLayoutManager(new GridLayoutManager(mContext,5,GridLayoutManager.VERTICAL,false));
            // In portrait, the cancel button's bottom margin is set to the navigation bar height
            // so it sits above that bar; nothing here sets it back on later calls.
            if (ShareGridDataUtil.isNavigationBarExist(activity)){
                int height = ImmersionBar.getNavigationBarHeight(activity);
                MarginLayoutParams marginLayoutParams  = (MarginLayoutParams)cancel.getLayoutParams();
                marginLayoutParams.bottomMargin = height;
                cancel.setLayoutParams(marginLayoutParams);
            }
        }
        shareGrid.setAdapter(adaptor);
        super.show();
    }

    /**
     * Adapter over gridItemList; islandScape decides item width at creation time, so a change only
     * affects holders made after it.
     */
    protected class GridAdaptor extends RecyclerView.Adapter {
        public List<ShareGridItem> gridItemList = null;
        public boolean islandScape = false;

        @Override
        public int getItemCount() {
            // A null list shows an empty grid, e.g. before setShareGridAdaptorData is called.
            return gridItemList == null ? 0 : gridItemList.size();
        }

        public ShareGridItem getItem(int position) {
            return gridItemList == null ? null : gridItemList.get(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with a null parent drops the item layout's own root layout params.
            ViewHolder v = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.sharegrid_itemmodule, null));
            v.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    try {
                        // Reads the position saved by onBindViewHolder; getItemId gives the
                        // adapter's default id, as stable ids are not set up here, and parent is
                        // passed as null. A missing tag makes the unboxing throw, which is caught
                        // and printed, so the tap is ignored.
                        Integer idx = (Integer) view.getTag(R.id.share_item_rcy);
                        SharePopGridWindow.this.onItemClick(null,view,idx,getItemId(idx));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            if (islandScape){
                // Landscape items get a fixed width from dimen_70 so they line up in the
                // horizontal row.
                LinearLayout.LayoutParams param =
                        new LinearLayout.LayoutParams(parent.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_70),ViewGroup.LayoutParams.WRAP_CONTENT);
                v.itemView.setLayoutParams(param);
            }
            return v;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ViewHolder h = (ViewHolder) holder;
            // The tag is refreshed on every bind, so a recycled view reports the position it was
            // last bound to.
            holder.itemView.setTag(R.id.share_item_rcy, Integer.valueOf(position));
            // getItem is null only for a null list, but then the item count is 0 and no bind
            // happens.
            h.shareGridItemImg.setImageResource(getItem(position).resId);
            h.shareGirdItemTxt.setText(getItem(position).label);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView shareGridItemImg;
            TextView shareGirdItemTxt;
            BadgeView badgeView;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                shareGridItemImg = itemView.findViewById(R.id.shareGridItemImg);
                shareGirdItemTxt = itemView.findViewById(R.id.shareGirdItemTxt);
                badgeView = new BadgeView(mContext);
            }
        }

    }

    public void setShareGridAdaptorData(List<ShareGridItem> gridItemList) {
        // The adapter keeps the caller's list itself, and notifyDataSetChanged redraws every item.
        adaptor.gridItemList = gridItemList;
        adaptor.notifyDataSetChanged();
    }


}
