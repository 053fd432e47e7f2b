/*
 * Builds a vertical share panel with a header row (text, a network image, or nothing) above a grid
 * of share targets. Callers configure it with the chained setters and then call build(), which
 * posts a 200 ms task that adds the header content and the grid. Setters only affect the views if
 * they are called before that task runs. Touches on the grid are hit-tested on ACTION_UP and
 * routed through onItemClick, which gives the position and the matching ShareGridItem to the
 * registered ItemClickInfoListener.
 */
package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenralia.app.assembly.views.NetImageViewX;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.share.model.ShareGridItem;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.List;

public class ShareComponent extends LinearLayout implements AdapterView.OnItemClickListener{

    /**
     * Header kinds read by the switch in addTopContent; mTopType starts as TOP_TYPE_NONE, so no
     * header appears unless setTopType is called.
     */
    public static final int TOP_TYPE_TEXT = 1;
    public static final int TOP_TYPE_IMAGE = 2;
    public static final int TOP_TYPE_NONE = 3;

    /**
     * Header alignments applied to llcontainer's gravity; any other value leaves the container's
     * gravity as it was.
     */
    public static final int TOP_LOCATION_CENTER = 1;
    public static final int TOP_LOCATION_LEFT = 2;

    private String TAG = getClass().getSimpleName();
    private Context mContext;
    private View sharePlatforms;
    /**
     * Default header text, shown only when the top type is TOP_TYPE_TEXT; setTargetText replaces
     * it.
     */
    private String mShareTarget = "- 分享到 -";
    private int mHeadTextColor = Color.BLACK;
    /**
     * The 28 here is overwritten with 16 in init. The value goes to TextView.setTextSize(float),
     * which reads it as scaled pixels (sp).
     */
    private float mHeadTextSize = 28;
    private GridView shareGrid;
    private GridAdaptor adaptor;
    /**
     * Column count given to the grid in addBottom.
     */
    private int defaultCloums = 5;
    private int mTopType = TOP_TYPE_NONE;
    private int mTopLocation = TOP_LOCATION_CENTER;
    private ItemClickInfoListener itemClickInfoListener;
    private LinearLayout llcontainer;
    /**
     * An empty URL makes addHeadImage add nothing, so TOP_TYPE_IMAGE needs setTargetImageUrl
     * first.
     */
    private String mImageUrl = "";
    private TextView tv_top;

    public ShareComponent(Context context) {
        super(context);
        init(context,null,0,0 );
    }

    public ShareComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public ShareComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every constructor ends here, and attrs and the style ids are not read. The adapter is
     * created now so setShareGridAdaptorData can store items before build(). The header container
     * is added as the first child so it stays above the grid, which is appended later. The 20
     * vertical padding is in raw pixels, not dp.
     */
    private void init(Context context, AttributeSet attrs, int attribute_id, int defStyleRes) {
        this.mContext = context;
        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundColor(Color.TRANSPARENT);
        this.setPadding(0,20,0,20);
        mHeadTextSize =16;
        adaptor = new GridAdaptor();
        addTopContainer();
    }

    /**
     * Holds the header view: 15 dp horizontal padding and 10 dp top and bottom margins, converted
     * with dpToPx for the current density.
     */
    private void addTopContainer() {
        llcontainer = new LinearLayout(mContext);
        llcontainer.setPadding(dpToPx(15, mContext),0,dpToPx(15, mContext),0);
        LinearLayout.LayoutParams linearLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        linearLayoutParams.topMargin = dpToPx(10, mContext);
        linearLayoutParams.bottomMargin = dpToPx(10, mContext);
        llcontainer.setLayoutParams(linearLayoutParams);
        addView(llcontainer);
    }

    /**
     * Sets the alignment first, so the header view added next lands with the right gravity. The
     * TOP_TYPE_IMAGE case continues into the empty TOP_TYPE_NONE case, which adds nothing more.
     * TOP_TYPE_NONE or an unknown type adds no header.
     */
    public void addTopContent(){
        if(llcontainer!=null){
            if (mTopLocation == TOP_LOCATION_CENTER){
                llcontainer.setGravity(Gravity.CENTER_HORIZONTAL);
            }else if(mTopLocation== TOP_LOCATION_LEFT){
                llcontainer.setGravity(Gravity.LEFT);
            }
        }
        switch (mTopType){
            case TOP_TYPE_TEXT:
                addHeadText();
                break;
            case TOP_TYPE_IMAGE:
                addHeadImage();
            case TOP_TYPE_NONE:

        }
    }


    /**
     * Rounds to the nearest pixel for positive input; for example, 15 dp at density 2.75 gives
     * 41.25 + 0.5 = 41.75, truncated to 41.
     */
    public int dpToPx(float dp, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Inverse of dpToPx with the same rounding; for example, 42 px at density 2.75 gives 15.27 +
     * 0.5, truncated to 15.
     */
    public int px2DP(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Measurement is left to LinearLayout; this override only logs the resulting size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        Log.i(TAG, "onMeasure : measuredWidth "+measuredWidth+" measuredHeight : "+measuredHeight);

    }

    /**
     * Checks the type again so a direct call still respects mTopType. Each call adds a new
     * TextView, and tv_top refers to the latest one.
     */
    private void addHeadText() {
        if(llcontainer == null)return;
        if(mTopType!= TOP_TYPE_TEXT){
            return;
        }
        tv_top = new TextView(mContext);
        tv_top.setIncludeFontPadding(false);
        tv_top.setTextColor(mHeadTextColor);
        tv_top.setText(mShareTarget);
        tv_top.setTextSize(mHeadTextSize);
        TextPaint paint = tv_top.getPaint();
        llcontainer.addView(tv_top);
    }

    /**
     * The image spans the container width, and its height is the dimen43 resource already
     * converted to pixels. It shows a gray default until load() finishes.
     */
    private void addHeadImage() {
        if(llcontainer == null) return;
        if(TextUtils.isEmpty(mImageUrl)) return;
        NetImageViewX netImageViewX = new NetImageViewX(mContext);
        float dimension = mContext.getResources().getDimension(R.dimen.dimen43);
        netImageViewX.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)dimension));
        netImageViewX.defaultBackGroundColor= Color.GRAY;
        netImageViewX.setDefaultRes();
        netImageViewX.load(mImageUrl);
        llcontainer.addView(netImageViewX);
    }

    /**
     * Each setter returns this for chaining and only stores the value; the views read it when the
     * delayed task from build() runs.
     */
    public ShareComponent setTargetText(String text){
        this.mShareTarget = text;
        return this;
    }
    public ShareComponent setTopType(int topType){
        mTopType = topType;
        return this;
    }
    public ShareComponent setTopLocation(int head_location){
        mTopLocation = head_location;
        return this;
    }

    public ShareComponent setTargetTextSize(int textSize){
        mHeadTextSize = textSize;
        return this;
    }

    /**
     * Inflates the grid layout and fills it from the adapter. When the adapter is empty it returns
     * before adding anything, so the panel then has only the header.
     */
    private void addBottom() {
        //分享平台列表
        sharePlatforms = LayoutInflater.from(mContext).inflate(R.layout.detailcomponent_gridstyle_share, null);
        sharePlatforms.setBackgroundColor(Color.TRANSPARENT);
        sharePlatforms .setPadding(0,0,0,0);
        float columnwidth = getResources().getDimension(R.dimen.sharegrid_columnwidth);
        float columntxt_pdtop = getResources().getDimension(R.dimen.sharegrid_columntxt_pdtop);
        // getCount returns 0 if setShareGridAdaptorData was never called, because
        // gridItemList starts as null.
        int datacount = adaptor.getCount();
        if (datacount == 0)
            return;
        // Integer division, so 7 items over 5 columns gives 1.
        int rows = datacount / defaultCloums;
        int bottompadding = dpToPx(5, mContext);
        shareGrid = (GridView) sharePlatforms.findViewById(R.id.shareGrid);
        shareGrid.setBackgroundColor(Color.TRANSPARENT);
        shareGrid.setNumColumns(defaultCloums);
        shareGrid.setAdapter(adaptor);
        shareGrid.setFocusable(false);
        // Hands touches on the wrapper back to its own onTouchEvent.
        sharePlatforms.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return sharePlatforms.onTouchEvent(event);
            }
        });
        // Item clicks are resolved by hit-testing the grid's children on ACTION_UP
        shareGrid.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Child bounds and event coordinates are both relative to the grid, so they can be
                // compared directly. The index i counts attached children, so it equals the
                // adapter position only while item 0 is the first visible child. It is passed as
                // both position and id.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    for (int i = 0; i < shareGrid.getChildCount(); i++) {
                        View view = shareGrid.getChildAt(i);
                        Rect rect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                        if (rect.contains((int) event.getX(), (int) event.getY())) {
                            onItemClick(shareGrid, view, i, i);

                            // Returning false leaves the event to the GridView's normal handling
                            // after the click is reported.
                            return false;
                        }
                    }
                }
                return false;

            }
        });
        // Appended after llcontainer, so the grid sits below the header.
        addView(sharePlatforms, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public ShareComponent setTargetImageUrl(String url){
        this.mImageUrl = url;
        return this;
    }
    /**
     * Returns before any header or grid view exists; they appear once the delayed task runs.
     */
    public ShareComponent build(){

       lazyAdd();

        return this;
    }

    /**
     * postDelayed runs the task on the UI thread after 200 ms. Each call to build() schedules
     * another run, which adds another header view and another grid.
     */
    private void lazyAdd() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                addTopContent();
                addBottom();
            }
        },200);
    }

    /**
     * Stores the caller's list reference without notifying the adapter, so it must be set before
     * the delayed task reads getCount.
     */
    public ShareComponent setShareGridAdaptorData(List<ShareGridItem> items) {
        if(adaptor!=null) {
            adaptor.gridItemList = items;
        }
        return this;
    }

    /**
     * Caches the cell's views on convertView's tag so recycled cells skip findViewById.
     */
    class ViewHolder {
        ImageView shareGridItemImg;
        TextView shareGirdItemTxt;
        com.fenralia.app.share.view.BadgeView badgeView;
    }
    /**
     * Reads gridItemList directly; null counts as empty.
     */
    protected class GridAdaptor extends BaseAdapter {
        public List<ShareGridItem> gridItemList = null;

        @Override
        public int getCount() {

            return gridItemList == null ? 0 : gridItemList.size();
        }

        @Override
        public ShareGridItem getItem(int position) {
            return gridItemList == null ? null : gridItemList.get(position);
        }

        /**
         * Every id is 0; clicks identify items by position instead.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Inflates a cell only when there is no recycled view; otherwise it reuses the holder from
         * the tag. Then it binds the icon resource and label for the position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.sharegrid_itemmodule, null);
                holder = new ViewHolder();
                holder.shareGridItemImg = convertView.findViewById(R.id.shareGridItemImg);
                holder.shareGirdItemTxt = convertView.findViewById(R.id.shareGirdItemTxt);
                holder.badgeView = new com.fenralia.app.share.view.BadgeView(mContext);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.shareGridItemImg.setImageResource(getItem(position).resId);
            holder.shareGirdItemTxt.setIncludeFontPadding(false);
            holder.shareGirdItemTxt.setText(getItem(position).label);
            return convertView;
        }
    }
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface AdapterViewItemClicked {
    }
    /**
     * Looks the item up by position in the adapter's list and passes it to the listener with the
     * click details. Nothing is reported when no listener is set.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        if (itemClickInfoListener != null) {
            if (adaptor != null)
                itemClickInfoListener.onItemClicked(parent, view, position, id, adaptor.gridItemList.get(position));
        }
        NBSActionInstrumentation.onItemClickExit();
    }

    /**
     * Works like AdapterView.OnItemClickListener, with the clicked ShareGridItem added as the last
     * argument.
     */
    public interface ItemClickInfoListener {
        /**
         * Callback method to be invoked when an item in this AdapterView has
         * been clicked.
         * <p>
         * Implementers can call getItemAtPosition(position) if they need to access
         * the data associated with the selected item.
         *
         * @param parent The AdapterView where the click happened.
         * @param view The view within the AdapterView that was clicked (this
         *            will be a view provided by the adapter)
         * @param position The position of the view in the adapter.
         * @param id The row id of the item that was clicked.
         */
        void onItemClicked(AdapterView<?> parent, View view, int position, long id, ShareGridItem item);
    }

    /**
     * Replaces any previous listener; pass null to stop reporting clicks.
     */
    public ShareComponent setOnItemClickInfoListener(ItemClickInfoListener itemClickInfoListener) {
        this.itemClickInfoListener = itemClickInfoListener;
        return this;
    }
}
