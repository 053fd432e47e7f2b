/*
 * Plays the video named by the "video_url" extra full screen, with a play button, a seek bar and a
 * loading spinner. onCreate binds the views, builds a MediaPlayerQF over the SurfaceView and seek
 * bar, hands it the path and starts a one-second timer; playback starts only once the surface
 * exists, in surfaceCreated. The timer posts message 1 to the handler until the player reports
 * playing, then the spinner is hidden and the timer cancelled. onPause pauses and saves the
 * position, and onDestroy cancels the timer, drops queued messages and stops the player.
 */
package com.raltetix.news.yulinrb.page;

import android.app.Activity;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.raltetix.news.yulinrb.R;
import com.raltetix.news.yulinrb.view.MediaPlayerQF;

import java.util.Timer;
import java.util.TimerTask;

public class Video extends Activity implements View.OnClickListener,SurfaceHolder.Callback ,SeekBar.OnSeekBarChangeListener{

	private ImageView play,fullScreen;
	private SeekBar bar;
	private ProgressBar loadBar;
	private Timer timer;
	private String time;
	private TextView videoTime;
	private int progress;
	private Activity activity;
	private LayoutInflater  inflater;
	private SurfaceView video;
	private SurfaceHolder holder;
	private MediaPlayerQF mediaPlayer;

	private long PROGRESS_VIDEO_SEEK = 0;
	
	 /**
	  * Built as a field during construction on the main thread, so ticks from the timer thread are
	  * handled where views may be changed.
	  */
	 Handler handler = new Handler() {
		  @SuppressWarnings("unchecked")

		/**
		 * handleMessage(传送Message)
		 */
		  public void handleMessage(Message msg) {
		   switch (msg.what) {
		   case 1:
		    if(mediaPlayer.isPlaying()){ 
		    loadBar.setVisibility(View.GONE);
		    timer.cancel();	    }
		    break;
		   default:
		    break;
		   }
		  }
	 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		  getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		          WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		  setContentView(R.layout.mediaplayer_default);
		String path = getIntent().getStringExtra("video_url");
		initView();
		 // initView must come first because the player is built with video and bar; play throws
		 // IllegalArgumentException for a null or empty URL, ending onCreate.
		 initMeiaPlayer();
		  play(path);
		  time();
	}

	/**
	 * 初始化组件
	 */
	 private void  initView(){
			video = (SurfaceView) findViewById(R.id.mediaplayer_s);
			video.setOnClickListener(this);
			video.setFocusable(true);
			holder = video.getHolder();
			holder.addCallback(this);
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);	
			play = (ImageView) findViewById(R.id.playviewcontrol);//播放控制
			play.setOnClickListener(this);
			
			fullScreen = (ImageView) findViewById(R.id.playveidofullwindowornarmal);//全屏
			fullScreen.setOnClickListener(this);
			
			bar = (SeekBar) findViewById(R.id.playvedioseekbar);
			bar.setOnSeekBarChangeListener(this);
			loadBar = (ProgressBar) findViewById(R.id.progressBar_loadvideo);//进度条提示
			videoTime = (TextView) findViewById(R.id.video_time);
		}
	 /**
	  * 設置定時器
	  */
	  public void time() {
	   timer = new Timer(true);
	   TimerTask task = new TimerTask() {
	   public void run() {
	    Message message = new Message();
	    message.what = 1;
	    handler.sendMessage(message);
	   }
	  };
	  // First tick after 1 s, then every 1 s; a daemon Timer, so it does not keep the process
	  // alive.
	  timer.schedule(task, 1000, 1000);
	  }
	  /**
	   * 初始化MediaPlayer
	   */
	 public void initMeiaPlayer(){ 
		 mediaPlayer = new MediaPlayerQF(this,video,bar){
		 	 @Override
		 	public void onSeekComplete(MediaPlayer mp) {
		 	}
		 	@Override
		 	public void onCompletion(MediaPlayer mp) {
		 	mp.getCurrentPosition();
		 	// Only a nonzero final position resets the button to play and fills the bar.
		 	if(mp.getCurrentPosition() != 0){
		 		play.setImageResource(R.drawable.btn_play);
		 		bar.setProgress(bar.getMax());
		 	}
		 	}
		 };
	  }
	 
	 /**
	   * 播放
	   * @param path
	   */
	  public void play(String path) {
	   if (TextUtils.isEmpty(path)) {
	    throw new IllegalArgumentException("The Url is error,please check it out again ");
	   } else {
	    mediaPlayer.init(path);
	   }
	  }


		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			loadBar.setVisibility(View.GONE);
			// Converts bar units to player time; max 100, progress 25 and duration 200000 give
			// 50000. It runs for programmatic updates too, but the value is only applied in
			// onStopTrackingTouch, so seeking happens once on release.
			this.progress = (progress * mediaPlayer.getDuration())
			/ seekBar.getMax();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			mediaPlayer.seekTo(progress);
			
		}

		@Override
		public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2,
				int arg3) {
			
		}

		@Override
		public void surfaceCreated(SurfaceHolder arg0) {
			// The player can only draw once the surface exists, so prepare and play wait for this
			// callback.
			mediaPlayer.setDisplay(arg0);
			mediaPlayer.prepare();
			mediaPlayer.play();
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder arg0) {
			
		}

		@Override
		public void onClick(View v) {
			
			// Tapping the video toggles playback directly, the play button pauses through
			// pauseView, and the full-screen button closes the activity and stops the player.
			switch (v.getId()) {
			case R.id.mediaplayer_s:
				if(mediaPlayer.isPlaying()){
					mediaPlayer.pause();
					play.setImageResource(R.drawable.btn_play);
				}else{
					mediaPlayer.play();
					play.setImageResource(R.drawable.btn_pause);
				}
				break;
			case R.id.playviewcontrol:
				if(mediaPlayer.isPlaying()){
					loadBar.setVisibility(View.GONE);
					play.setImageResource(R.drawable.btn_play);
					 pauseView();
				}else{
					play.setImageResource(R.drawable.btn_pause);
					mediaPlayer.play();
				}
				break;
			case  R.id.playveidofullwindowornarmal:
				finish();
				destroy();
				break;
			}
		}
		  public void restart(){
			if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
				
			} else {
				
			}
			mediaPlayer.play();
		} 
		 public void  pauseView(){
		    	if(null!=mediaPlayer){
		    		 mediaPlayer.pause();
		    	}
		   }
		  public void destroy() {
			  if (null != mediaPlayer) {
				  mediaPlayer.stop();
			  }
			  PROGRESS_VIDEO_SEEK = 0;
		 	}
		    public void pause(){
		       if (null != mediaPlayer) {
		            try {
		                mediaPlayer.pause();
	                  // Saves the position; any exception here is swallowed so onPause always
	                  // reaches super.
	                  PROGRESS_VIDEO_SEEK = mediaPlayer.getCurrentDuration();
	              } catch (Exception e) {
	              }
		      }
		   }
	 @Override
     protected void onResume() {
         mediaPlayer.normalScreenPlay();
         super.onResume();
     }
     @Override
     protected void onPause() {
         pause();
         super.onPause();
     }
     @Override
     protected void onDestroy() {
         // Stops ticks and removes any queued one so handleMessage cannot run after teardown, then
         // stops the player.
         if (null != timer) {
             timer.cancel();
         }
         handler.removeMessages(1);
         destroy();
         super.onDestroy();
     }
}
