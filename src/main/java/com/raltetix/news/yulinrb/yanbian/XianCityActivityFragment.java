/*
 * Shows one merchant subject, its description and banner image, above a grid of its products
 * fetched 15 at a time from a JSON endpoint for the subject Idx. newInstance stores the title and
 * Idx in the arguments bundle; onCreateView reads them, init binds views, findView attaches
 * listeners and the adapter, and updateList starts the first page. A scroll listener starts the
 * next page whenever the grid is scrolled to its end and no load is running. Every GerXianCityTask
 * shares mPageIndex and appends into xian_city_girdview, which XianCityAdapter reads directly.
 */
package com.raltetix.news.yulinrb.yanbian;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.yulinrb.R;
import com.raltetix.news.yulinrb.page.BaseFragment;
import com.raltetix.news.yulinrb.tcact.DianPuUrlActivity;
import com.raltetix.news.yulinrb.tcparam.TeSmailResult;
import com.raltetix.news.yulinrb.tcparam.TeSmailparam;
import com.raltetix.news.yulinrb.yintan.view.GridViewForScroll;
import com.bumptech.glide.Glide;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.util.LogHelper;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class XianCityActivityFragment extends BaseFragment {
    public static final String TAG2 =
            "XianCityActivity";
    protected static final String TAG = null;
    /**
     * Android re-creates fragments through a public no-argument constructor, which is why the
     * title and Idx travel in arguments rather than constructor parameters.
     */
    public XianCityActivityFragment(){}
    private FrameLayout titleBg;
    private String themeColor;
    private SharedPreferences settings;
    private GridViewForScroll xian_ceng_girdview;
    /**
     * Product rows for the grid; tasks only append to it and the adapter reads it by index.
     */
    private List<TeSmailResult.Data.tesmailgirdview> xian_city_girdview =new ArrayList<>();
    private ImageView xiancity_back;
    private XianCityAdapter xiancAdapter;
    private View view;
    private ImageView imageshow;
    private TextView destext;
    /**
     * Count of pages already requested; a first-page task sets it to 0 and each request raises it
     * by one.
     */
    private int mPageIndex;
    private GerXianCityTask getfeedbacktask;
    private String qTitle;
    private int Idx;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings=  getActivity().getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        // Falls back to "#e76414" when no theme is saved; init passes the value to
        // Color.parseColor, which throws on a string it cannot parse.
        themeColor = settings.getString("ThemeColor","#e76414");
    }

    public static XianCityActivityFragment newInstance(String Title,int Idx){
        XianCityActivityFragment fragment =new XianCityActivityFragment();
        Bundle data =new Bundle();
        data.putString("qTitle",Title);
        data.putInt("Idx",Idx);
        // Arguments survive fragment re-creation, so values placed here are still there when
        // onCreateView runs again.
        fragment.setArguments(data);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_xian_city,container,false);
        // Arguments are read before init so qTitle is set when the title bar text is applied.
        if (getArguments() !=null){
            qTitle =getArguments().getString("qTitle");
            Idx= getArguments().getInt("Idx");
        }
        // Order matters: init finds the views that findView attaches listeners and the adapter to,
        // and the adapter is set before updateList starts the first load.
        init();
        findView();
        updateList();
        xian_ceng_girdview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Loads another page when scrolling stops with the last grid item visible and the
            // previous task is not in the RUNNING state.
            if (scrollState == SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() + 1 == view.getAdapter()
                        .getCount()&&!getLoadCondition()){
                    getfeedbacktask =  new  GerXianCityTask(false);
                    getfeedbacktask.execute();
                    LogHelper.d(TAG, view.getLastVisiblePosition() + ">>");
                }
            }
            // True only while a task is actually RUNNING, which prevents a second concurrent page
            // request from the same scroll position.
            private boolean getLoadCondition() {
                return getfeedbacktask != null && getfeedbacktask.getStatus() == AsyncTask.Status.RUNNING;
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        return view;
    }

    protected void updateList() {
        getfeedbacktask = new GerXianCityTask(true);
        getfeedbacktask.execute();
    }

    private void findView() {
        // The back arrow closes the whole host activity, not just this fragment.
        xiancity_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    getActivity().finish();
            }
        });

        xian_ceng_girdview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the tapped product through the adapter and forwards its id as a string,
                // plus its link, image and title, to the store page.
                TeSmailResult.Data.tesmailgirdview gridviewdate =
                        (TeSmailResult.Data.tesmailgirdview) parent.getItemAtPosition(position);
                String Url = gridviewdate.getUrl();
                String Image = gridviewdate.getImage();
                String Title =gridviewdate.getTitle();
                Intent itens =new Intent(getActivity(), DianPuUrlActivity.class);
                itens.putExtra("GoodsID",String.valueOf(gridviewdate.getProductId()));
                itens.putExtra("INTENT_LINK_URL",Url);
                itens.putExtra("Image",Image);
                itens.putExtra("Title",Title);
                startActivity(itens);
            }
        });
        xiancAdapter =new XianCityAdapter();
        xian_ceng_girdview.setAdapter(xiancAdapter);

    }

    private void init() {
        titleBg =(FrameLayout)view.findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        // The title bar gets the theme colour but is then hidden; only its text is still set in
        // init.
        titleBg.setVisibility(View.GONE);
        TextView titlebar =(TextView)view.findViewById(R.id.title_text);
        if (qTitle!=null){
            titlebar.setText(qTitle);
        }
        xiancity_back =(ImageView)view.findViewById(R.id.xian_back);
        xian_ceng_girdview =(GridViewForScroll)view.findViewById(R.id.xian_city_gridview);
        imageshow =(ImageView)view. findViewById(R.id.image_show);
        destext =(TextView)view.findViewById(R.id.descript);

    }

    /**
     * Loads one page of the subject and its products; the URL parameter type is declared but
     * execute is called with no arguments.
     */
    private class GerXianCityTask extends AsyncTask<URL,Void,TeSmailResult > {
        private  boolean first;

        /**
         * The reset happens in the constructor on the calling thread, so a first-page task starts
         * from 0 before its background work begins.
         */
        public GerXianCityTask(boolean b) {
            this.first =b;
            if (first){
                mPageIndex=0;
            }
        }

        @Override
        protected TeSmailResult doInBackground(URL... urls) {
            JSONAccessor  mJsonAccessor = new JSONAccessor(getActivity(),
                    2);
            TeSmailparam param = new TeSmailparam();
            param.setNewsPaperCodeIdx(Long.parseLong("8008"));
            // The page sent is one past the counter and the counter is then advanced: with 0 the
            // request asks for page 1 and leaves it at 1, so the next task asks for page 2. The
            // counter moves before the reply arrives, so it tracks pages requested rather than
            // pages received.
            param.setPage(mPageIndex + 1);
            param.setPageSize(15);
            param.setSubId(Idx);
            mPageIndex = mPageIndex + 1;

            TeSmailResult resultArr = mJsonAccessor.execute("https://cms.newsapp.example/api/Merchant/GetSujectsDatail",
                    param, TeSmailResult.class);
            return resultArr;
        }

        @Override
        protected void onPostExecute(TeSmailResult result) {
            super.onPostExecute(result);
            // A detached fragment has no activity, so the result is dropped rather than updating
            // views or starting image loads.
            if (getActivity() == null) {
                return;
            }
            // Only a non-null result with code 0 updates the screen; any other result leaves the
            // current content untouched.
            if (result != null&&result.getCode()==0){
                TeSmailResult.Data.Subject ject =result.getData().getSubject();
                if (ject != null ){
                    String Image =ject.getSubImage();
                    String Detail =ject.getDetail();


                    // The description view is made visible only for a non-empty detail, otherwise
                    // it keeps whatever visibility the layout gave it.
                    if (Detail !=null&& Detail.length()>0){
                        destext.setVisibility(View.VISIBLE);
                        destext.setText(Detail);
                    }
                    if (Image!=null &&Image.contains(("http"))) {
                        Glide.with(getActivity())
                                .load(ject.getSubImage())
                                .crossFade()
                                .into(imageshow);
                    } else {
                        Glide.with(getActivity())
                                .load(ject.getSubImage())
                                .crossFade()
                                .into(imageshow);
                    }
                }

                // Products are appended, never replaced, so each page grows the grid; an empty
                // page adds nothing and triggers no redraw.
                if (result != null && result.getData().getSubjectProducts().size() > 0) {
                    xian_city_girdview.addAll(result.getData().getSubjectProducts());
                    xiancAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Draws the grid straight from xian_city_girdview; the item id is the product id, not the
     * position.
     */
    public class XianCityAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return xian_city_girdview.size();
        }

        @Override
        public TeSmailResult.Data.tesmailgirdview getItem(int position) {
            return xian_city_girdview.get(position);
        }

        @Override
        public long getItemId(int position) {
            return xian_city_girdview.get(position).getProductId();
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder ;
            // Inflates a cell only when no recycled view is offered and caches its child views in
            // the tag, so recycled cells skip the findViewById calls.
            if (convertView ==null){
                viewHolder =new ViewHolder();
                convertView =getActivity().getLayoutInflater().inflate(R.layout.xian_girdview,parent,false);
                viewHolder.xian_imag =(ImageView)convertView.findViewById(R.id.xian_image);
                viewHolder.name =(TextView)convertView.findViewById(R.id.xian_name);
                viewHolder.xianjia =(TextView)convertView.findViewById(R.id.xian_xianprise);
                viewHolder.yuanjia =(TextView)convertView.findViewById(R.id.xian_yuanprise);
                viewHolder.salenum =(TextView)convertView.findViewById(R.id.xian_souchu);
                convertView.setTag(viewHolder);
            }else {
                viewHolder =(ViewHolder)convertView.getTag();
            }
            TeSmailResult.Data.tesmailgirdview  data=    xian_city_girdview.get(position);
            viewHolder.name.setText(data.getTitle());
            // Current price is shown in red with a yuan sign; the original price is struck through
            // by setting the strike-through and anti-alias paint flags, which replaces the paint's
            // other flags.
            viewHolder.xianjia.setText("￥"+data.getPresentPrice());
            viewHolder.xianjia.setTextColor(getResources().getColor(R.color.red_comment));
            viewHolder.yuanjia.setText("￥"+data.getOriginalPrice());
            viewHolder.yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // Every cell shows the same fixed label text in red rather than a per-product sales
            // figure.
            viewHolder.salenum.setText("热销");
            viewHolder.salenum.setTextColor(getResources().getColor(R.color.red_comment));
            if (data.getImage()!=null && data.getImage().contains("http://")) {
                Glide.with(getActivity())
                        .load(data.getImage())
                        .crossFade()
                        .into(viewHolder.xian_imag);
            } else {
                Glide.with(getActivity())
                        .load(data.getImage())
                        .crossFade()
                        .into(viewHolder.xian_imag);
            }
            return convertView;
        }

        public class ViewHolder {
             ImageView xian_imag;
             TextView name;
             TextView xianjia;
             TextView salenum;
             TextView yuanjia;
        }
    }
}
