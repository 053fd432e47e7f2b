/*
 * Shows a pop-up grid of suggested users to follow, lets the user pick any number of them across
 * pages, and submits the picks. onCreate reads the first page from the launching intent. The
 * change button fetches the next page through SubUserInvoker and swaps it into the adapter. The
 * okay button turns the adapter's selection map into a JSON array for SubAttentionInvoker. Every
 * request sends the user and authorization read in initOther, so that step must run before any
 * click, and every exit goes through finish(), which records a per-user flag in shared
 * configuration.
 */
package com.fenralia.app.newsmodule.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenralia.app.assembly.util.ConfiguRation;
import com.fenralia.app.assembly.views.CircularImageViewX;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.login.SubUserInvoker;
import com.fenralia.app.model.news.SubPanelData;
import com.fenralia.app.model.news.SubPanelData.SubSingleData;
import com.fenralia.app.model.news.SubUserReceiver;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.SubAttentionInvoker;
import com.fenralia.app.newsmodule.utils.SubAttentionReceiver;
import com.fenralia.app.user.model.UserInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubPanelActivity extends Activity implements View.OnClickListener{


	public NBSTraceUnit _nbs_trace;
	private GridView mGridView;
	private UserSubAdapter adapter;
	private TextView mChange;
	private TextView mOkay;
	private ImageView mClose;
	private SubPanelData data;
	/**
	 * Page of the records passed in at launch. getSubUserData pre-increments it, so the first
	 * change asks for page 2, and the counter advances before each request whatever its result.
	 */
	private int pageNumber = 1;
	private UserInfo mUser;
	/**
	 * Authorization value read from shared configuration, empty if none is stored, and sent with
	 * both the page request and the follow request.
	 */
	private String authorization_spider;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sub_panel_layout);
		// Together with onKeyDown, this keeps the panel open until the close button or a
		// successful submit calls finish().
		setFinishOnTouchOutside(false);
		Bundle bd = getIntent().getBundleExtra("bundleData");
		
		// The panel's data comes only from the launching intent's bundle under "bundleData";
		// initViews reads its page records and next-page flag.
		data = (SubPanelData) bd.getSerializable("data");
		
		initOther();
		initViews();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	protected void initViews() {
		mGridView = (GridView) findViewById(R.id.userGridView);
		adapter = new UserSubAdapter(this, data.getPageRecords());
		mGridView.setAdapter(adapter);
		mChange = (TextView) findViewById(R.id.subPanelChange);
		mOkay = (TextView) findViewById(R.id.subPanelOkay);
		mClose = (ImageView) findViewById(R.id.subColse);
		
		// With no further page, the change button is greyed out and made unclickable; its listener
		// is attached first, since attaching one makes a view clickable again.
		mChange.setOnClickListener(this);
		if(!data.isHasNextPage()){
			mChange.setTextColor(0xFFAAAAAA);
			mChange.setClickable(false);
		}
		mOkay.setOnClickListener(this);
		mClose.setOnClickListener(this);
	}

	protected void initOther() {
		authorization_spider = new ConfiguRation(this).getShardString("authorization_spider", "");
		mUser = UserInfo.getUserInfo(this);
	}



	/**
	 * Grid adapter that shows one page of users and keeps the chosen ones in a map keyed by the
	 * user id as a string.
	 */
	class UserSubAdapter extends BaseAdapter{


		private Context mContext;
		private List<SubSingleData> mSubs;
		/**
		 * Not cleared when the page changes, so users picked on earlier pages stay chosen and are
		 * submitted with the current ones.
		 */
		private Map<String,SubSingleData> mChoosed;
		
		
		public UserSubAdapter(Context context,List<SubSingleData> mSubs) {
			this.mContext = context;
			this.mSubs = mSubs;
			mChoosed = new HashMap<String,SubSingleData>();
		}


		/**
		 * 刷新数据列表
		 */
		protected void setData(List<SubSingleData> mSubs){
			// Replaces the contents of the list given at construction in place, so the list held
			// by the launch data changes with it.
			this.mSubs.clear();
			this.mSubs.addAll(mSubs);
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return mSubs.size();
		}

		@Override
		public Object getItem(int position) {
			return mSubs.get(position);
		}
		
		/**
		 * 得到已选中的用户
		 */
		public Map<String,SubSingleData> getChoosed(){
			return mChoosed;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if(convertView==null){
				holder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.user_sub_item, null);
				holder.mUserIco = (CircularImageViewX) convertView.findViewById(R.id.sub_ico);
				holder.mUserName = (TextView) convertView.findViewById(R.id.sub_name);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			final SubSingleData mSub = mSubs.get(position);
			
			holder.mUserIco.defaultBackGroundColor = 0;
			holder.mUserIco.load(mSub.getUserImage());
			holder.mUserName.setText(mSub.getUserNickName());
			// Colour and border are set on both branches because a recycled view keeps whatever
			// the previous row set on it.
			if(mChoosed.containsKey(""+mSub.getUserId())){
				holder.mUserName.setTextColor(0xFFFF0000);
				holder.mUserIco.setBorderColor(0xFFFF0000);
			}else{
				holder.mUserName.setTextColor(0xFF444444);
				holder.mUserIco.setBorderColor(0);
			}
			
			// A new listener is attached on each bind and captures this row's record. Tapping
			// toggles the user in the choice map and redraws every cell, so the red highlight
			// follows the map.
			convertView.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					if(mChoosed.containsKey(""+mSub.getUserId())){
						mChoosed.remove(""+mSub.getUserId());
					}else{
						mChoosed.put(""+mSub.getUserId(), mSub);
					}
					notifyDataSetChanged();
					NBSActionInstrumentation.onClickEventExit();
				}
				
			});
			
			return convertView;
		}

	}
	
	class ViewHolder{
		CircularImageViewX mUserIco;
		TextView mUserName;
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		if(v.getId()==R.id.subPanelChange){
			getSubUserData();
		}else if(v.getId()==R.id.subPanelOkay){
			addAttention();
		}else if(v.getId()==R.id.subColse){
			finish();
		}
		NBSActionInstrumentation.onClickEventExit();
	}
	/**
	 * 提交关注客户端
	 */
	protected void addAttention() {
		// The map's values become the list of users to send, in the map's iteration order rather
		// than grid order.
		Map<String, SubSingleData> choosed = adapter.getChoosed();
		List<SubSingleData> list = new ArrayList<>();
		for (String s : choosed.keySet()) {
			list.add(choosed.get(s));
		}
		JSONArray ja = new JSONArray();
		JSONObject jo = null;
		try {
			for (int i = 0; i < list.size(); i++) {
				jo = new JSONObject();
			    jo.put("userId", list.get(i).getUserId());
			    jo.put("userNickName", list.get(i).getUserNickName());
			    // Each user becomes an object with userId, userNickName and userImage, and a
			    // missing or empty image is sent as a single space, so every object carries all
			    // three keys. Two chosen users give a two-element array.
			    if(list.get(i).getUserImage() != null && !TextUtils.isEmpty(list.get(i).getUserImage())){
			    	jo.put("userImage", list.get(i).getUserImage());
			    }else{
			    	jo.put("userImage", " ");
			    }
			     ja.put(jo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String json = (!(ja instanceof JSONArray) ? ja.toString() : NBSJSONArrayInstrumentation.toString((JSONArray)ja));
		Log.e("", "==yoa=="+json);

		// The empty-list check is what stops a submit with nothing chosen and shows the
		// please-select notice instead.
		if (list.isEmpty() || TextUtils.isEmpty(json)) {
			Toast.makeText(this, R.string.sub_notice_please_select, Toast.LENGTH_SHORT).show();
			return;
		}
		SubAttentionInvoker invoker = null;
		SubAttentionDataInvokeCallBack callback = new SubAttentionDataInvokeCallBack();
		invoker = new SubAttentionInvoker(callback);
		invoker.subAttention(mUser.getUserid(), mUser.getToken(), json, authorization_spider);
	}
	class SubAttentionDataInvokeCallBack implements
			DataInvokeCallBack<SubAttentionReceiver> {

		@Override
		public void success(SubAttentionReceiver e) {
			e.success = true;
			Toast.makeText(SubPanelActivity.this, R.string.sub_success, Toast.LENGTH_SHORT).show();
			finish();
		}

		@Override
		public void fault(Object reqseceipt) {
			Toast.makeText(SubPanelActivity.this, R.string.sub_fail, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 获取订阅用户数据
	 */
	protected void getSubUserData() {

		SubUserDataInvokeCallBack callback = new SubUserDataInvokeCallBack();
		SubUserInvoker invoker = new SubUserInvoker(callback);
		// Requests the next page with the same user id, token and authorization as the submit.
		invoker.getSubFindPage(mUser.getUserid(), mUser.getToken(),++pageNumber, authorization_spider);
	}

	class SubUserDataInvokeCallBack implements
			DataInvokeCallBack<SubUserReceiver> {

		@Override
		public void success(SubUserReceiver receiver) {
			// Only a 200 state replaces the grid; any other state leaves the current page and the
			// change button as they are.
			if(receiver.state==200){
				adapter.setData(receiver.data.getPageRecords());
				// On the last page the change button is disabled, the same way initViews does it
				// for the launch data.
				if(!receiver.data.isHasNextPage()){
					mChange.setTextColor(0xFFAAAAAA);
					mChange.setClickable(false);
				}
			}
		}

		@Override
		public void fault(Object reqseceipt) {
			
		}

	}
	@Override
	public void finish() {
		// Stores true under "SUB_" plus the user id on every close path, successful or not, before
		// the base class finishes.
		new ConfiguRation(this).shardBoolean("SUB_"+mUser.getUserid(), true);
		super.finish();
		// Runs after super.finish() to replace the default exit animation.
		overridePendingTransition(R.anim.in, R.anim.fade_out);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reporting back as unhandled without calling the base class keeps the back key from
		// closing the panel.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return false;
		}else{
			return super.onKeyDown(keyCode, event);
		}
		
	}

	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();
	}
	
}
