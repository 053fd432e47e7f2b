/*
 * Runs the detail page for a live audio broadcast and drives AudioLivePlayService through Intents
 * whose "Action" extra selects the command. The page first requests the article from
 * NewsDetailInvoker. When the request succeeds, sendPlayCMD parses the article's audio JSON into
 * titled stream lines and plays the chosen one, either at once or on the first press of the
 * toggle. The service answers through broadcasts, which update the elapsed time, completion and
 * toggle state. A program-list overlay lets the user pick a past program: that item's time range
 * is turned into a playback URL request, and reHear plays the result, while picking a live item
 * returns to the stream. The chosen line index is kept in AppSharePreference under TAG, and a
 * per-article "REPLAY_MARK_FLAG" preference records whether a replay is showing; both feed the
 * floating-window choice in finish.
 */
package com.fenralia.app.newsmodule.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torvarex.collect.AcquisitionManager;
import com.fenralia.app.appfactory.cache.UserRecommend;
import com.fenralia.app.assembly.util.DateParse;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.cloud.ijkplayersdk.auth.AuthMode;
import com.fenralia.app.cloud.ijkplayersdk.auth.URLAuth;
import com.fenralia.app.cloud.ijkplayersdk.untils.Tools;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.LiveProgramListReciver;
import com.fenralia.app.model.news.ProgramListItem;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.addnewslike.LikeRefreshUtils;
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter;
import com.fenralia.app.newsmodule.broadcast.AudioLiveBroadcast;
import com.fenralia.app.newsmodule.broadcast.LiveReplayBroadcast;
import com.fenralia.app.newsmodule.fragment.audio.live.AudioLiveProgramTable;
import com.fenralia.app.newsmodule.service.AudioLivePlayService;
import com.fenralia.app.newsmodule.utils.Addintegral;
import com.fenralia.app.newsmodule.utils.DomainUtil;
import com.fenralia.app.newsmodule.utils.KillMusicUtils;
import com.fenralia.app.newsmodule.utils.LiveMediaPlayBackInvoker;
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.newsmodule.utils.VideoAudioActivityRunningTask;
import com.fenralia.app.newsmodule.utils.VideoLiveProgramListInvoker;
import com.fenralia.app.newsmodule.view.AudioBottomPopWin;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.shared.AppSharePreference;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.DeviceInfo;
import com.fenralia.app.util.BeaconReportManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreFragment;
import com.track.TYReportManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Takes program picks (handleItem) and toggle requests from LiveReplayBroadcast, takes time,
 * completion and toggle events from AudioLiveBroadcast, and takes stream-line picks from the
 * bottom popup through onItemClick.
 */
public class AudioLiveDetailActivity extends BaseAudioActivity implements LiveReplayBroadcast.LiveReplayHandle, AudioLiveBroadcast.AudioLiveBroad, AdapterView.OnItemClickListener, LiveReplayBroadcast.ToggleHandle {
	public NBSTraceUnit _nbs_trace;
	/**
	 * Maps each stream line's title to its "reviewUrl", the base that handleItem sends to the
	 * playback-URL request, in JSON order. A repeated title replaces the earlier value but keeps
	 * its first position.
	 */
	Map<String, String> lineMap = new LinkedHashMap<>();
	/**
	 * Index into streamLabelList of the line to play; -1 means none has been chosen yet, and
	 * sendPlayCMD then takes the last line. onCreate restores it from AppSharePreference, and
	 * startPlay and onItemClick save it there.
	 */
	int lineIndex = -1;
	/**
	 * Line titles in JSON order, so an index here is the same as lineIndex and, after the header
	 * offset, the same as the popup position.
	 */
	List<String> streamLabelList = new ArrayList<>();
	//监听intent
	protected LiveReplayBroadcast liveReplayBroadcast;
	AudioLiveBroadcast broadcast;


	/**
	 * Creation time in milliseconds; onDestroy reports the whole seconds spent on the page.
	 */
	long inTime = 0;
	LiveMediaPlayBackInvoker liveMediaPlayBackInvoker;
	NewsDetailInvoker newsDetailInvoker;
	AudioDetailCallBack audioDetailCallBack;
	LivePlayBackUrlReciver livePlayBackUrlReciver;
	AuidoStreamLineAdaptor streamLabelAdaptor;
	//弹窗
	AudioBottomPopWin<String> audioBottomPopWin;
	ProgramListCallBack programListCallBack;
	View programView;
	private View programListButton;
	private TextView tvAnchorIcon;

	List<LiveProgramListReciver.ProgramWeekItem> programListItems;
	AudioLiveProgramTable audioLiveProgramTable;
	VideoLiveProgramListInvoker liveProgramListInvoker;
	/**
	 * First positive measured height of chatLayout, which the global layout listener uses as the
	 * full height when it decides whether the keyboard is up.
	 */
	int lastInputLayoutHeight = 0;
	public ChatLayout chatLayout;
	private String chatId;
	private Animation showAnimation;
	/**
	 * Shared params for programView when it is added to the decor view; showOrHide sets
	 * bottomMargin on them when audioStyle is 1.
	 */
	RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	/**
	 * Stays true until the first showOrHide has done its one-time fragment and listener setup.
	 */
	boolean firstOpen = true;
	/**
	 * togglePauseAudio sets this flag and updateCurrentTime reads it, so that time broadcasts
	 * arriving after a manual pause do not set isPlay back to true.
	 */
	boolean isPause = false;//如果是手动暂停

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Tracing instrumentation begins before any setup so that the whole creation is measured.
		NBSTraceEngine.startTracing(getClass().getName());
		inTime = System.currentTimeMillis();
		// Clears the tracked video and audio activity lists, then records this activity in the
		// audio list.
		VideoAudioActivityRunningTask.clearAllVideoTask();
		VideoAudioActivityRunningTask.clearAllAudioTask();
		VideoAudioActivityRunningTask.AudioActivity.add(AudioLiveDetailActivity.this);

		// The base class creates the views used below, so the visibility changes have to come
		// after this call.
		super.onCreate(savedInstanceState);
		vodRelevant.setVisibility(View.GONE);
		streamLineBtn.setVisibility(View.GONE);
		// In full screen the like badge is pinned to the parent's end edge; this only happens when
		// its params are ConstraintLayout params.
		if (isFullScreen()){
			ViewGroup.LayoutParams badgeViewParams = likeBadgeView.getLayoutParams();
			if (badgeViewParams instanceof ConstraintLayout.LayoutParams ) {
				ConstraintLayout.LayoutParams constraintLayoutParams = ((ConstraintLayout.LayoutParams) badgeViewParams);
				constraintLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
				likeBadgeView.setLayoutParams(constraintLayoutParams);
			}
		}
		// Restores the line index saved by startPlay or onItemClick. The stored value goes through
		// a string: a stored 2 becomes "2" and then 2. A value that is not numeric would throw
		// here.
		Map map = AppSharePreference.getSharedData(TAG, this);
		if (map != null && map.containsKey(TAG)) {
			lineIndex = Integer.valueOf(map.get(TAG) + "");
		}
		streamLabelAdaptor = new AuidoStreamLineAdaptor(this, streamLabelList);
		audioBottomPopWin = new AudioBottomPopWin<>(this);
		audioBottomPopWin.setItemClickListener(this);
		customViewLayout();

		initBroad();

		// The detail callback and its invoker must exist before getAudioDetail runs below.
		audioDetailCallBack = new AudioDetailCallBack();
		newsDetailInvoker = new NewsDetailInvoker(audioDetailCallBack);
		newsLikePresenter.setIsSupport(articleItem.getIsSupport());
		// With autoplay on, any on-demand audio is stopped before the live stream starts.
		if (isAutoPlay) KillMusicUtils.stopAudioVod(this);
		// Audio_ID reads as 0 when absent. stopAudioLive is called only when the stored id differs
		// from this article's id, so reopening the same article does not stop its stream.
		SharedPreferences sharedPreferences = getSharedPreferences("Audio", MODE_PRIVATE);
		long id = sharedPreferences.getLong("Audio_ID", 0);
		if (id != articleItem.getId()) {
			if (isAutoPlay) KillMusicUtils.stopAudioLive(this);
		}

		// Sends the detail request now; AudioDetailCallBack.success later fills articleItem and
		// calls sendPlayCMD for free content.
		getAudioDetail();
		// The playback-URL invoker is used only by handleItem, which needs a program pick, so
		// creating it after the detail request has started is enough.
		livePlayBackUrlReciver = new LivePlayBackUrlReciver();
		liveMediaPlayBackInvoker = new LiveMediaPlayBackInvoker(livePlayBackUrlReciver);


		onPageStart();

		tvAnchorIcon = mRootView.findViewById(R.id.tv_author_icon);
		if (tvAnchorIcon != null) {
			Drawable d = ContextCompat.getDrawable(tvAnchorIcon.getContext(), R.drawable.live_author_name_shape);
			Drawable drawable = Utility.tintDrawable(DefaultBgUtil.getTintColor(tvAnchorIcon.getContext()), d);
			tvAnchorIcon.setBackground(drawable);
		}
		programListButton = mRootView.findViewById(R.id.programListButton);
		// This block runs only when tvAnchorIcon was found, and it also tints programListButton's
		// background.
		if (tvAnchorIcon != null) {
			Drawable d = ContextCompat.getDrawable(tvAnchorIcon.getContext(), R.drawable.live_chat_list_shape);
			Drawable drawable = Utility.tintDrawable(DefaultBgUtil.getTintColor(tvAnchorIcon.getContext()), d);
			programListButton.setBackground(drawable);
			// Names longer than two characters show only their last two: "ABCDE" shows "DE".
			// Shorter, empty or null names are passed through unchanged.
			if (!TextUtils.isEmpty(articleItem.Author)&&articleItem.Author.length()>2){
				tvAnchorIcon.setText(articleItem.Author.substring(articleItem.Author.length() - 2));
			}else{
				tvAnchorIcon.setText(articleItem.Author);
			}
		}
		TextView tvAnchorName = mRootView.findViewById(R.id.tv_anchor_name);
		tvAnchorName.setText(articleItem.Author);

		TextView liveStatue = (TextView) Utility.findViewById(mRootView,R.id.tv_live_statue);
		// The flag key is "REPLAY_MARK_FLAG" plus the article id and reads false when absent.
		// handleItem sets it true for a replay item and false for a live one, and finish resets
		// it.
		SharedPreferences replayFlagSharePerferencs = getSharedPreferences("REPLAY_MARK_FLAG", MODE_PRIVATE);
		boolean haveReplay = replayFlagSharePerferencs.getBoolean("REPLAY_MARK_FLAG" + articleItem.getId(),false);
		if (liveStatue!=null ){
			if (!haveReplay){
				liveStatue.setVisibility(View.GONE);
			}else{
				liveStatue.setVisibility(View.VISIBLE);

				if (chatRoomOpen) {
					// mutate() gives this view its own drawable state, so setting the color does
					// not recolor other views that use the same shape resource.
					Drawable ds = ContextCompat.getDrawable(this, R.drawable.live_author_name_shape).mutate();
					if (ds instanceof GradientDrawable) {
						GradientDrawable gd = (GradientDrawable) ds;
						gd.setColor(DefaultBgUtil.getTintColor(this));
					}
					liveStatue.setBackground(ds);
					liveStatue.setText("回看");
				}else{
					liveStatue.setBackgroundColor(DefaultBgUtil.getTintColor(this));
					liveStatue.setText("回看");
				}
			}
		}
		// Reports the screen as shown; onDestroy reports the same name with false.
		TYReportManager.getInstance().appViewScreen("音频直播详情页", true);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	protected void bindAudioService() {
		// BIND_AUTO_CREATE creates AudioLivePlayService if it is not running yet.
		Intent serviceIntent = new Intent(this, AudioLivePlayService.class);
		bindService(serviceIntent, audioServiceConnect, Context.BIND_AUTO_CREATE);
	}

	/**
	 * A live stream shows only its elapsed time. The total length is hidden, the seek bar is
	 * frozen with no thumb, and the toggle stays unclickable until playWithKinds or startPlay
	 * enables it.
	 */
	protected void customViewLayout() {
		loopModeBtn.setVisibility(View.GONE);
		next_audioBtn.setVisibility(View.GONE);
		prev_audioBtn.setVisibility(View.GONE);
		togglePauseBtn.setClickable(false);

		totoalLength.setVisibility(View.GONE);
		currentPlayPosition.setGravity(Gravity.CENTER);
		currentPlayPosition.setText(Tools.convertTimeFormat(0L));
		seekbar.setProgress(0);
		seekbar.setSecondaryProgress(100);
		seekbar.setThumb(null);
		seekbar.setEnabled(false);
	}

	@Override
	public void toggle() {
		// The first press without autoplay switches to autoplay and starts the url that
		// sendPlayCMD chose. isComplete is set to true here, and startPlay then sets it back to
		// false. Every later press pauses or resumes instead.
		if (isFirst && !isAutoPlay) {
			isAutoPlay = true;
			isFirst = false;
			isComplete = true;
			startPlay(url, articleItem, cdnEncrypt);
		} else {
			togglePauseAudio();
		}

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		TYReportManager.getInstance().appViewScreen("音频直播详情页", false);

		if (articleItem != null) {
			// The exit report carries the time spent in whole seconds: 125400 ms after inTime
			// gives 125.
			TYReportManager.getInstance().commodityDetailExit(
					"列表",
					"" + articleItem.getArticleId(),
					articleItem.getTitle(),
					"" + articleItem.getArticleId(),
					articleItem.getTitle(),
					5,
					articleItem.getAuthorId(),
					articleItem.getNickName(),
					articleItem.getPublishDate_format(),
					"" + articleItem.getArticleId(),
					articleItem.getTitle(),
					(System.currentTimeMillis() - inTime) / 1000,
					"",
					0
			);
		}


	}

	/**
	 * Builds group-chat info from chatId. It is called only from the join-group callbacks: after a
	 * join succeeds, when the user is already a member, or after the group has been created.
	 */
	private void initChatInfo() {
		ChatInfo chatInfo = new ChatInfo();
		chatInfo.setId(chatId);
		chatInfo.setType(TIMConversationType.Group);
		getImUserInfo(chatInfo);
		chatLayout.setChatInfo(chatInfo);
		chatLayout.setBackgroundColor(0xfff4f4f4);
		chatLayout.getTitleBar().setVisibility(View.GONE);
		chatLayout.getMessageLayout().setAvatarRadius(90);
	}

	/**
	 * Requests profiles for the room id and for the user's chat id, asking the SDK to refresh
	 * them; both results are only logged.
	 */
	private void getImUserInfo(ChatInfo chatInfo) {
		final List<String> users = new ArrayList<>();
		users.add(chatInfo.getId());
		users.add(UserInfo.getUserInfo(this).getUser_chat_id());
		//获取用户自定义信息
		TIMFriendshipManager.getInstance().getUsersProfile(users, true, new TIMValueCallBack<List<TIMUserProfile>>() {
			@Override
			public void onError(int i, String s) {
				Log.d(TAG, "TIMFriendshipManager onError  " + i + " " + s);
			}

			@Override
			public void onSuccess(List<TIMUserProfile> timUserProfiles) {
				Log.d(TAG, "TIMFriendshipManager onSuccess ");
			}
		});

	}


	@Override
	protected void onPaidAudio(String audioJsonStr) {
		articleItem.setAudio(audioJsonStr);
		sendPlayCMD();

		;
	}

	/**
	 * Reads "cdnConfigEncrypt", then the line array under "ANDROID", falling back to "PC". If
	 * neither key exists, audioList stays null, length() throws, and the catch shows the error
	 * toast. Both line collections are cleared and rebuilt on every call, so calling this again
	 * after a line change or a completion starts over cleanly.
	 */
	protected void sendPlayCMD() {
		try {
			JSONObject jsonObject = new JSONObject(articleItem.getAudio());
			cdnEncrypt = jsonObject.optString("cdnConfigEncrypt");
			JSONArray audioList = null;
			if (jsonObject.has("ANDROID")) {
				audioList = jsonObject.optJSONArray("ANDROID");
			} else if (jsonObject.has("PC")) {
				audioList = jsonObject.optJSONArray("PC");
			}


			String title;
			streamLabelList.clear();
			lineMap.clear();
			for (int i = 0; i < audioList.length(); i++) {
				JSONObject object = audioList.optJSONObject(i);
				title = object.optString("title");
				// lineUrl holds this line's url. The field url is set only for the line that is
				// chosen, so toggle() plays that line on first start.
				String lineUrl = object.optString("url");
				// The map keeps "reviewUrl", the replay base, while playback below uses "url".
				lineMap.put(title, object.optString("reviewUrl"));

				// With no line chosen, only the last entry is tried. For example, three lines with
				// lineIndex -1 pick i=2 and set lineIndex to 2. If that last url is empty,
				// lineIndex stays -1 and nothing plays.
				if (lineIndex == -1) {
					if (i == audioList.length() - 1) {
						if (!TextUtils.isEmpty(lineUrl)) {
							lineIndex = i;
							url = lineUrl;
							playWithKinds(url,articleItem, cdnEncrypt);
						}

					}
				} else {
					// With a saved index, only that entry plays, and only if its url is non-empty.
					// An index at or beyond the array length matches no entry, and nothing plays.
					if (i == lineIndex) {
						if (!TextUtils.isEmpty(lineUrl)) {
							lineIndex = i;
							url = lineUrl;
							playWithKinds(url,articleItem, cdnEncrypt);
						}
					}
				}
				// The title is added after the selection step, so position i in the list always
				// matches index i in the array.
				streamLabelList.add(title);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "" + e.getMessage());
			ToastUtil.show(this, R.string.noraml_newserror);
		}


	}



	@Override
	void openProgramList() {
		initAnimation();
		if (programListItems == null) {
			ToastUtil.showCustomView(this, R.string.isinvoke_audioprogramlist);

			initProgramList();
			showOrHide();
		} else if (programListItems.size() == 0) {
			ToastUtil.showCustomView(this, R.string.no_audioprogramlist);
		} else {
			showOrHide();
		}
	}

	void initAnimation() {
		// Loads the animation once and reuses it for every later open.
		if (showAnimation != null) return;
		showAnimation = AnimationUtils.loadAnimation(this, R.anim.show_audio_program_animation);
	}

	void showOrHide() {
		// With audioStyle 1 the overlay ends above letmeSayLayout, using its current measured
		// height.
		if (audioStyle == 1) {
			layoutParams.bottomMargin = letmeSayLayout.getMeasuredHeight();
		}
		// The first call attaches programView hidden, installs the fragment and close handlers,
		// and requests the list. The overlay becomes visible only on a later call, through the
		// else branch.
		if (firstOpen) {
			ViewGroup window = (ViewGroup) getWindow().getDecorView();
			if (programView.getParent() == null) {
				programView.setVisibility(View.GONE);
				window.addView(programView, layoutParams);
			}

			firstOpen = false;

			Bundle Args = new Bundle();
			Args.putParcelable("data", articleItem);
			// Puts the article into the table's arguments before the transaction below attaches
			// the fragment.
			audioLiveProgramTable.setArguments(Args);

			audioLiveProgramTable.setOnCloseBtnClickListenser(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					// Both close paths cancel the animation and detach programView; onBackPressed
					// does the same.
					showAnimation.cancel();
					((ViewGroup) programView.getParent()).removeView(programView);
					NBSActionInstrumentation.onClickEventExit();
				}
			});

			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.audioLiveProgram, audioLiveProgramTable);
			ft.show(audioLiveProgramTable);
			// Commits synchronously so the fragment is attached before ProgramListCallBack passes
			// data to it, and state loss is allowed if the activity state was already saved.
			ft.commitNowAllowingStateLoss();

			programView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					showAnimation.cancel();
					((ViewGroup) programView.getParent()).removeView(programView);
					NBSActionInstrumentation.onClickEventExit();
				}
			});
			getProgramList();
		} else {
			// The view is detached first because adding a view that already has a parent throws.
			// Re-adding it puts the overlay on top of the decor view before the animation starts.
			if (programView.getParent() != null) ((ViewGroup) programView.getParent()).removeView(programView);

			programView.setVisibility(View.VISIBLE);
			ViewGroup window = (ViewGroup) getWindow().getDecorView();
			if (programView.getParent() == null) window.addView(programView, layoutParams);

			showAnimation.reset();
			programView.startAnimation(showAnimation);

		}
	}

	/**
	 * Builds the fragment and overlay view only once, the first time programView is null. The list
	 * is reset to null so openProgramList keeps treating it as not yet loaded.
	 */
	protected void initProgramList() {
		if (programView == null) {
			//首次构造
			//初始化数据
			programListItems = null;
			audioLiveProgramTable = new AudioLiveProgramTable();
			Bundle Args = new Bundle();
			Args.putBoolean("fullScreen", isFullScreen());
			audioLiveProgramTable.setArguments(Args);

			programView = LayoutInflater.from(this).inflate(R.layout.aappfactory_audioliveprogram_popwin, null);

		}


	}

	//初始化广播
	protected void initBroad() {
		// LiveReplayBroadcast is registered with the local broadcast manager for "PlayAction" and
		// "ToggleAction"; the registed flag lets finish unregister it only once.
		liveReplayBroadcast = new LiveReplayBroadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("PlayAction");
		filter.addAction("ToggleAction");
		liveReplayBroadcast.registed = true;
		LocalBroadcastManager.getInstance(this).registerReceiver(liveReplayBroadcast, filter);
		liveReplayBroadcast.liveReplayHandle = this;
		liveReplayBroadcast.setToggleHandle(this);


		// AudioLiveBroadcast is registered on the context itself for the service's time,
		// completion and toggle actions; finish unregisters it and clears the flag.
		IntentFilter audliveFilter = new IntentFilter();
		audliveFilter.addAction("AudioLive_UpdateTime");
		audliveFilter.addAction("AudioLiveComplete");
		audliveFilter.addAction("toggle_live_audio");
		broadcast = new AudioLiveBroadcast();
		broadcast.registed = true;
		registerReceiver(broadcast, audliveFilter);
		broadcast.audioLiveBroadHanlder = this;
		// Starts AudioLivePlayService with Action code 65284 before any play command is sent.
		Intent intent = new Intent();
		intent.putExtra("Action", 65284);
		intent.setClass(this, AudioLivePlayService.class);
		startService(intent);

	}

	@Override
	public void onBackPressed() {
		// Back first closes the program overlay if it is attached; only when it is not attached
		// does the page close.
		if (programView != null && programView.getParent() != null) {
			showAnimation.cancel();
			((ViewGroup) programView.getParent()).removeView(programView);
		} else {
			super.onBackPressed();
		}
	}


	@Override
	protected void initView() {
		super.initView();
	}

	@Override
	protected void initHalfScreenView() {
		// Full screen returns before any of the half-screen changes. Otherwise, after the base
		// layout, the status label and both time labels are hidden.
		if (isFullScreen()){
			return;
		}else {
			super.initHalfScreenView();
		}
		TextView liveStatue = (TextView) Utility.findViewById(mRootView,R.id.tv_live_statue);
		liveStatue.setVisibility(View.GONE);

		currentPlayPosition.setVisibility(View.GONE);
		totoalLength.setVisibility(View.GONE);
	}

	@Override
	protected List<View> getPaidViews() {
		// In full screen, or with the chat room on, the base paid views apply; otherwise only
		// programBtn is gated by payment.
		if (isFullScreen()) {
			return super.getPaidViews();
		}
		if (chatRoomOpen) {
			return super.getPaidViews();
		}
		List<View> list = new ArrayList<>();
		list.add(programBtn);
		return list;
	}

	@Override
	public void finish() {
		// noFloat turns false only when a line index is saved under TAG and audio is playing.
		// startPlay writes that entry on every play.
		Map map = AppSharePreference.getSharedData(TAG, this);
		boolean noFloat = true;
		if (map != null && map.containsKey(TAG) && isPlay){
			noFloat = false;
		}
		boolean isPad = DeviceInfo.getDeviceInfo(this).isPad();
		// When not playing, or on a pad, the live audio is stopped, the saved line and the replay
		// flag are cleared, and the floating window is hidden. When playing with a saved entry,
		// the floating window is shown. When playing without an entry, neither message is sent.
		if (!isPlay||isPad) {
			//不在播放显示不了浮窗 ，或者是PAD 不显示
			KillMusicUtils.stopAudioLive(AudioLiveDetailActivity.this);
			AppSharePreference.clearShareData(TAG,this);
			if(articleItem != null){
				SharedPreferences replayFlagSharePerferencs = getSharedPreferences("REPLAY_MARK_FLAG", MODE_PRIVATE);
				replayFlagSharePerferencs.edit().putBoolean("REPLAY_MARK_FLAG" + articleItem.getId(),false).commit();
			}
			sendHideFloaWinMsg();
		} else if (!noFloat ){
			sendShowFloaWinMsg();
		}

		// Action 6 is sent on every finish, whichever window branch ran.
		KillMusicUtils.audioLiveAction(this, 6);

		super.finish();

		// Invokers are destroyed and receivers unregistered after super.finish. The registed
		// checks make repeated finish calls unregister only once.
		if (liveProgramListInvoker != null) liveProgramListInvoker.destory();
		liveProgramListInvoker = null;

		if (newsDetailInvoker != null) newsDetailInvoker.destory();
		newsDetailInvoker = null;
		if (liveReplayBroadcast != null && liveReplayBroadcast.registed) {
			liveReplayBroadcast.registed = false;
			LocalBroadcastManager.getInstance(this).unregisterReceiver(liveReplayBroadcast);
		}



		if (broadcast != null && broadcast.registed) {
			unregisterReceiver(broadcast);
			broadcast.registed = false;
			KillMusicUtils.audioLiveAction(this, 65283);//销毁service
		}


	}

	protected void getAudioDetail() {
		// No request is sent once the page is finishing.
		if (isFinish) {
			return;
		}
		String catid = "";

		// catid stays empty without a catalog. The two invoker methods take the user id and catid
		// in different orders, so each call keeps its own order.
		if (catalogItem != null) {
			catid = catalogItem.getCatid();
		}
		UserInfo userInfo = UserInfo.getUserInfo(this.getBaseContext());
		if (userInfo.isLogin()) {
			newsDetailInvoker.getArticleByIdWithUid(
					String.valueOf("" + articleItem.getId()),
					catid, userInfo.getUserid());
		} else {
			newsDetailInvoker.getArticleById(
					String.valueOf("" + articleItem.getId()),
					userInfo.getUserid(), catid);
		}
	}

	/**
	 * 获取节目列表
	 */
	protected void getProgramList() {
		// The callback and invoker are created lazily once and reused. finish destroys the invoker
		// and sets it to null.
		if (programListCallBack == null) {
			programListCallBack = new ProgramListCallBack();
			liveProgramListInvoker = new VideoLiveProgramListInvoker(programListCallBack);
		}
		liveProgramListInvoker.getLiveVideoProgramList(articleItem.getVid());
	}

	@Override
	public void handleItem(ProgramListItem item) {

		try {
			Iterator<Map.Entry<String, String>> entries = lineMap.entrySet().iterator();
			String url = "";
			TextView liveStatue = (TextView) Utility.findViewById(mRootView,R.id.tv_live_statue);
			// A replay item stores the flag as true, so onCreate shows "回看" again on the next
			// open, and shows the red label now.
			if (ProgramListItem.GuideItemState.REPLAY == ProgramListItem.getItemState(item)) {
				SharedPreferences replayFlagSharePerferencs = getSharedPreferences("REPLAY_MARK_FLAG", MODE_PRIVATE);
				replayFlagSharePerferencs.edit().putBoolean("REPLAY_MARK_FLAG" + articleItem.getId(),true).commit();
				if (liveStatue!=null ){
					if (chatRoomOpen) {
						Drawable ds = ContextCompat.getDrawable(this, R.drawable.live_author_name_shape).mutate();
							if (ds instanceof GradientDrawable) {
								GradientDrawable gd = (GradientDrawable) ds;
								gd.setColor( Color.parseColor ( "#FFEA413C") );
							}
							liveStatue.setBackground(ds);
							liveStatue.setText("回看");
							liveStatue.setVisibility(View.VISIBLE);
					}else{
						liveStatue.setBackgroundColor(Color.parseColor ( "#FFEA413C" ));
						liveStatue.setText("回看");
						liveStatue.setVisibility(View.VISIBLE);
					}
				}
				// Sends one playback-URL request per stream line, each for the item's start and
				// end times in milliseconds, with the auth code or an empty string. Every
				// successful response calls reHear.
				while (entries.hasNext()) {
					Map.Entry<String, String> entry = entries.next();
					url = entry.getValue();
					String playStartTime = item.getStarttime();
					String playEndTime = item.getEndtime();

					Date starDate = DateParse.parseDate(playStartTime, null);
					Date endDate = DateParse.parseDate(playEndTime, null);
					double duration = (endDate.getTime() - starDate.getTime()) / 1000;

					long startTime = starDate.getTime();
					long endTime = endDate.getTime();
					// The auth mode is derived from cdnEncrypt, which sendPlayCMD set, together
					// with the global CDN key and iv.
					AuthMode  authMode = URLAuth.EncrptMode(cdnEncrypt,
							AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key, AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv);


					// The base fields record the replay range. A live pick resets them to 0.
					startLong = starDate.getTime();
					endLong = endDate.getTime();


					liveMediaPlayBackInvoker.getLiveUrlPlayBackUrl(url, authMode != null ? authMode.getCode()  : "", startTime,  endTime);;
				}


			} else {
				// A live item clears the replay flag and range, hides the status label, and turns
				// autoplay on so changeLinePlay's re-parse starts the saved line at once.
				if (ProgramListItem.GuideItemState.LIVE == ProgramListItem.getItemState(item)) {
					SharedPreferences replayFlagSharePerferencs = getSharedPreferences("REPLAY_MARK_FLAG", MODE_PRIVATE);
					replayFlagSharePerferencs.edit().putBoolean("REPLAY_MARK_FLAG" + articleItem.getId(),false).commit();
					startLong = 0;
					endLong = 0;
					if (liveStatue!=null ){
						if (chatRoomOpen) {
							liveStatue.setBackgroundColor(Color.parseColor ( "#FFEA413C" ));
							liveStatue.setText("正在直播");
							liveStatue.setVisibility(View.GONE);
						}else{
							liveStatue.setBackgroundColor(Color.parseColor ( "#FFEA413C" ));
							liveStatue.setText("正在直播");
							liveStatue.setVisibility(View.GONE);
						}
					}

					isAutoPlay = true;
					changeLinePlay();
				}
			}


		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Without autoplay, nothing plays yet: the play icon shows and the button is enabled, so
	 * toggle() starts this url on the first press.
	 */
	protected void playWithKinds(String url, ArticleItem item, String cdnEncrypt) {
		if (isAutoPlay){
			startPlay(url,item,cdnEncrypt);
		}else{
			togglePauseBtn.setImageResource(R.drawable.audio_play_btn);
			togglePauseBtn.setClickable(true);
		}

	}

	@Override
	public void startPlay(String playUrl, ArticleItem item, String cdnEncrypt) {

		// On-demand audio is always stopped. Live audio is stopped only when the stored Audio_ID
		// (0 when absent) differs from the item's id. Then the live play command is sent with the
		// attach flag false.
		SharedPreferences sharedPreferences = getSharedPreferences("Audio", MODE_PRIVATE);
		long id = sharedPreferences.getLong("Audio_ID", 0);
		KillMusicUtils.stopAudioVod(AudioLiveDetailActivity.this);
		if (id != item.getId()) {
			KillMusicUtils.stopAudioLive(AudioLiveDetailActivity.this);
		}
		startPlay(playUrl, item, cdnEncrypt, false);
	}

	public void startPlay(String playUrl, ArticleItem item, String cdnEncrypt, boolean atchData) {
		// Marks the page as playing and not complete, then sends Action 1 with the url, article,
		// CDN parameters and catalog. The Intent.ACTION_ATTACH_DATA extra carries atchData, which
		// is true only for replays coming from reHear.
		getDeatils = true;
		isPlay = true;
		this.isComplete = false;
		Intent intent = new Intent();
		intent.putExtra(Intent.ACTION_ATTACH_DATA, atchData);
		intent.putExtra("Action", 1);
		intent.putExtra("url", playUrl);
		intent.putExtra("data", item);
		intent.putExtra("cdnEncrypt", cdnEncrypt);
		intent.putExtra("cdn_iv", AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv);
		intent.putExtra("cdn_key", AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key);
		intent.putExtra("catalog", catalogItem);
		intent.setClass(this, AudioLivePlayService.class);
		startService(intent);
		updateToggleDrawable();
		togglePauseBtn.setClickable(true);
		Map<String, Integer> updateData = new HashMap<>();
		updateData.put(TAG, lineIndex);
		AppSharePreference.saveData(TAG, updateData, this);
	}

	/**
	 * Sends Action 5 to the service, then re-parses the lines so the url at lineIndex is played or
	 * made ready. The line picker and live program picks both come here.
	 */
	protected void changeLinePlay(){
		Intent intent;
		intent = new Intent();
		intent.putExtra("Action", 5);
		intent.setClass(this, AudioLivePlayService.class);
		startService(intent);
		sendPlayCMD();
	}

	/**
	 * Sends Action 5, then plays the replay url directly with atchData true. This skips the
	 * Audio_ID check in the three-argument startPlay.
	 */
	protected void reHear(String url) {
		Intent intent;
		intent = new Intent();
		intent.putExtra("Action", 5);
		intent.setClass(this, AudioLivePlayService.class);
		startService(intent);
		startPlay(url, articleItem, cdnEncrypt, true);

	}

	@Override
	void togglePauseAudio() {
		Intent intent = new Intent();
		intent.setClass(this, AudioLivePlayService.class);

		// Pausing sets the manual-pause flag, stops the binder's time-label updates (the binder
		// may still be null right after start-up), and sends Action 2.
		if (isPlay) {
			isPause = true;
			//可能刚初始化，音频还没加载完成
			if (serviceBinder != null){
				serviceBinder.stopUpdateTimeLabel();
			}
			isPlay = false;

			intent.putExtra("Action", 2);
		} else {
			isPause =false;
			isPlay = true;
			// Resuming sends Action 3 unless playback had completed. After a completion,
			// sendPlayCMD restarts the saved line, and the intent sent below then carries no
			// Action extra.
			if (!isComplete) {
				intent.putExtra("Action", 3);
			}else{
				sendPlayCMD();
			}

		}

		startService(intent);
		updateToggleDrawable();
	}


	@Override
	public void updateCurrentTime(Intent arg) {
		if (!isPause){
			isPlay = true;
		}


		// The service reports time in milliseconds: 75000 becomes 75 seconds before formatting.
		long playedTime = arg.getLongExtra("time", 0);
		String curTime = Tools.convertTimeFormat((int) (playedTime / 1000));
		currentPlayPosition.setText(curTime);
		// When the page was opened from the floating window, isFirst is cleared so that toggle()
		// pauses instead of starting playback again.
		if (fromAudioWinUtils){
			isFirst = false;
		}

	}

	@Override
	public void audioComplete(Intent arg) {
		// isComplete makes the next resume in togglePauseAudio re-parse and restart through
		// sendPlayCMD.
		isPlay = false;
		isComplete = true;
		updateToggleDrawable();

	}

	@Override
	public void togglePauseAudio(Intent arg) {
		togglePauseAudio();
	}


	@Override
	protected void showStreamLine() {
		// The popup lists the line titles from streamLabelList; a tap comes back through
		// onItemClick.
		audioBottomPopWin.setListAdaptor(streamLabelAdaptor);
		audioBottomPopWin.show(mRootView);
	}


	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		super.onClick(v);
		NBSActionInstrumentation.onClickEventExit();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NBSActionInstrumentation.onItemClickEnter(view, position, this);
		position = position - audioBottomPopWin.audio_bottom_list.getHeaderViewsCount();
		String lineName = streamLabelList.get(position);
		lineIndex = position;
		Map<String, Integer> updateData = new HashMap<>();
		updateData.put(TAG, lineIndex);
		AppSharePreference.saveData(TAG, updateData, this);

		changeLinePlay();
		NBSActionInstrumentation.onItemClickExit();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());

		super.onResume();
		//进入界面，赞状态的判断
		LikeRefreshUtils.INSTANCE.getLikeStatus(AudioLiveDetailActivity.this, articleItem.getId(), newsLikePresenter, 1, likeBadgeView);
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());

		super.onStart();
		UserInfo userInfo = UserInfo.getUserInfo(this);
		// Reports reading entry from onStart and reading exit from onStop, and only while
		// articleItem is non-null.
		if (articleItem != null) {
			AcquisitionManager.getInstance().readEnter(userInfo,
					"" + articleItem.getId(),
					DomainUtil.getDomain(articleItem.getUrl()),
					articleItem.getUrl(),
					articleItem.getTitle(),
					articleItem.getContent());
		}
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());

		super.onStop();
		UserInfo userInfo = UserInfo.getUserInfo(this);
		if (articleItem != null) {
			AcquisitionManager.getInstance().readExit(userInfo,
					"" + articleItem.getId(),
					DomainUtil.getDomain(articleItem.getUrl()),
					articleItem.getUrl(),
					articleItem.getTitle(),
					articleItem.getContent());
		}
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());

		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}


	/**
	 * Handles the article detail response. On success it replaces articleItem with the server
	 * copy, sets up the badges and payment, and starts line parsing for free content.
	 */
	class AudioDetailCallBack implements DataInvokeCallBack<ArticleItemReciver> {

		@Override
		public void success(final ArticleItemReciver data) {
			if (data.state) {
				// The chat room needs it open on the server and open locally. Without login the
				// page shows a toast and finishes, and the return also skips the reports at the
				// end.
				if (data.chatRoom != null && data.chatRoom.isOpen && chatRoomOpen) {

					final UserInfo userinfo = UserInfo.getUserInfo(AudioLiveDetailActivity.this);

					if (userinfo.isLogin()){
						chatId = data.chatRoom.groupId;
						TextView tvName = mRootView.findViewById(R.id.audioName);//可能首次加载时并未加载
						tvName.setText(data.articleItem.getTitle());
						chatLayout = findViewById(R.id.chat_layout);

						chatLayout.initDefault();
						TIMGroupManager.getInstance().applyJoinGroup(chatId, "some reason", new TIMCallBack() {
							@Override
							public void onError(int code, String desc) {
								Log.e(TAG, "applyJoinGroup err code = " + code + ", desc = " + desc);
								// Other join errors lead to creating the group under chatId, and
								// initChatInfo runs once creation succeeds.
								if (code == 10013) {//已经是组成员
									initChatInfo();
								} else {
									TIMGroupManager.CreateGroupParam param = new TIMGroupManager.CreateGroupParam("ALChatRoom", data.articleItem.getTitle());
									param.setGroupId(chatId);
									TIMGroupManager.getInstance().createGroup(param, new TIMValueCallBack<String>() {//创建群组
										@Override
										public void onError(int code, String desc) {
											Log.e(TAG, "创群 onError" + desc);
										}

										@Override
										public void onSuccess(String s) {
											Log.e(TAG, "创群 onSuccess" );
											initChatInfo();
										}
									});
								}
							}

							@Override
							public void onSuccess() {
								Log.i(TAG, "applyJoinGroup success");
								initChatInfo();
							}
						});

						final InputLayout inputLayout = chatLayout.getInputLayout();
						chatLayout.getViewTreeObserver().addOnGlobalLayoutListener(
								new ViewTreeObserver.OnGlobalLayoutListener() {
									@Override
									public void onGlobalLayout() {
										// The first positive height is taken as the full height.
										// topAuthorLayout is hidden once the chat layout shrinks
										// to half of it or less: with 1200 first, a height of 500
										// hides it and 700 shows it.
										if (lastInputLayoutHeight <= 0) {
											lastInputLayoutHeight = chatLayout.getMeasuredHeight();
										}
										View editLayout = findViewById(R.id.topAuthorLayout);
										if (chatLayout.getMeasuredHeight() > lastInputLayoutHeight / 2) {
											editLayout.setVisibility(View.VISIBLE);
										} else {
											editLayout.setVisibility(View.GONE);
										}
									}
								}
						);

						inputLayout.setBackgroundColor(Color.WHITE);
						final ImageView imageView = (ImageView) inputLayout.findViewById(R.id.voice_input_switch);
						imageView.setImageResource(R.drawable.send_image);
						final View sendButtonView = inputLayout.findViewById(R.id.send_btn);

						((ViewGroup) sendButtonView.getParent()).removeView(sendButtonView);

						final EditText editText = (EditText) inputLayout.findViewById(R.id.chat_message_input);
						if (editText != null) {
							editText.setInputType(InputType.TYPE_CLASS_TEXT);
							editText.setImeActionLabel("发送", EditorInfo.IME_ACTION_SEND);
							editText.setImeOptions(EditorInfo.IME_ACTION_SEND);
						}
						editText.setHint("说点什么吧...");
						editText.setGravity(Gravity.CENTER_HORIZONTAL);
						editText.setBackgroundResource(R.drawable.audio_chat_input_bg);
						editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
							@Override
							public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
								// Enter is consumed on both key down and key up, so the editor
								// does nothing else with it. Only key up sends the message and
								// hides the keyboard.
								if (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
									if (event.getAction() == KeyEvent.ACTION_UP) {
										// 回车抬起时发送消息并收起键盘
										sendButtonView.performClick();
										hideKeyBroad();
										return true;
									}else{
										return true;
									}
								}
								return false;
							}
						});
						imageView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								NBSActionInstrumentation.onClickEventEnter(v, this);
								// Reaches InputLayout's private "mInputMoreFragment" field and
								// "startSendPhoto" method by reflection. When the field is null, a
								// new fragment is added and stored into it before the method is
								// called. A missing member only prints a stack trace.
								try {
									Class aClass = inputLayout.getClass();
									Field fieldExpand = aClass.getDeclaredField("mInputMoreFragment");
									fieldExpand.setAccessible(true);
									InputMoreFragment mInputMoreFragment = (InputMoreFragment) fieldExpand.get(inputLayout);
									if (mInputMoreFragment == null) {
										mInputMoreFragment = new InputMoreFragment();
										getSupportFragmentManager().beginTransaction().add(mInputMoreFragment, "inputMoreFragment").commit();
										fieldExpand.set(inputLayout, mInputMoreFragment);//重新装载对象
									}

									Method startSendPhoto = aClass.getDeclaredMethod("startSendPhoto");
									startSendPhoto.setAccessible(true);
									startSendPhoto.invoke(inputLayout);
								} catch (NoSuchMethodException e) {
									e.printStackTrace();
								} catch (IllegalAccessException e) {
									e.printStackTrace();
								} catch (InvocationTargetException e) {
									e.printStackTrace();
								} catch (NoSuchFieldException e) {
									e.printStackTrace();
								}
								NBSActionInstrumentation.onClickEventExit();
							}
						});

						final ImageView shareImage = (ImageView) inputLayout.findViewById(R.id.face_btn);
						shareImage.setImageResource(R.drawable.chat_live_share_ico);
						shareImage.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								NBSActionInstrumentation.onClickEventEnter(v, this);
								moreClicked();
								NBSActionInstrumentation.onClickEventExit();
							}
						});

						inputLayout.findViewById(R.id.chat_message_input).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								NBSActionInstrumentation.onClickEventEnter(v, this);
								imageView.setImageResource(R.drawable.send_image);
								shareImage.setImageResource(R.drawable.chat_live_share_ico);
								NBSActionInstrumentation.onClickEventExit();
							}
						});

						// The title-bar "more" icon is set for both states and tinted with the
						// content top color.
						mTitlebar_More.normalImg = ContextCompat.getDrawable(AudioLiveDetailActivity.this, R.drawable.appfactory_top_more_img);
						mTitlebar_More.pressImg = ContextCompat.getDrawable(AudioLiveDetailActivity.this, R.drawable.appfactory_top_more_img);
						mTitlebar_More.updateEffDrawable();
						int color = Color.parseColor(getContent_show_top_color());
						mTitlebar_More.setTint(color, color);

					} else {
						ToastUtil.show(AudioLiveDetailActivity.this, "请先进行登录");
						finish();
						return;
					}

				}

				isGetDeatils = true;
				// setNewsTitle runs while articleItem still holds the item passed to the page, and
				// is skipped when that item's getFromComponent is 1.
				if (articleItem != null && articleItem.getFromComponent() != 1) {

					setNewsTitle();
				}
				// From here articleItem is the server copy; the local showSwitch and chatRoomOpen
				// values are copied onto it.
				articleItem = data.articleItem;
				articleItem.setmShowSwitch(showSwitch);
				articleItem.chatRoomOpen = chatRoomOpen? 1: 0;
				// The like button needs tagsflag 1 and a server support setting above 0.
				openLikeBtn = articleItem != null && articleItem.getTagsflag() == 1 && AppFactoryGlobalConfig.getAppServerConfigInfo(AudioLiveDetailActivity.this).getOtherFunction() != null && AppFactoryGlobalConfig.getAppServerConfigInfo(AudioLiveDetailActivity.this).getOtherFunction().getSupport() > 0;
				if (openLikeBtn) {
					likeBadgeView.setVisibility(View.VISIBLE);
				} else {
					likeBadgeView.showBadgeText(false);
					likeBadgeView.setVisibility(View.GONE);
				}
				UserRecommend.addItemKeyWord(articleItem, AudioLiveDetailActivity.this);

				if (AppFactoryGlobalConfig.getAppServerConfigInfo(getApplicationContext()).cancelSupport == 0) {//不可取消点赞
					articleItem.setIsSupport(0);
				}
				commentsBadgeView.setBadgeText("" + articleItem.getCommentCount());
				if (articleItem.getCommentCount() > 0) {
					commentsBadgeView.showBadgeText(true);
				} else {
					commentsBadgeView.showBadgeText(false);
					commentsBadgeView.setBadgeTextViewGone();
				}
				setArgs();

				// Empty goodsID means the content is free: it is shown and parsed at once.
				// Otherwise the payment check decides, and onPaidAudio parses once payment
				// supplies the audio.
				if (TextUtils.isEmpty(articleItem.getGoodsID())) {
					normalPayUtil.showPaidView();
					sendPlayCMD();
				} else normalPayUtil.judgeShowPayView(articleItem);
				// isPlay is set to the opposite of the service state so that togglePauseAudio
				// flips it back. For example, with the service playing, isPlay becomes false and
				// the toggle sends Action 3 unless a completion was recorded; with the service
				// paused, it sends Action 2. Either way the page ends in step with the service.
				// serviceBinder must already be bound here.
				if (continuePlay) {
					isPlay = !serviceBinder.isPlay();
					isFirst = false;
					togglePauseAudio();
					togglePauseBtn.setClickable(true);
				}

				//添加积分
				AudioIDs = articleItem.getId();
				// The points call passes "1" only when the movie's study flag is "1", and "0"
				// otherwise.
				Addintegral.addintegral(AudioLiveDetailActivity.this, 2, "1".equals(articleItem.getMovie().getIsStudyContent()) ? "1" : "0");
				newsLikePresenter.setIsSupport(articleItem.getIsSupport());
				if (openLikeBtn) {
					NewsLikePresenter.initLikes(newsLikePresenter.addLikeDataInvoke, likeBadgeView, likeBadgeView.getBadgeTextView(), articleItem, AudioLiveDetailActivity.this, 1);
				}

				// Component data loads only when the chat room is off.
				if (!chatRoomOpen) {
					getComponentData();
				}

			} else {
				// A failed state still marks the details as fetched and shows the error toast. The
				// reports below then use the articleItem already held.
				isGetDeatils = true;
				ToastUtil.show(AudioLiveDetailActivity.this, R.string.noraml_newserror);
			}
			BeaconReportManager.getInstance().view_radio_page("" + articleItem.getId(), articleItem.getTitle(),
					"radio_channel", articleItem.getReferName());
			TYReportManager.getInstance().commodityDetail("列表",
					"" + articleItem.getArticleId(),
					articleItem.getTitle(),
					5,
					articleItem.getAuthorId(),
					articleItem.getNickName(),
					articleItem.getPublishDate_format(),
					"" + articleItem.getArticleId(),
					articleItem.getTitle(),
					"",
					"");

		}

		@Override
		public void fault(Object error) {
			ToastUtil.show(AudioLiveDetailActivity.this, R.string.noraml_newserror);
		}
	}

	class ProgramListCallBack implements DataInvokeCallBack<LiveProgramListReciver> {

		@Override
		public void success(LiveProgramListReciver data) {
			// A null list becomes empty, so openProgramList shows the "no programs" toast from
			// then on. An empty result returns here, leaving the overlay attached but hidden.
			programListItems = data.programListItems;
			if (programListItems == null) programListItems = new ArrayList<>();
			if (programListItems.size() == 0) {
				ToastUtil.showCustomView(AudioLiveDetailActivity.this, R.string.no_audioprogramlist);
				return;
			}

			if (audioLiveProgramTable != null) audioLiveProgramTable.success(data);


			try {
				LiveProgramListReciver.ProgramWeekItem item = programListItems.get(audioLiveProgramTable.middle);

				if (item != null && item.programList != null) {
					for (int i = 0; i < item.programList.size(); i++) {
						ProgramListItem programItem = item.programList.get(i);
						ProgramListItem.GuideItemState state = ProgramListItem.getItemState(programItem);
						if (state.equals(ProgramListItem.GuideItemState.LIVE)) {
							DateParse.getDate(0, 0, 0, 0, programItem.getStarttime(), null, "HH:mm");
							DateParse.getDate(0, 0, 0, 0, programItem.getEndtime(), null, "HH:mm");
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// With a non-empty list, this call reaches showOrHide's else branch, which makes the
			// overlay visible and animates it.
			openProgramList();
		}

		@Override
		public void fault(Object error) {
			// A failure sets an empty list only when none was loaded before, so the reopen shows
			// the "no programs" toast; an earlier list is kept and shown again.
			if (programListItems == null) programListItems = new ArrayList<>();
			Log.d(TAG, "get audio live programlist failed:" + error);
			openProgramList();
		}
	}

	class LivePlayBackUrlReciver implements DataInvokeCallBack<BaseMessageReciver> {

		@Override
		public void success(BaseMessageReciver data) {
			Log.d(TAG, "LivePlayBackUrlReciver success");

			// Only a successful state with a non-empty "data.url" starts the replay. A missing url
			// shows the error toast, and a failed state does nothing.
			if (data.state) {
				JSONObject obj = data.orginData.optJSONObject("data");
				if (obj != null && !TextUtils.isEmpty(obj.optString("url"))) {
					String url = obj.optString("url");
					reHear(url);
				} else {
					ToastUtil.show(AudioLiveDetailActivity.this, R.string.getplaybackurlerror);
				}
			}

		}

		@Override
		public void fault(Object error) {
			Log.d(TAG, "LivePlayBackUrlReciver fault");
			ToastUtil.show(AudioLiveDetailActivity.this, R.string.getplaybackurlerror);
		}
	};

}
