/*
 * Shows volunteer help requests in a pull-to-refresh list that pages in 15 rows at a time. Two
 * popup dropdowns filter the list by status and by type. Picking an entry stores its index in item
 * or itemtype and starts a reload. NeedHelpTask reads those indexes, together with the fetched
 * option lists data and typeList, to build each query. A reload resets mPageIndex to 1 and
 * replaces the rows. Scrolling to the bottom while the footer is attached requests the next page
 * and appends it. The footer must exist before onCreateView runs, so onAttach creates it.
 */
package com.raltetix.news.yulinrb.yanbian;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.yulinrb.R;
import com.raltetix.news.yulinrb.adapter.VolunteerAdapter;
import com.raltetix.news.yulinrb.adapter.WindowAdapter;
import com.raltetix.news.yulinrb.util.ScreenUtils;
import com.raltetix.news.yulinrb.view.MoreFooter;
import com.raltetix.news.yulinrb.view.MyRefreshListView;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnRefreshListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class VolunteerFragment extends Fragment  implements View.OnClickListener {
    private View view;
    private MyRefreshListView lv_volunteer;
    private SharedPreferences settings;
    private String themeColor;
    private View decorView;
    private RelativeLayout first_layout, near_click;
    private TextView linear_item, view_text;
    private ImageView first_im,img_secondth;
    private View layout_all;
    private WindowAdapter adapter;
    /**
     * Status options from the server; index 0 is treated as "no status filter" by NeedHelpTask, so
     * this list stays empty until VolunteerStatuTask succeeds.
     */
    private List<VolunteerStatu.VolunteerStatuBean> data = new ArrayList<>();
    /**
     * Backing list shared with volunteerAdapter; it is only changed in onPostExecute, on the UI
     * thread, and each change is followed by notifyDataSetChanged.
     */
    private List<NeedHelp.Needhelpbean> needhelpbeanList = new ArrayList<>();
    private VolunteerAdapter volunteerAdapter;
    /**
     * Type options, with a placeholder entry of id 0 prepended at index 0 by getVolunteerType.
     */
    private List<VolunteerType> typeList = new ArrayList<>();
    private VolTypeAdapter volTypeAdapter;
    /**
     * One-based page number sent with each request; set in onPreExecute before doInBackground
     * reads it.
     */
    private int mPageIndex = 0;
    /**
     * Holds the latest next-page task so a second one starts only after it has finished.
     */
    private NeedHelpTask mMoreTask;
    private MoreFooter mFooter;
    private LinearLayout layout;
    /**
     * Empty-state view, added as a list header when a reload returns no rows.
     */
    private View noContent;
    /**
     * Selected index into data (status filter); 0 means all statuses.
     */
    private int item = 0;
    /**
     * Selected index into typeList (type filter); 0 means all types.
     */
    private int itemtype = 0;
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_volunteer, container, false);
        settings = getActivity().getSharedPreferences("PrefsFile",0);
        // Falls back to an orange theme color when none has been saved.
        themeColor = settings.getString("ThemeColor", "#e76414");
        decorView = getActivity().getWindow().getDecorView();
        // initView must run first because initContent uses lv_volunteer. The tasks started by
        // initData deliver results on the UI thread only after this method returns, so
        // volunteerAdapter is already set by then.
        initView();
        initData();
        initContent();
        return view;
    }

    private void initView() {
        // Inflated with no parent because it is later attached to the list as a header view.
        noContent = LayoutInflater.from(getActivity()).inflate(R.layout.no_content, null);
        layout = (LinearLayout)noContent.findViewById(R.id.no_content_Llayout);
        first_layout = (RelativeLayout)view.findViewById(R.id.first_layout);
        near_click = (RelativeLayout)view.findViewById(R.id.near_click);
        view.findViewById(R.id.first_layout).setOnClickListener(this);
        view.findViewById(R.id.near_click).setOnClickListener(this);
        lv_volunteer = (MyRefreshListView)view.findViewById(R.id.lv_volunteer);
        view_text = (TextView)view.findViewById(R.id.view_text);
        linear_item = (TextView)view.findViewById(R.id.linear_item);
        layout_all = view.findViewById(R.id.layout_all);
        first_im = (ImageView)view.findViewById(R.id.first_im);
        img_secondth = (ImageView)view.findViewById(R.id.img_secondth);
    }
    /**
     * Starts three loads at once: the status filter, the type filter and the first page of
     * requests. The type list is fetched on a plain thread and added to typeList on the UI
     * thread.
     */
    private void initData(){
        new VolunteerStatuTask().execute();
        new Thread(new Runnable() {
            @Override
            public void run() {
                getVolunteerType();
            }
        }).start();
        new NeedHelpTask(true).execute();
    }
    private void initContent(){
        lv_volunteer.instantLoad(getActivity());
        // Resets the footer and detaches it, so paging stays off until a page with rows re-adds
        // it.
        mFooter.reset();
        lv_volunteer.removeFooterView(mFooter);
        volunteerAdapter = new VolunteerAdapter(getActivity(),needhelpbeanList);
        lv_volunteer.setAdapter(volunteerAdapter);
        lv_volunteer.setOnRefreshHeaderListener(new OnRefreshListener() {
            @Override
            public void onRefresh(boolean... _isRefresh) {
                new NeedHelpTask(true).execute();
            }
        });
        lv_volunteer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // getCount includes header and footer rows, so this is true when the last row
                    // is on screen. A footer is present only after the latest page returned rows.
                    if (view.getLastVisiblePosition() + 1 == view.getAdapter().getCount() && lv_volunteer.getFooterViewsCount() > 0){
                            if (lv_volunteer.getFooterViewsCount() > 0 && (mMoreTask == null || mMoreTask.getStatus() == AsyncTask.Status.FINISHED)) {
                                mMoreTask = new NeedHelpTask(false);
                                mMoreTask.execute();
                            }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        lv_volunteer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), HelpDetailsActivity.class);
                // Row positions are offset by one from the list index. With 15 rows, position 1
                // maps to index 0, position 15 to index 14, and position 0 or 16 is ignored.
                if (position < 1 || position > needhelpbeanList.size()) {
                    return;
                }
                intent.putExtra("VolunteerId",needhelpbeanList.get(position -1).getIdx());
                intent.putExtra("mLinkUrl",needhelpbeanList.get(position -1).getUrl());
                startActivity(intent);
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.first_layout:
                // A new popup and adapter are built on each click. The current selection is
                // restored from item.
                final View popupView1 = getActivity().getLayoutInflater().inflate(R.layout.popupwindow, null);
                ListView lsvMore = (ListView) popupView1.findViewById(R.id.lsvMore);
                adapter = new WindowAdapter(getActivity(), data,themeColor);
                lsvMore.setAdapter(adapter);
                adapter.setSelectItem(item);
                adapter.notifyDataSetInvalidated();
                final PopupWindow window1 = new PopupWindow(popupView1, getActivity().getWindowManager().getDefaultDisplay().getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                window1.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
                window1.setFocusable(true);
                window1.setBackgroundDrawable(new BitmapDrawable());
                // Alpha 1f keeps the window fully opaque. The second argument picks the status
                // header for the arrow animation and theme color.
                backgroundAlpha(1f, 1);
                window1.setOnDismissListener(new VolunteerFragment.poponDismissListener());
                window1.showAsDropDown(first_layout,0,20);
                lsvMore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // item is updated before the task starts, because its doInBackground reads
                        // item to choose the status value.
                        item = position;
                        adapter.setSelectItem(position);
                        adapter.notifyDataSetInvalidated();
                        window1.dismiss();
                        new NeedHelpTask(true).execute();
                        // data.get(position) matches the popup row, since the popup adapter was
                        // built from the same list.
                        view_text.setText(data.get(position).getText());
                        layout_all.setVisibility(View.GONE);
                    }
                });
                break;
            case R.id.near_click:
                final View popupView2 = getActivity().getLayoutInflater().inflate(R.layout.popupwindow, null);
                ListView lsvMore2 = (ListView) popupView2.findViewById(R.id.lsvMore);
                // Same popup flow as the status filter, but backed by typeList and itemtype.
                volTypeAdapter = new VolTypeAdapter(getActivity(), typeList,themeColor);
                lsvMore2.setAdapter(volTypeAdapter);
                volTypeAdapter.setSelectItem(itemtype);
                volTypeAdapter.notifyDataSetInvalidated();
                final PopupWindow window2 = new PopupWindow(popupView2, getActivity().getWindowManager().getDefaultDisplay().getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                window2.setFocusable(true);
                window2.setBackgroundDrawable(new BitmapDrawable());
                backgroundAlpha(1f, 2);
                window2.setOnDismissListener(new VolunteerFragment.poponDismissListener2());
                window2.showAsDropDown(near_click,0,20);
                lsvMore2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Stored before the reload starts so the request uses the chosen type id.
                        itemtype = position;
                        volTypeAdapter.setSelectItem(position);
                        volTypeAdapter.notifyDataSetInvalidated();
                        window2.dismiss();
                        new NeedHelpTask(true).execute();
                        linear_item.setText(typeList.get(position).getName());
                        layout_all.setVisibility(View.GONE);
                    }
                });
                break;
        }
    }

    /**
     * Fetches the status options once. On a null result or a null list, data keeps its previous
     * contents.
     */
    private class VolunteerStatuTask extends AsyncTask<Void,Void,VolunteerStatu>{
        @Override
        protected VolunteerStatu doInBackground(Void... _voids) {
            JSONAccessor mAccessor = new JSONAccessor(getActivity(), 2);
            VolunteerStatu volunteerStatu = mAccessor.execute("https://api.news.example/api/VolunteerActivity/GetVolunteerActivityStatus", null, VolunteerStatu.class);
            return volunteerStatu;
        }

        @Override
        protected void onPostExecute(VolunteerStatu volunteerStatu) {
            super.onPostExecute(volunteerStatu);
            if (volunteerStatu != null && volunteerStatu.getList() != null){
                if (!volunteerStatu.getList().isEmpty()) {
                    Log.e("5555555", "onPostExecute: "+ volunteerStatu.getList().get(0).getText()  );
                }
                data = volunteerStatu.getList();
            }
        }
    }
    /**
     * Runs on a background thread started by initData. It does a blocking request, then hands the
     * result to the UI thread.
     */
    private void getVolunteerType(){
        JSONAccessor accessor = new JSONAccessor(getActivity(), 2);
        TypeList types = accessor.execute("https://web.news.example/api/Article/Classify?Nid=8008&TypeId=23", null, TypeList.class);
        VolunteerType volunteerType = new VolunteerType();
        volunteerType.setId(0);
        volunteerType.setName("全部类型");
        if (types != null) {
            // The placeholder with id 0 goes first so that popup index 0 means no type filter. If
            // the request failed, nothing is added.
            types.add(0,volunteerType);
        }
        if (types != null && types.size() > 0) {
            final TypeList loaded = types;
            // typeList is only mutated on the UI thread, through the fragment's root view, because
            // adapters read it there.
            view.post(new Runnable() {
                @Override
                public void run() {
                    typeList.addAll(loaded);
                }
            });
        }
    }
    /**
     * Loads one page of requests. isFirst true reloads from page 1 and replaces the rows; false
     * fetches the next page and appends it.
     */
    private class NeedHelpTask extends AsyncTask<Void,Void,NeedHelp>{
        private boolean isFirst;
        public NeedHelpTask(boolean isFirst){
            this.isFirst = isFirst;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Example: a reload sets page 1, and two later scroll loads send pages 2 and 3.
            if (isFirst){
                mPageIndex = 1;
            }else{
                mPageIndex+=1;
            }
        }
        @Override
        protected NeedHelp doInBackground(Void... _voids) {
            JSONAccessor mAccessor = new JSONAccessor(getActivity(), 2);
            NeedHelpParam param = new NeedHelpParam();
            param.setPageIndex(mPageIndex);
            param.setPageSize(15);
            param.setNid("8008");
            // Filter index 0 maps to status -1 and type id 0, which mean no filter. Any other
            // index sends the value or id of the selected entry.
            if ( item == 0 ){
                param.setStatus(-1);
            }
            else{
                param.setStatus(data.get(item).getValue());
            }
            if (itemtype == 0){
                param.setClassifyId(0);
            }else{
                param.setClassifyId(typeList.get(itemtype).getId());
            }
            NeedHelp needHelp = mAccessor.execute("https://api.news.example/api/VolunteerActivity/GetVolunteerActivityList", param, NeedHelp.class);
            return needHelp;
        }

        @Override
        protected void onPostExecute(NeedHelp needHelp) {
            super.onPostExecute(needHelp);
            // A reload clears the old rows and removes any empty-state header before the new
            // result is applied, so the header is never added twice.
            if (isFirst){
                needhelpbeanList.clear();
                lv_volunteer.onRefreshHeaderComplete();
                if (noContent != null) {
                    lv_volunteer.removeHeaderView(noContent);
                }
            }
            // On a null result no rows are added. After a reload the list stays empty, and the
            // footer is left as it was.
            if (needHelp!= null) {
                if (needHelp.getData().getData().size() > 0) {
                    // A non-empty page hides the empty-state layout, ensures exactly one footer,
                    // and appends the rows.
                    layout.setVisibility(View.GONE);
                    if (lv_volunteer.getFooterViewsCount() == 0) {
                        lv_volunteer.addFooterView(mFooter);
                    }
                    needhelpbeanList.addAll(needHelp.getData().getData());
                    mFooter.reset();
                }
                else{
                    if(isFirst && getActivity() != null){
                        // The empty-state view is sized to the full screen width and two thirds of
                        // the screen height; for example, a 1920-pixel-high screen gives 1280. It
                        // is shown only on a reload.
                        layout.setLayoutParams(new RelativeLayout.LayoutParams(ScreenUtils.getScreenW(getActivity()), ScreenUtils.getScreenH(getActivity()) * 2 / 3));
                        lv_volunteer.addHeaderView(noContent);
                        layout.setVisibility(View.VISIBLE);
                    }
                    // Detaching the footer stops the scroll listener from requesting further
                    // pages.
                    lv_volunteer.removeFooterView(mFooter);
                }
            }
            volunteerAdapter.notifyDataSetChanged();
            // Also called on the reload path above. This call ends the refresh header for
            // next-page loads too.
            lv_volunteer.onRefreshHeaderComplete();
        }
    }
    /**
     * Sets the window alpha, shows the layout_all overlay, and turns the chosen header's arrow
     * from 180 to 360 degrees over 500 ms. fillAfter keeps the final angle. i is 1 for the status
     * header and 2 for the type header; any other value only sets alpha and the overlay.
     */
    public void backgroundAlpha(float bgAlpha, int i) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
        layout_all.setVisibility(View.VISIBLE);
        RotateAnimation rotate = new RotateAnimation(180f, 360f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(500);
        rotate.setFillAfter(true);
        if (i == 1) {
            first_im.startAnimation(rotate);
            view_text.setTextColor(Color.parseColor(themeColor));
            first_im.setImageResource(R.drawable.icon_triangle_selected);
        } else if (i == 2) {
            img_secondth.startAnimation(rotate);
            linear_item.setTextColor(Color.parseColor(themeColor));
            img_secondth.setImageResource(R.drawable.icon_triangle_selected);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Created here because onAttach runs before onCreateView, and initContent and NeedHelpTask
        // expect mFooter to be non-null.
        mFooter = new MoreFooter(getActivity());
        super.onAttach(activity);
        Log.d("hhh", "onAttach");
    }

    /**
     * Runs on every dismissal of the status popup, including after a selection. It hides the
     * overlay, resets the text color, and turns the arrow back to its unselected icon.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            layout_all.setVisibility(View.GONE);
            view_text.setTextColor(Color.BLACK);
            RotateAnimation rotate = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(500);
            rotate.setFillAfter(true);
            first_im.startAnimation(rotate);
            first_im.setImageResource(R.drawable.icon_triangle_unselected);
        }
    }class poponDismissListener2 implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            layout_all.setVisibility(View.GONE);
            linear_item.setTextColor(Color.BLACK);
            RotateAnimation rotate = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(500);
            rotate.setFillAfter(true);
            img_secondth.startAnimation(rotate);
            img_secondth.setImageResource(R.drawable.icon_triangle_unselected);
        }
    }

    // Switches to sticky immersive mode when the device shows a navigation bar.
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void init() {
        // Hides the status and navigation bars and lays content out beneath them. The sticky flag
        // lets the bars reappear briefly on swipe and then hide again.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        if (Build.VERSION.SDK_INT >= 19 && checkDeviceHasNavigationBar()) {
            decorView.setSystemUiVisibility(uiOptions);
        }
    }
    /**
     * 检查是否存在虚拟按键栏
     */
    public boolean checkDeviceHasNavigationBar() {
        boolean hasNavigationBar = false;
        Resources rs = getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;

    }
}
