/*
 * Wraps the base super player view as one embeddable video widget: it builds a play model from
 * queued VideoPlayObj entries, then starts it at once or defers it to the cover's play button. It
 * also turns the base view's numeric play-state callbacks into calls on registered
 * VideoPlayerListener objects. Instances coordinate through EventBus: when one reports code 0 it
 * posts a ChangePlayStateEvent carrying its playId, and any other registered instance with a
 * different id pauses in changePlay. init registers with EventBus and release unregisters before
 * resetting the player, so a released instance no longer reacts to events. Most remaining methods
 * show, hide or rewire controls in the window, full-screen and cover views.
 */
package com.tencent.liteav.demo.superplayer.ui.videoPlay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenralia.app.assembly.broadcast.NetStatusBroadcast;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.BlurTransformation;
import com.fenralia.app.reslib.broadcast.GeneralBroadcast;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.view.ReadPlayView2;
import com.tencent.liteav.demo.superplayer.R;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef;
import com.tencent.liteav.demo.superplayer.SuperPlayerModel;
import com.tencent.liteav.demo.superplayer.SuperPlayerVideoId;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;
import com.tencent.liteav.demo.superplayer.model.SuperPlayerImpl;
import com.tencent.liteav.demo.superplayer.model.entity.ProgramBean;
import com.tencent.liteav.demo.superplayer.ui.player.FullScreenPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every constructor ends in init, so the controls, the EventBus registration and the play callback
 * exist before any other method of this class runs.
 */
public class VideoPlayer extends SuperPlayerView implements
		OnDanmuSwitchChangeListener, GeneralBroadcast.BroadcastReciveHandle, NetStatusBroadcast.NetStatusHandle {
	/**
	 * Parsed from a string resource in init and copied into the model only when playback goes by
	 * file id rather than by URL.
	 */
	private int appid;
	public ControllerView controlBarViewControl;
	public Object data;
	public SuperMediaPlayer mediaPlayer;
	/**
	 * Deferred start built by playVideobj when autoplay is off. playCache runs it, and an
	 * immediate autoplay start sets it back to null so an old deferred start is not replayed.
	 */
	private OnClickListener playCachePlay;
	public TXCloudVideoView txCloudVideoView;
	public boolean pagePause = false;
	/**
	 * Written only by the play callback: it becomes true on code 1 and false on every other code,
	 * including -1 and unknown codes.
	 */
	public boolean videoPause = false;
	/**
	 * Listeners notified from the play callback. setOnPlayerListener appends to it, and this class
	 * has no method that removes entries.
	 */
	public List<VideoPlayerListener> listhandle = new ArrayList<>();
	protected boolean isPlaying = false;
	/**
	 * Index of the entry being played, passed to every listener call. playVideobj and
	 * befCacheVideo set it together with currentMediaIndex, so the two stay equal.
	 */
	private int nowPlay = 0;
	public boolean isHandModePause = false;
	public int configDuration = -1;
	public boolean showCover = true;
	public boolean showPlayBtn = true;
	/**
	 * Read by setLiveReplayLoading to decide whether the cover spinner appears. showLoadingView
	 * and hideLoadingView only flip this flag and do not touch any view.
	 */
	public boolean showLoading = true;
	public int currentMediaIndex = 0;
	/**
	 * Set on code 2 when the end was not caused by a stop call. It is cleared whenever playVideobj
	 * or befCacheVideo starts an entry.
	 */
	public boolean isComplete = false;
	/**
	 * Mirrors the quality button's visibility. playVideobj and getPlayModel build a multi-URL
	 * model only while it is true, so each single-URL fallback that hides the button also switches
	 * later entries to single-URL mode.
	 */
	private boolean enableMoreQuality = false;
	/**
	 * Replaced as a whole by addProgramListItem.
	 */
	private ArrayList<HashMap<String, List<? extends MediaProgramItem>>> ProgramListItem = new ArrayList<>();
	//是否是直播
	private boolean isLive = false;

	public boolean isLiveReplay = false;

	/**
	 * Lets hiddenCoverTitle keep the cover's top bar hidden even after later calls to
	 * showVideoTitleInfo.
	 */
	private boolean isShowCoverTitle = true;

	public boolean begin = true;
	/**
	 * True makes playVideobj start at once. False makes it wait for a tap on the cover play
	 * button, and that tap sets this back to true.
	 */
	public boolean isAutoPlay = true;
	/**
	 * Shared Glide defaults whose error drawable is shown when a poster fails to load.
	 */
	private RequestOptions options = new RequestOptions().error(AppFactoryGlobalConfig.getDefaultImageLoadDrawable());

	/**
	 * Cached in init from getmSuperPlayer, so every method that reaches the VOD player depends on
	 * init having run.
	 */
	private SuperPlayerImpl superPlayer;
	private OnDanmuSwitchChangeListener listener;

	public VideoPlayer(Context context) {
		super(context);
		init();
	}

	public VideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VideoPlayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Reads the length from the VOD player and casts it to long.
	 */
	public long getDuration() {
		return (long) superPlayer.getmVodPlayer().getDuration();
	}

	/**
	 * Resets begin and passes the flag down to the base player, so both layers agree before the
	 * next playVideobj call.
	 */
	public void setAutoPlay(boolean autoPlay) {
		isAutoPlay = autoPlay;
		begin = true;
		getmSuperPlayer().setAutoPlay(autoPlay);
	}

	/**
	 * Goes through the same controller callback as the on-screen button, so mode changes take the
	 * base view's normal path.
	 */
	public void setFullScreen(boolean isFullScreen) {
		if (isFullScreen) {
			mControllerCallback.onSwitchPlayMode(SuperPlayerDef.PlayerMode.FULLSCREEN);
		} else {
			mControllerCallback.onSwitchPlayMode(SuperPlayerDef.PlayerMode.WINDOW);
		}
	}

	/**
	 * release also unregisters from EventBus and resets the player, so after this the instance
	 * ignores other players' state events.
	 */
	public void stopPlayback() {
		mediaPlayer.stop();
		mediaPlayer.release();
	}

	private void init() {
		try {
			// Listener wiring sits in its own try so that a failure here still lets the remaining
			// setup run.
			getmWindowPlayer().setDanmuButtonListener(this);
			getmFullScreenPlayer().setDanmuButtonListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		superPlayer = getmSuperPlayer();
		mediaPlayer = new SuperMediaPlayer();
		// Default control set: danmaku and snapshot hidden, more and quality shown. displayMore
		// still shows the button here because isLive is false until setLive is called.
		displayDanmakuBtn(false);
		displayPrintScreenBtn(false);
		displayMore(true);
		setEnableMoreButtons(new int[] { 0, 0, 1, 0, 0 });
		displayQualityBtn(true);
		// Integer.valueOf throws NumberFormatException when the resource is not an integer, which
		// aborts construction.
		appid = Integer.valueOf(getContext().getString(R.string.super_play_app_id));
		EventBus.getDefault().register(this);
		setPlayCallback(new CodeSnippet() {
			@Override
			public void code(Object msg) {
				// The base view reports states as Integer codes. Each case below sets videoPause
				// and forwards to listeners with the current index.
				switch ((int) msg) {
				case 6:
					videoPause = false;
					for (VideoPlayerListener p : listhandle) {
						p.ontoggleFullScreen(nowPlay, isFull());
					}
					break;
				case 3:
					videoPause = false;

					break;
				case 1:
					videoPause = true;

					for (VideoPlayerListener p : listhandle) {
						p.onpause(nowPlay);
					}

					break;
				case 4:
					videoPause = false;

					break;
				// Posting state 1 with this player's own id makes every other registered instance
				// pause. changePlay on this instance returns early because the ids match.
				case 0:
					videoPause = false;
					EventBus.getDefault().post(new ChangePlayStateEvent(1, getPlayId()));
					for (VideoPlayerListener p : listhandle) {
						p.onPrepared(nowPlay);
					}
					break;
				case 5:
					videoPause = false;
					break;
				case 2:
					videoPause = false;
					// isCallStop separates a requested stop from a natural end. It is cleared
					// first so the next end is reported as a completion unless stop is called
					// again.
					if (superPlayer.isCallStop) {
						superPlayer.isCallStop = false;
						for (VideoPlayerListener p : listhandle) {
							p.onstop(nowPlay);
						}
					} else {
						isComplete = true;
						for (VideoPlayerListener p : listhandle) {
							p.oncomplete(nowPlay);
						}
					}
					break;

				case 8:
					videoPause = false;
					for (VideoPlayerListener p : listhandle) {
						// Errors from each listener are swallowed here only, so one failing
						// listener does not keep the rest from hearing about the first frame.
						try {
							p.onFirstFrames(nowPlay);
						} catch (Throwable e) {
						}
					}
					break;
				case -1:
					// Listeners receive zeros for both error codes because the callback passes no
					// details.
					for (VideoPlayerListener p : listhandle) {
						p.onError(nowPlay, 0, 0);
					}
					videoPause = false;

					break;
				default:
					videoPause = false;
					break;
				}
			}
		});
	}

	/**
	 * 设置弹幕图标的显示与隐藏
	 */
	public void setDanmuVisibility(int visibility){
		// Applies one visibility to the danmaku icon in both the window and full-screen
		// controllers.
		try {
			getmWindowPlayer().getIv_danmu().setVisibility(visibility);
			getmFullScreenPlayer().getIv_danmu().setVisibility(visibility);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取播放器是否打开弹幕
	 */
	public boolean getDanmuButtonState(){
		// Reads only the window controller's icon. onDanmuSwitchChange keeps both icons selected
		// alike, so either one reflects the state.
		return getmWindowPlayer().getIv_danmu().isSelected();
	}

	public void hideButtonBack() {

		// A single try covers every step, so if one view is missing, the steps after it are
		// skipped. Only stateLayout is null-checked, because it may be absent from the cover
		// layout.
		try {
			getmWindowPlayer().findViewById(R.id.superplayer_iv_back).setVisibility(View.GONE);

			getmWindowPlayer().findViewById(R.id.small_floating).setVisibility(GONE);

			getCoverView().findViewById(R.id.superplayer_iv_back).setVisibility(View.GONE);

			if (getCoverView().findViewById(R.id.stateLayout)!=null) {

				getCoverView().findViewById(R.id.stateLayout).setVisibility(GONE);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 监听关闭按钮
	public void colseVideo(RelativeLayout parentView, VideoPlayer videoPlayer, CloseWebVideo closeVideo) {
		// Shows the window hide button and makes it detach the given player from its parent, stop
		// it and notify closeVideo.
		getmWindowPlayer().findViewById(R.id.superplayer_iv_hide).setVisibility(View.VISIBLE);
		getmWindowPlayer().findViewById(R.id.superplayer_iv_hide).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the player has no parent the click does nothing, so a second tap after
				// removal does not stop it or call closeVideo again.
				if (videoPlayer != null && videoPlayer.getParent() != null) {
					((ViewGroup) videoPlayer.getParent()).removeView(videoPlayer);
					videoPlayer.stop();
					closeVideo.closeVideo();
				}
			}
		});
	}

	public void setMoreClick(OnClickListener clickListener) {
		try {
			// The window and full-screen controllers use different ids for their more button, so
			// both are wired to the same listener.
			getmWindowPlayer().findViewById(R.id.iv_more).setOnClickListener(clickListener);
			getmFullScreenPlayer().findViewById(R.id.superplayer_iv_more).setOnClickListener(clickListener);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void hideMore() {

		// Unlike its neighbours this has no try, so a missing view throws to the caller.
		getmWindowPlayer().findViewById(R.id.iv_more).setVisibility(View.GONE);
		getmWindowPlayer().findViewById(R.id.small_floating).setVisibility(GONE);
		getmFullScreenPlayer().findViewById(R.id.superplayer_iv_more).setVisibility(View.GONE);

	}

	public void setBackClick(OnClickListener clickListener) {
		try {
			getmWindowPlayer().findViewById(R.id.superplayer_iv_back).setOnClickListener(clickListener);
			getCoverView().findViewById(R.id.superplayer_iv_back).setOnClickListener(clickListener);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setStandbyUrl(OnClickListener clickListener) {
		try {
			// Wires the superplayer_iv_view button in both controllers; setViewShow toggles the
			// same two views.
			getmWindowPlayer().findViewById(R.id.superplayer_iv_view).setOnClickListener(clickListener);
			getmFullScreenPlayer().findViewById(R.id.superplayer_iv_view).setOnClickListener(clickListener);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	public View getFullTagView(){
		return getmFullScreenPlayer().findViewById(R.id.standby_fullview_layout);
	}

	public void setViewShow(boolean isShow) {
		try {
			if (isShow) {
				getmWindowPlayer().findViewById(R.id.superplayer_iv_view).setVisibility(View.VISIBLE);
				getmFullScreenPlayer().findViewById(R.id.superplayer_iv_view).setVisibility(View.VISIBLE);
			} else {
				getmWindowPlayer().findViewById(R.id.superplayer_iv_view).setVisibility(View.GONE);
				getmFullScreenPlayer().findViewById(R.id.superplayer_iv_view).setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setSmallFloatShow(boolean isShow) {
		if (isShow) {
			getmWindowPlayer().findViewById(R.id.small_floating).setVisibility(View.VISIBLE);
		} else {
			getmWindowPlayer().findViewById(R.id.small_floating).setVisibility(View.GONE);
		}
	}

	public void setReplayButtonGone() {
		getmWindowPlayer().findViewById(R.id.superplayer_iv_replay).setVisibility(View.GONE);
		getmFullScreenPlayer().findViewById(R.id.superplayer_iv_replay).setVisibility(View.GONE);
	}

	public void setSmallFloat(OnClickListener clickListener) {
		try {
			getmWindowPlayer().findViewById(R.id.small_floating).setOnClickListener(clickListener);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setDamuEnable(boolean enable) {
		// Passes straight to the base view's danmaku switch; it does not change the icon state
		// kept by onDanmuSwitchChange.
		setEnableDanmu(enable);
	}

	public void seek(long startPosition) {
		// Does nothing when no VOD player exists. The position is narrowed to int, so values
		// outside int range wrap.
		if(superPlayer.getmVodPlayer() != null)
			superPlayer.getmVodPlayer().seek((int) startPosition);
	}

	/**
	 * 显示标题
	 *
	 */
	public void showVideoTitleInfo(String title) {
		// Titles are forced visible in both controllers. The cover's top bar is shown only while
		// isShowCoverTitle allows it.
		getmFullScreenPlayer().findViewById(R.id.superplayer_tv_title).setVisibility(View.VISIBLE);
		getmWindowPlayer().findViewById(R.id.superplayer_tv_title).setVisibility(View.VISIBLE);
		if (isShowCoverTitle) {
			getCoverView().findViewById(R.id.cover_top).setVisibility(View.VISIBLE);
		}
		updateTitle(title);
	}

	/**
	 * 清晰度切换和横竖屏切换都达到两次时需要重置
	 *
	 * @return
	 */
	public boolean isNeedReset() {
		int changeQuaCount = getmSuperPlayer().getChangeQuaCount();

		int switchHorCount = getmSuperPlayer().getSwitchHorCount();
		// Both counters must reach two: for example 2 quality changes and 1 orientation switch
		// gives false, while 3 and 2 gives true.
		return changeQuaCount >= 2 && switchHorCount >= 2;
	}

	/**
	 * 设置弹幕按钮是否可以显示,默认是不显示
	 *
	 */
	public void displayDanmakuBtn(boolean isOpen) {
		// Affects only the full-screen controller; the window controller's danmaku icon is handled
		// by setDanmuVisibility.
		if (isOpen) {
			getmFullScreenPlayer().findViewById(R.id.superplayer_iv_danmuku).setVisibility(View.VISIBLE);
		} else {
			getmFullScreenPlayer().findViewById(R.id.superplayer_iv_danmuku).setVisibility(View.GONE);
		}
	}

	public void displayQualityBtn(boolean isOpen) {
		// Speed and quality buttons are toggled together. The flag also decides whether later play
		// models carry multiple URLs.
		enableMoreQuality = isOpen;
		if (isOpen) {
			getmFullScreenPlayer().findViewById(R.id.superplayer_tv_quality).setVisibility(View.VISIBLE);
			getmFullScreenPlayer().findViewById(R.id.superplayer_tv_speed).setVisibility(View.VISIBLE);
		} else {
			getmFullScreenPlayer().findViewById(R.id.superplayer_tv_quality).setVisibility(View.GONE);
			getmFullScreenPlayer().findViewById(R.id.superplayer_tv_speed).setVisibility(View.GONE);
		}
	}

	public void setChooseVisibility(int visibility) {
		getmFullScreenPlayer().findViewById(R.id.superplayer_tv_choose).setVisibility(visibility);
	}

	public void setVideosString(String s, boolean show) {
		// fastjson's parseArray throws on malformed JSON, and the exception reaches the caller.
		List<ProgramBean> programBeans = JSON.parseArray(s, ProgramBean.class);
		getmFullScreenPlayer().setProgramBeanList(programBeans, show);
	}

	public void setChooseCallback(FullScreenPlayer.ChooseCallback chooseCallback) {
		getmFullScreenPlayer().setChooseCallback(chooseCallback);
	}

	public void noticeChoosePos(int pos) {
		getmFullScreenPlayer().noticeChoosePos(pos);
	}

	/**
	 * 设置是否可以截屏
	 *
	 */
	public void displayPrintScreenBtn(boolean isOpen) {
		if (isOpen) {
			getmFullScreenPlayer().findViewById(R.id.superplayer_iv_snapshot).setVisibility(View.VISIBLE);
		} else {
			getmFullScreenPlayer().findViewById(R.id.superplayer_iv_snapshot).setVisibility(View.GONE);
		}
	}

	/**
	 * 设置更多按钮是否可以可用
	 *
	 */
	public void displayMore(boolean isOpen) {

		// Live mode always hides the button, so callers cannot show it while isLive is true.
		if (isOpen && !isLive) {
			getmFullScreenPlayer().findViewById(R.id.superplayer_iv_more).setVisibility(View.VISIBLE);
		} else {
			getmFullScreenPlayer().findViewById(R.id.superplayer_iv_more).setVisibility(View.GONE);
		}
	}

	public void hiddenController() {
		// Only this variant sets the window controller's justHidden flag; hiddenControllerTmp
		// hides both controllers without setting it.
		getmWindowPlayer().hide();
		getmWindowPlayer().setJustHidden(true);
	}

	public void hiddenControllerTmp() {
		getmWindowPlayer().hide();
		getmFullScreenPlayer().hide();
	}

	@Override
	public void setBackgroundColor(int color) {
		super.setBackgroundColor(color);
		// Also records the colour in the base view's lastBackgroundColor field.
		lastBackgroundColor = color;
	}

	public void setFullScreenBtnVisible(int visibility) {
		getmWindowPlayer().findViewById(R.id.superplayer_iv_fullscreen).setVisibility(visibility);
	}

	public void setJustHiddenControllerClick(CodeSnippet codeSnippet) {
		getmWindowPlayer().setPlayClickLins(codeSnippet);
	}

	public void setOnPlayerListener(VideoPlayerListener listener) {
		// Listeners are appended without a duplicate check, so adding one twice gives it every
		// callback twice.
		listhandle.add(listener);
	}

	public List<VideoPlayObj> getMediaObjs() {
		// Returns the live list, so callers' changes affect the indexes used by playVideobj.
		return videoPlayObjs;
	}

	public void playCache() {
		if (playCachePlay != null) {
			// Does nothing unless playVideobj last ran with autoplay off; the view passed to the
			// listener is this player.
			playCachePlay.onClick(this);
		}

	}

	public void addMediaObjs(VideoPlayObj mediaObj) {
		videoPlayObjs.add(mediaObj);
	}

	/**
	 * 播放指定url视频
	 */
	public void playVideoWithUrl(String path) {
		// Empty or null paths are logged and ignored, so nothing is queued.
		if (TextUtils.isEmpty(path)) {
			Log.e("playVideoWithUrl", "url is null!");
			return;
		}

		// Wraps the path as one fixed-quality line item and appends it, so earlier queued entries
		// keep their indexes.
		VideoPlayObj playObj = new VideoPlayObj();
		ArrayList<VideoPlayObj.VideoLineItem> mediaVideoItems = new ArrayList<>();
		VideoPlayObj.VideoLineItem mediaVideoItem = new VideoPlayObj.VideoLineItem();
		mediaVideoItem.address = path;
		mediaVideoItem.quality = "标清";
		mediaVideoItems.add(mediaVideoItem);
		playObj.setMediaItem(mediaVideoItems);
		videoPlayObjs.add(playObj);

		// The new entry is always last: with two entries already queued it lands at index 2 and
		// plays from there.
		playVideobj(videoPlayObjs.size() - 1);

	}

	public void playTest() {

		playVideoWithUrl("http://player.example/live/55418173.m3u8");
	}

	public void playVideobj(final int i) {
		// Only the upper bound is checked. Exceptions thrown inside, such as an empty media list,
		// are caught and logged below.
		if (i < videoPlayObjs.size()) {// 防止数据越界

			try {
				final VideoPlayObj playObj = videoPlayObjs.get(i);
				String vId =  playObj.getVId();
				final SuperPlayerModel superPlayerModel = new SuperPlayerModel();
				// IDs of 11 to 31 characters go by file id with appid. For example, a 5-character
				// or empty id falls back to the first item's address.
				if (!TextUtils.isEmpty(vId) && vId.length() > 10 && vId.length() < 32) {
					SuperPlayerVideoId superPlayerVideoId = new SuperPlayerVideoId();
					superPlayerVideoId.fileId = vId;
					superPlayerModel.appId = appid;
					superPlayerModel.videoId = superPlayerVideoId;
				} else {
					String url = playObj.getMediaItem().get(0).address;
					if (url == null) {
						Log.e("videoPlay", "not found url");
						return;
					}else {
						// Every line item becomes a selectable URL and playback starts at index 0.
						// Here a single item is enough, unlike getPlayModel, which needs at least
						// two.
						if (playObj.getMediaItem().size() > 0 && enableMoreQuality) {
							superPlayerModel.multiURLs = new ArrayList<>();
							for (MediaVideoItem mediaVideoItem : playObj.getMediaItem()) {
								superPlayerModel.multiURLs.add(new SuperPlayerModel.SuperPlayerURL(mediaVideoItem.getAddress(), mediaVideoItem.getQuality()));
							}
							superPlayerModel.playDefaultIndex = 0;
						} else {
							// Besides choosing a single URL, this hides the quality button and
							// clears enableMoreQuality, so later entries also take this branch
							// until displayQualityBtn(true) is called, for example by
							// setLive(false).
							displayQualityBtn(false);
							superPlayerModel.url = url;
						}
					}
					Log.e("videoPlay", "superPlayerModel.url" + url);

				}
				superPlayerModel.title = playObj.title;
				// State is updated before starting, so callbacks fired during start already see
				// the new index and isComplete false.
				nowPlay = i;
				currentMediaIndex = i;
				isComplete = false;
				if (isAutoPlay) {
					// A stale deferred start is dropped; the cover shows its spinner instead of
					// the play icon while loading.
					playCachePlay = null;
					getCoverView().findViewById(R.id.cover_loading_icon).setVisibility(View.VISIBLE);
					getCoverView().findViewById(R.id.dynamic_play_icon).setVisibility(GONE);
					this.playWithModel(superPlayerModel,
							playObj.getMediaItem().get(0).getAudioUrl(),
							playObj.getMediaItem().get(0).getMicroState());
					Log.e("videoPlay wokao", "not superPlayerModel" + superPlayerModel.toString());
				} else {
					// With autoplay off, the model is captured in a listener on the cover play
					// icon. A tap turns autoplay on in all three layers before playing.
					playCachePlay = new OnClickListener() {
						@Override
						public void onClick(View v) {
							getCoverView().findViewById(R.id.cover_loading_icon).setVisibility(View.VISIBLE);
							getCoverView().findViewById(R.id.dynamic_play_icon).setVisibility(GONE);
							isAutoPlay = true;
							getmSuperPlayer().setAutoPlay(isAutoPlay);
							superPlayer.getmVodPlayer().setAutoPlay(true);
							VideoPlayer.this.playWithModel(superPlayerModel,
									playObj.getMediaItem().get(0).getAudioUrl(),
									playObj.getMediaItem().get(0).getMicroState());
							Log.e("videoPlay", "superPlayerModel url" + superPlayerModel);
						}
					};

					getCoverView().findViewById(R.id.dynamic_play_icon).setOnClickListener(playCachePlay);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Prepares the first queued entry with autoplay off, so it loads without playing;
	 * playCacheVideo resumes it later.
	 */
	public void befCacheVideo() {
		if (videoPlayObjs.size() > 0) {// 防止数据越界

			try {
				final SuperPlayerModel superPlayerModel = getPlayModel();
				nowPlay = 0;
				currentMediaIndex = 0;
				isComplete = false;
				setAutoPlay(false);
				// Passes no audio URL and a fixed state of 3 instead of reading them from the
				// entry as playVideobj does.
				this.playWithModel(superPlayerModel, null, 3);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Builds the model for entry 0 only. The default line is the middle one, such as index 1 of 3
	 * or index 2 of 4, and null is returned when the first address is null.
	 */
	private SuperPlayerModel getPlayModel() {
		VideoPlayObj playObj = videoPlayObjs.get(0);
		String vId = playObj.getVId();
		final SuperPlayerModel superPlayerModel = new SuperPlayerModel();
		if (!TextUtils.isEmpty(vId) && vId.length() > 10 && vId.length() < 32) {
			SuperPlayerVideoId superPlayerVideoId = new SuperPlayerVideoId();
			superPlayerVideoId.fileId = vId;
			superPlayerModel.appId = appid;
			superPlayerModel.videoId = superPlayerVideoId;
		} else {
			String url = playObj.getMediaItem().get(0).address;
			if (url == null) {
				Log.e("videoPlay", "not found url");
				return null;
			}else {
				// Multi-URL mode needs at least two items here; a single item takes the single-URL
				// branch and hides the quality button.
				if (playObj.getMediaItem().size() > 1 && enableMoreQuality) {
					superPlayerModel.multiURLs = new ArrayList<>();
					for (MediaVideoItem mediaVideoItem : playObj.getMediaItem()) {
						superPlayerModel.multiURLs.add(new SuperPlayerModel.SuperPlayerURL(mediaVideoItem.getAddress(), mediaVideoItem.getQuality()));
					}
					superPlayerModel.playDefaultIndex = playObj.getMediaItem().size()/2;
				} else {
					displayQualityBtn(false);
					superPlayerModel.url = url;
				}
			}
		}
		superPlayerModel.title = playObj.title;
		return superPlayerModel;
	}

	public void playCacheVideo() {
		// Resumes the base view, which starts the entry prepared by befCacheVideo.
		onResume();
	}

	public void hiddenControllerBack() {
		// Same as hideButtonBack except that stateLayout on the cover is left alone.
		try {
			getmWindowPlayer().findViewById(R.id.superplayer_iv_back).setVisibility(View.GONE);
			getmWindowPlayer().findViewById(R.id.small_floating).setVisibility(GONE);
			getCoverView().findViewById(R.id.superplayer_iv_back).setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hiddenCoverTitle() {
		try {
			// The flag is set before the view lookup, so it still takes effect if the view is
			// missing.
			isShowCoverTitle = false;
			getCoverView().findViewById(R.id.cover_top).setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public long getcurrentPlayPosition() {
		// Returns 0 whenever the VOD player is not playing, including while paused, so callers
		// cannot tell a pause from the start.
		if (superPlayer.getmVodPlayer().isPlaying()) {
			return (long) superPlayer.getmVodPlayer().getCurrentPlaybackTime();
		}
		return 0;
	}

	/**
	 *
	 * 切换状态
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void changePlay(ChangePlayStateEvent event) {
		// Events this instance posted itself are ignored, so code 0 in the play callback pauses
		// only other players.
		if(playId.equals(event.getPlayerId())){
			return;
		}
		switch (event.getState()) {
		case 0:
			onResume();
			break;
		case 1:
			// If this player is still in SETTING_FINISH or LOADING it also sets the base view's
			// pauseAtStart flag, then pauses.
			if (getmSuperPlayer().getPlayerState() == SuperPlayerDef.PlayerState.SETTING_FINISH
					|| getmSuperPlayer().getPlayerState() == SuperPlayerDef.PlayerState.LOADING) {
				pauseAtStart = true;
			}
			pause();
			break;
		case 2:
			stop();
			break;
		case 3:
			release();
			break;

		}
	}

	public String getPlayId() {
		// Identifier compared in changePlay and sent with this player's own state events.
		return playId;
	}

	public void setPlayId(String playId) {
		this.playId = playId;
	}

	public void pause() {
		onPause();
	}

	public void start() {
		// Calls the base resume directly; pause goes through onPause in the same way.
		super.onResume();
	}

	public void setPoster(String imgUrl) {
		// Shows the cover and its image view at once; initBgAndLogo hides the image again until
		// the bitmap arrives.
		showCover = true;
		initBgAndLogo(imgUrl);
		getCoverView().setVisibility(View.VISIBLE);
		getCoverImageView().setVisibility(View.VISIBLE);
	}

	public void initBgAndLogo(String poster) {
		RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop())
				.transform(new BlurTransformation(getContext())).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
				.override(100, 100);
		// Stored in a field so the asynchronous Glide target can update the same view later.
		tempImageView = (ImageView) getCoverView().findViewById(R.id.superplayer_cover_image);
		tempImageView.setVisibility(INVISIBLE);
		if (tempImageView != null) {
			tempImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// An empty poster leaves the image invisible and makes no request.
		if (TextUtils.isEmpty(poster)) {
			return;
		}

		Glide.with(getContext()).setDefaultRequestOptions(this.options).asBitmap().load(poster)
				.into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap resource,
												Transition<? super Bitmap> transition) {

						if (tempImageView != null) {
							tempImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
							if (resource != null) {
								if (resource.getWidth() > 0 && resource.getHeight() > 0) {
									// Portrait bitmaps are fitted whole and others are cropped to
									// fill: 720 by 1280 uses FIT_CENTER, while 1280 by 720 uses
									// CENTER_CROP.
									if (resource.getHeight() > resource.getWidth()) {
										tempImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
									} else {
										tempImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

									}
								} else {
									tempImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

								}
								tempImageView.setImageBitmap(resource);
								tempImageView.setVisibility(VISIBLE);
							}
						}

					}

					@Override
					public void onLoadFailed(Drawable errorDrawable) {
						// On failure the image view is still shown, cropped, holding whatever
						// Glide placed there from the error option.
						super.onLoadFailed(errorDrawable);
						if (tempImageView != null) {
							tempImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
							tempImageView.setVisibility(VISIBLE);
						}
					}
				});
	}

	public void setPoster(String imgUrl, boolean isShowPlay, boolean isShowLoading) {

		showCover = true;
		showLoading = isShowLoading;
		showPlayBtn = isShowPlay;
		initBgAndLogo(imgUrl);
		getCoverView().setVisibility(View.VISIBLE);
		if (isShowPlay) {
			getCoverView().findViewById(R.id.dynamic_play_icon).setVisibility(View.VISIBLE);
		} else {
			getCoverView().findViewById(R.id.dynamic_play_icon).setVisibility(View.GONE);
		}

		// The spinner is shown only when the play button is hidden and loading is wanted: (true,
		// any) shows only the play icon, (false, true) shows only the spinner, and (false, false)
		// shows neither.
		if (!isShowPlay && isShowLoading) {
			getCoverView().findViewById(R.id.cover_loading_icon).setVisibility(View.VISIBLE);
		} else {
			getCoverView().findViewById(R.id.cover_loading_icon).setVisibility(View.GONE);
		}
	}

	/**
	 * 停止播放
	 */

	public void stop() {
		// Goes through the base player; isCallStop there is what lets code 2 be reported as a stop
		// rather than a completion.
		superPlayer.stop();
	}

	/**
	 * 释放资源
	 */

	@Override
	public void release() {
		try {
			// Unregistering comes first so no state event reaches a half-released player.
			// resetPlayer has its own try so that the base release still runs if it fails.
			if (EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().unregister(this);
			}
			try {
				resetPlayer();
			} catch (Exception e) {
				e.printStackTrace();
			}

			super.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stop(boolean isNeedClear) {
		// Unlike stop(), this calls the VOD player directly and passes the clear flag through.
		superPlayer.getmVodPlayer().stopPlay(isNeedClear);
	}

	public void setConfigDuration(int duration) {
		configDuration = duration;
	}

	/**
	 * 视屏动态封面的触发事件
	 */
	public void resume_button_playstatus() {

		// Same call as resume_plays; pause_button_playstatus is its counterpart.
		mControllerCallback.onResume();
	}
	/**
	 * 视屏动态封面的触发事件
	 */
	public void pause_button_playstatus() {
		mControllerCallback.onPause();
	}

	public void resume_plays() {
		mControllerCallback.onResume();
	}

	public boolean isPlaying() {
		// Delegates to the VOD player, so it does not depend on the videoPause flag.
		return superPlayer.getmVodPlayer().isPlaying();
	}

	public boolean isAutoPlay() {
		return this.isAutoPlay;
	}

	/**
	 * 隐藏播放器的视频标题
	 */
	public void hideVideoTitle() {
		getmFullScreenPlayer().findViewById(R.id.superplayer_tv_title).setVisibility(View.GONE);
		getmWindowPlayer().findViewById(R.id.superplayer_tv_title).setVisibility(View.GONE);
	}

	public void showVideoTitle() {
		getmFullScreenPlayer().findViewById(R.id.superplayer_tv_title).setVisibility(View.VISIBLE);
		getmWindowPlayer().findViewById(R.id.superplayer_tv_title).setVisibility(View.VISIBLE);
	}

	/**
	 * 显示播放按钮
	 *
	 */
	public void showPlayCenterButton(boolean show) {
		// Only records the flag; no view changes here.
		this.showPlayBtn = show;
	}

	public void setPosterClickListener(OnClickListener listener) {
		getCoverView().setOnClickListener(listener);
	}

	public void showLoadingView() {
		showLoading = true;
	}

	public void setLiveReplayLoading() {
		// Shows the cover spinner only if showLoading is still true.
		if (showLoading) {
			getCoverView().findViewById(R.id.cover_loading_icon).setVisibility(View.VISIBLE);
		}
	}

	public void setLiveTypePlaing() {
		// Shows the animated indicator in white and a tinted orange state background in the window
		// controller. All views are looked up without null checks.
		View container = getmWindowPlayer().findViewById(R.id.stateLayout);
		ReadPlayView2 read = getmWindowPlayer().findViewById(R.id.readPlayView);
		TextView textView = getmWindowPlayer().findViewById(R.id.stateText);
		read.setVisibility(View.VISIBLE);
		read.setPaintColor(0xffffffff);
		read.start();
		textView.setText("直播中");
		textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
		container.setBackground(
				Utility.tintDrawable(0xFFFF8714, ContextCompat.getDrawable(textView.getContext(), R.drawable.micro_live_play_state_bg)));
		textView.setCompoundDrawablePadding(5);
	}

	public void setLiveTypeReply() {
		// Shows the cover spinner unconditionally, hides the indicator and shows an icon beside
		// the state text on a tinted grey background.
		getCoverView().findViewById(R.id.cover_loading_icon).setVisibility(View.VISIBLE);
		View container = getmWindowPlayer().findViewById(R.id.stateLayout);
		ReadPlayView2 read = getmWindowPlayer().findViewById(R.id.readPlayView);
		TextView textView = getmWindowPlayer().findViewById(R.id.stateText);
		read.setVisibility(View.GONE);
		textView.setText("回看");
		textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
				ContextCompat.getDrawable(container.getContext(), R.drawable.icon_live_huikan_tag), null, null, null);
		container.setBackground(Utility.tintDrawable(0x7D6E6958,
				ContextCompat.getDrawable(container.getContext(), R.drawable.micro_live_play_state_bg)));
		textView.setCompoundDrawablePadding(5);
	}

	public void hideLoadingView() {
		showLoading = false;
	}

	public boolean isComplete() {
		return isComplete;
	}

	public boolean isPasue() {
		// Reflects only the last callback code, as set in init.
		return videoPause;
	}

	public void setIsShowReplay(boolean isShowReplay){
		// Skipped when no full-screen controller exists.
		if(mFullScreenPlayer != null)
			mFullScreenPlayer.setShowReplay(isShowReplay);
	}
	public boolean isLive() {
		return isLive;
	}

	public void showWeiBo() {
		getmWindowPlayer().findViewById(R.id.stateLayout).setVisibility(View.VISIBLE);
	}

	public void setLive(boolean isLive) {
		// The base player is updated first, then both controllers, each guarded against null.
		this.isLive = isLive;
		if (superPlayer != null) {
			superPlayer.setLive(this.isLive);
			Log.e("videoPlay", "microState111" + this.isLive);
		}
		if (this.isLive) {
			if (getmFullScreenPlayer() != null) {
				getmFullScreenPlayer().setLive(this.isLive);
				getmFullScreenPlayer().findViewById(R.id.superplayer_iv_more).setVisibility(View.GONE);
				// INVISIBLE keeps the progress views' layout space, so the controller does not
				// shift when live mode is turned off again.
				getmFullScreenPlayer().findViewById(R.id.superplayer_tv_current).setVisibility(View.INVISIBLE);
				getmFullScreenPlayer().findViewById(R.id.superplayer_seekbar_progress).setVisibility(View.INVISIBLE);
				getmFullScreenPlayer().findViewById(R.id.superplayer_tv_duration).setVisibility(View.INVISIBLE);
			}
			if (getmWindowPlayer() != null) {
				getmWindowPlayer().setLive(this.isLive);
				getmWindowPlayer().findViewById(R.id.superplayer_tv_current).setVisibility(View.INVISIBLE);
				getmWindowPlayer().findViewById(R.id.superplayer_seekbar_progress).setVisibility(View.INVISIBLE);
				getmWindowPlayer().findViewById(R.id.superplayer_tv_duration).setVisibility(View.INVISIBLE);
			}
			// Live mode hides the quality button, which also clears enableMoreQuality; leaving
			// live mode turns it back on.
			displayQualityBtn(false);
		} else {
			if (getmFullScreenPlayer() != null) {
				getmFullScreenPlayer().setLive(this.isLive);
				getmFullScreenPlayer().findViewById(R.id.superplayer_iv_more).setVisibility(View.VISIBLE);
				getmFullScreenPlayer().findViewById(R.id.superplayer_tv_current).setVisibility(View.VISIBLE);
				getmFullScreenPlayer().findViewById(R.id.superplayer_seekbar_progress).setVisibility(View.VISIBLE);
				getmFullScreenPlayer().findViewById(R.id.superplayer_tv_duration).setVisibility(View.VISIBLE);
			}
			if (getmWindowPlayer() != null) {
				getmWindowPlayer().setLive(this.isLive);
				getmWindowPlayer().findViewById(R.id.superplayer_tv_current).setVisibility(View.VISIBLE);
				getmWindowPlayer().findViewById(R.id.superplayer_seekbar_progress).setVisibility(View.VISIBLE);
				getmWindowPlayer().findViewById(R.id.superplayer_tv_duration).setVisibility(View.VISIBLE);
				getmWindowPlayer().findViewById(R.id.stateLayout).setVisibility(GONE);
			}
			displayQualityBtn(true);
		}

	}

	public void addProgramListItem(ArrayList<HashMap<String, List<? extends MediaProgramItem>>> programItems) {
		// Clears first, so the list holds only the latest programme items.
		ProgramListItem.clear();
		ProgramListItem.addAll(programItems);
	}

	public void setFullBackground(String uri){
		mFullScreenPlayer.setBackground(uri);
	}

	/**
	 * Written in initBgAndLogo and read by the Glide callbacks; a later poster call retargets the
	 * field.
	 */
	ImageView tempImageView;

	/**
	 * Media-player-style adapter whose methods each delegate to the enclosing VideoPlayer or its
	 * VOD player.
	 */
	public class SuperMediaPlayer {

		public void setVolume(float ran, float ran1) {
			// The first value is cast to int and used as the playout volume.
			superPlayer.getmVodPlayer().setAudioPlayoutVolume((int) ran);
		}

		public boolean isPlaying() {
			return superPlayer.getmVodPlayer().isPlaying();
		}

		public void pause() {
			VideoPlayer.this.onPause();
		}

		public void start() {
			VideoPlayer.this.onResume();
		}

		public void stop() {
			VideoPlayer.this.stop();
		}

		public void release() {

			VideoPlayer.this.release();
		}

	}

	/**
	 * Keeps both controllers' danmaku icons selected alike, then forwards to the external listener
	 * if one is set.
	 */
	@Override
	public void onDanmuSwitchChange(boolean isOpen) {
		getmWindowPlayer().getIv_danmu().setSelected(isOpen);
		getmFullScreenPlayer().getIv_danmu().setSelected(isOpen);
		if(listener != null) {
			listener.onDanmuSwitchChange(isOpen);
		}
	}

	public void setOnDanmuSwitchChangeListener(OnDanmuSwitchChangeListener listener) {
		this.listener = listener;
	}

	public interface CloseWebVideo {
		public void closeVideo();
	}

	@Override
	public void netstatusChange(boolean connectedMobile) {
		Log.e("fdafdda", "fdafdda");
		Toast.makeText(getContext(), "fdafdda", Toast.LENGTH_LONG).show();
	}

	@Override
	public void broadcastRecivehandle(Intent intent) {
		Log.e("adasdad", "fdafdda");
		Toast.makeText(getContext(), "adads", Toast.LENGTH_LONG).show();
	}

	public void setIsLving(boolean isLving) {
		// Stores the flag in the inherited field and also passes it through setLiving.
		this.isLiving = isLving;
		this.setLiving(isLving);
		Log.e("cunlema9", "" + this.isLiving);
	}

	public void discover(boolean on) {
		// Shows or hides the base view's cover.
		displayCover(on);
	}

	public void hideprogrammeList() {
	}

	public void showTxController(boolean isEditer) {
	}

	/**
	 * Exposes the window controller view through getTxController.
	 */
	public class ControllerView {
		public View getTxController() {
			return VideoPlayer.this.getmWindowPlayer();
		}
	}

	public void setCollectionBtnVisible(boolean isVisible){};

	public void setCollectionchecked(boolean isChecked){};

	public void setControlProgrammeAlarmEnable(boolean enable){};

	public void setControlanthologyEnable(boolean enable){};

	public void setErrorViewVisible(int visibility){}

	public void setNonWifiTipsMainColor(int color){}

	public void setOnProgramClickListener(ProgramClickListener listener){}

	public void setShareAndMoreButtonGone(){}

	public void setShareBtnVisible(boolean isVisible){}

	public void setShareItemData(List<Object> datas){}

	public void setShareOnItemClick(Object object){}

	public void setTimeLabelShowHour(boolean isShowHour){}

	public void setTitleMargin(int left, int top, int right, int bottom){}

	public void setTopControlViewVisible(int visibility){}

	public void setonCollectionListener(Object object){}

	public void setvideoQualityTitleViseble(int visibility){}

	public void toggleFullScreenEnable(boolean enable){};

	public void centerBigPlayClick(){};

	public void setAdCliclkListenter(Object object){};

	@Override
	public void netstatusChange(int iswifi){};

	public void onUnregisterReceiver(){}
}
