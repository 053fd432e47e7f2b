/*
 * Lets the user choose episodes of a drama and a video quality, then queues them in the
 * DownloadManagers service. onCreate takes the episode list from MathTool's static holder, clears
 * that holder, and asks the drama-info endpoint for the first episode's quality options. onResume
 * rebuilds mHaveDown from the download database and binds the service, and onPause unbinds it. In
 * the grid, episodes already queued or finished are marked by comparing articleid+catalogid with
 * DownLoad ids. Tapping an episode toggles its isChoce flag, and the bottom bar queues the chosen
 * episodes and opens the downloading list.
 */
package com.fenralia.app.newsmodule.drama;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.assembly.views.SelectRate;
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.UserDownloadIngActivity;
import com.fenralia.app.newsmodule.model.DownLoad;
import com.fenralia.app.newsmodule.model.OnDownloadProcessListener;
import com.fenralia.app.newsmodule.service.DownloadManagers;
import com.fenralia.app.newsmodule.utils.DownloadDB;
import com.fenralia.app.newsmodule.utils.MathTool;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.reslib.util.HTTPClient;
import com.fenralia.app.reslib.util.RequestParamsX;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;

import org.json.JSONArray;

public class DramaDownloadActivity extends BaseBackActivity4NoDetail implements View.OnClickListener {

    /**
     * Episodes shown in the grid, where isChoce marks the ones chosen for caching.
     */
    public ArrayList<DramaHelper.DramaRelatedInfos> mPositiveInfos=new ArrayList<DramaHelper.DramaRelatedInfos>();
    GridView mDownLoadList;
    DownloadDB mDownloadDB;
    /**
     * Downloads that are in progress or complete; checkIsDownload searches it, and it is rebuilt
     * in onResume and after queuing.
     */
    ArrayList<DownLoad> mHaveDown;
    TextView tx_begin_catch;
    /**
     * Number of chosen episodes, shown on the start button by setSelectCount.
     */
    int selectCount=0;
    /**
     * Index into mSelectRate.mData picked by the user, or 0 when there is no video source; it is
     * stored as a string on each queued DownLoad.
     */
    int selectRate=0;
    SelectRate mSelectRate;
    TextView tx_selectrate;
    PositiveAdapter mPositiveAdapter;
    LinearLayout mSendToDown;

    DownloadManagers mDownloadService;
    ArrayList<DownLoad> mSelectData;
    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_drama_down;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.select_cach_num));
        setBackTxType(true);

        mDownloadDB=new DownloadDB(this);

        initView();
        // The shared list is copied and then cleared, so returning to this screen without new data
        // leaves the grid without an adapter. Selections are reset so that earlier choices do not
        // carry over.
        if(MathTool.getPositiveInfos()!=null){
            mPositiveInfos.addAll(MathTool.getPositiveInfos());
            MathTool.setDataNull();
            for(int i=0;i<mPositiveInfos.size();i++){
                Log.i("test", "mPositiveInfos_id:"+mPositiveInfos.get(i).articleid);
                mPositiveInfos.get(i).isChoce=false;
            }
            mPositiveAdapter=new PositiveAdapter();
            mDownLoadList.setAdapter(mPositiveAdapter);
        }

        // Quality options are fetched for the first episode only and then applied to every episode
        // queued.
        if(mPositiveInfos.size()>0){
            getViedeoInfo(mPositiveInfos.get(0).articleid,mPositiveInfos.get(0).catalogid);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass()
                .getName() );
        super.onResume();
        // Rebuilt on every resume so episodes queued on other screens show as downloaded.
        // Duplicates between the lists are harmless because checkIsDownload only needs one match.
        mHaveDown.clear();
        mHaveDown.addAll(mDownloadDB.getDownLoadData("downloading"));
        mHaveDown.addAll(mDownloadDB.getDownLoadData("downloadcomplete"));
        mHaveDown.addAll(mDownloadDB.getDownLoadGroupData("downloadcomplete",new String[] {MathTool.DramaNames}));
        // mPositiveAdapter is only created when episodes were passed in; without them it is
        // skipped.
        if(mPositiveAdapter!=null){
            mPositiveAdapter.notifyDataSetChanged();
        }

        tx_begin_catch.setTextColor(getResources().getColor(R.color.lbscity_noraml_color));
        selectCount=0;
        tx_begin_catch.setText(R.string.start_cache);

        // Bound here and unbound in onPause, so mDownloadService is only usable while the activity
        // is in the foreground.
        bindServices();

        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void initView(){
        mHaveDown=new ArrayList<DownLoad>();
        tx_begin_catch=findViewById(R.id.tx_begin_catch);
        mDownLoadList=findViewById(R.id.download_list);
        mSelectRate=findViewById(R.id.view_selecrate);
        tx_selectrate=findViewById(R.id.tx_selectrate);
        mSendToDown=findViewById(R.id.bottoms);
        mSendToDown.setOnClickListener(this);
        tx_selectrate.setOnClickListener(this);
        mSelectRate.setOnRateSelectListener(new SelectRate.OnRateSelectListener() {

            @Override
            public void onSelectCode(int code) {
                // A code of -1 means the selector has no video source.
                if(code==-1){//没有视频源
                    tx_selectrate.setText(R.string.no_video_resource);
                    selectRate=0;
                }else{
                    selectRate=code;
                    // The code is used as an index into the selector's data list, and its title is
                    // shown on the quality label.
                    tx_selectrate.setText(mSelectRate.mData.get(code).item.optString("title"));
                }
            }
        });
    }
    private void bindServices(){
        Intent intent = new Intent(this, DownloadManagers.class);
        bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Converts dp to pixels, rounding to nearest: 10dp at density 1.5 gives 15.5, which truncates
     * to 15.
     */
    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * One grid cell per episode, labelled with its 1-based number. getItem and getItemId are never
     * relied on.
     */
    class PositiveAdapter extends BaseAdapter{
        LayoutInflater mInflater= LayoutInflater.from(getApplicationContext());
        class ViewHolder{
            Button btn_positive;
            ImageButton isChoce;
            TextView typeTag;
            ImageButton img_isdown_tag;
        }
        @Override
        public int getCount() {
            return mPositiveInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v=null;
            final ViewHolder holder;
            DramaHelper.DramaRelatedInfos infos=mPositiveInfos.get(position);
            // Recycled cells reuse the ViewHolder stored as the view tag, so all visual state
            // below must be set for both the chosen and the unchosen case.
            if(convertView==null){
                holder=new ViewHolder();
                v=mInflater.inflate(R.layout.item_positive, null);
                holder.btn_positive=v.findViewById(R.id.btn_positive);
                holder.isChoce=v.findViewById(R.id.img_chocie_tag);
                holder.typeTag=v.findViewById(R.id.tx_type_tag);
                holder.img_isdown_tag=(ImageButton) v.findViewById(R.id.img_isdown_tag);
                v.setTag(holder);
            }
            else{
                holder=(ViewHolder)convertView.getTag();
                v=convertView;
            }

            if(infos.isChoce){
                holder.isChoce.setVisibility(View.VISIBLE);
                holder.btn_positive.setBackgroundResource(R.drawable.btn_yellow_bored_style);
                holder.btn_positive.setTextColor(0xfff88b38);
            }else{
                holder.btn_positive.setBackgroundResource(R.drawable.btn_yellow_bored_pressed_style);
                holder.btn_positive.setTextColor(R.drawable.text_yellow_bored_pressed_style);
                holder.isChoce.setVisibility(View.GONE);
            }
            // The id is the plain concatenation of article and catalog ids, for example "123"+"45"
            // gives "12345", matching the id onDownLoad gives each DownLoad.
            if(checkIsDownload(infos.articleid+infos.catalogid)){
                holder.img_isdown_tag.setVisibility(View.VISIBLE);
            }else{
                holder.img_isdown_tag.setVisibility(View.GONE);
            }

            if(infos.tag==DramaHelper.TAG_YG){
                holder.typeTag.setVisibility(View.VISIBLE);
            }else{
                holder.typeTag.setVisibility(View.GONE);
            }

            holder.btn_positive.setText(""+(position+1));
            // The position is stored as a tag so the click handler reads the index of the cell's
            // current episode, not that of a recycled one.
            holder.btn_positive.setTag(position);
            holder.btn_positive.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    int index=(Integer)v.getTag();
                    // Episodes that are already queued or downloaded cannot be chosen; a toast is
                    // shown instead and the count stays unchanged.
                    if(checkIsDownload(mPositiveInfos.get(index).articleid+mPositiveInfos.get(index).catalogid)){
                        Toast.makeText(DramaDownloadActivity.this, R.string.youhad_added_quee, Toast.LENGTH_SHORT).show();
                    }else{
                        if(mPositiveInfos.get(index).isChoce){
                            selectCount--;
                            mPositiveInfos.get(index).isChoce=false;
                        }else{
                            selectCount++;
                            mPositiveInfos.get(index).isChoce=true;
                        }

                        setSelectCount();
                        notifyDataSetChanged();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            return v;
        }

    }
    private ServiceConnection conn=new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // This cast works only because the binder comes from DownloadManagers running in the
            // same process.
            mDownloadService=((DownloadManagers.DownLoadServiceBinder)binder).getService();
            mDownloadService.setOnDownloadProcessListener(new OnDownloadProcessListener() {

                @Override
                public void onProcess(String url, long saveSize, long getSize, String state) {
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mDownloadService=null;
        }
    };



    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        // The quality label opens the rate selector with an animation, and the bottom bar starts
        // queuing.
        if (id == R.id.tx_selectrate) {
            mSelectRate.setVisibility(View.VISIBLE);
            mSelectRate.bringToFront();
            Animation audioAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.show_audio_program_animation);
            mSelectRate.startAnimation(audioAnim);
        } else if (id == R.id.bottoms) {
            onDownLoad();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
    private void onDownLoad(){
        mSelectData=new ArrayList<DownLoad>();
        for(int i=0;i<mPositiveInfos.size();i++){
            DramaHelper.DramaRelatedInfos infos =mPositiveInfos.get(i);
            Log.i("test", "drama ids:info.articleid=\u300b"+infos.articleid+"  info.catalogid=>"+infos.catalogid);
            // Only chosen episodes become DownLoad records. The name is the drama name, the turn
            // text, the number i+1 and the episode text, so the third cell (i=2) is named with 3.
            if(infos.isChoce){

                DownLoad d=new DownLoad();
                d.setId(infos.articleid+infos.catalogid);
                d.setUrl(infos.articleid);
                d.setTypes("0");
                d.setTagId(infos.catalogid);
                d.setRate(selectRate+"");
                d.setNames(MathTool.DramaNames+getResources().getString(R.string.turn)+(i+1)+getResources().getString(R.string.episode_num));
                d.setIsXj("1");
                d.setXjName(MathTool.DramaNames);
                d.setXjID(infos.catalogid);
                mSelectData.add(d);
            }
        }

        // With nothing chosen, the method returns before clearing any state or leaving the screen.
        if(mSelectData.size()<=0){
            return ;
        }

        // If the service has not connected yet, nothing is queued, but the selections below are
        // still cleared and the downloading screen still opens.
        if(mDownloadService!=null){
            if(mSelectData.size()>0){
                mDownloadService.addQueues(mSelectData);
                Toast.makeText(this, R.string.had_added_cache_quee, Toast.LENGTH_SHORT).show();

                // Rebuilt from the service queue plus completed records so the grid marks the
                // newly queued episodes.
                mHaveDown.clear();
                mHaveDown.addAll(mDownloadService.getQueues());
                mHaveDown.addAll(mDownloadDB.getDownLoadData("downloadcomplete"));
            }
        }
        // selectCount is not reset here; onResume sets it back to 0 and restores the button text
        // when this screen returns.
        for(int i=0;i<mPositiveInfos.size();i++){
            mPositiveInfos.get(i).isChoce=false;
        }
        mPositiveAdapter.notifyDataSetChanged();
        startActivity(new Intent(this,UserDownloadIngActivity.class));

    }


    /**
     * Sends article_id and catalog_id to the drama-info endpoint. Quality options are loaded only
     * when mUrls is non-null, state is true and mp4Json is present; otherwise, or on failure, the
     * selector keeps its previous contents.
     */
    private void getViedeoInfo(String url,String tagid){
        Log.i("test", " onProcess ?getDramaVideoInfo");
        RequestParams params = new RequestParamsX();
        params.put("article_id", url);
        params.put("catalog_id", tagid);
        HTTPClient client=new HTTPClient();
        client.getNetData(new LoadNetworkBack<DramaVideoHelper>() {
            @Override
            public void Success(DramaVideoHelper mDramaVideoHelper) {
                if (mDramaVideoHelper.mUrls != null) {
                    if (mDramaVideoHelper.state && mDramaVideoHelper.mp4Json != null) {
                        JSONArray mp4Json = mDramaVideoHelper.mp4Json;
                        // For a non-null array the instanceof test is true, so the instrumented
                        // toString produces the JSON text passed to setRatear.
                        mSelectRate.setRatear(!(mp4Json instanceof JSONArray) ? mp4Json.toString()
                                : NBSJSONArrayInstrumentation.toString((JSONArray) mp4Json));
                    }
                }
            }

            @Override
            public void otherData(String s) {

            }

            @Override
            public void Failure(Object o) {

            }
        }, DataInvokeUtil.ServerURL+"api/content/drama-info",new DramaVideoHelper(),params);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Linear search that returns true at the first matching id and false for an empty list.
     */
    private boolean checkIsDownload(String ids){
        Log.i("test", "checkIsDownload ids:?==>"+ids);
        for(int i=0;i<mHaveDown.size();i++){
            Log.i("test", "checkIsDownload mHaveDown ids:?==>"+mHaveDown.get(i).getId());
            if(mHaveDown.get(i).getId().equals(ids)){
                return true;
            }
        }
        return false;
    }

    /**
     * For a count of 3, the text is the start_cache string followed by "(3)" in the highlight
     * colour; for 0, it is the plain string in the normal colour.
     */
    private void setSelectCount(){
        tx_begin_catch.setText((getResources().getString(R.string.start_cache)+(selectCount>0?"("+selectCount+")":"")));
        if(selectCount>0){
            tx_begin_catch.setTextColor(0xfff88b38);
        }else{
            tx_begin_catch.setTextColor(getResources().getColor(R.color.lbscity_noraml_color));
        }

    }
    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with bindServices in onResume, so every resume and pause binds and unbinds once.
        unbindService(conn);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void moreClicked() {
        super.moreClicked();
    }
    public NBSTraceUnit _nbs_trace;
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass()
                .getName() );
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
