/*
 * Holds what the audio detail screens share. onCreate reads the intent before the parent setup
 * runs, then finds the player panel, builds the pay handling and binds the play service the
 * subclass picks. Subclasses supply playing, pausing, the program list and the stream line choice
 * through the abstract methods, and onClick routes the play, stream line and program buttons to
 * them. Play state sits in protected flags (isPlay, isFirst, isComplete, continuePlay, isAutoPlay)
 * that subclasses update and updateToggleDrawable shows. The binding made in onCreate is undone in
 * onDestroy, and the AudioSeekBar inner class is the time bar placed in the layout's seekbar
 * container.
 */
package com.fenralia.app.newsmodule.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenralia.app.assembly.views.BadgeView;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.ShowSwitch;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter;
import com.fenralia.app.newsmodule.newsdetail_component.NewsDetailComponentUtils;
import com.fenralia.app.newsmodule.pay.NormalPayUtil;
import com.fenralia.app.newsmodule.service.AbsAudioPlayService;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the audio detail screens (live radio): the player panel (play / pause, previous / next,
 * loop, stream line and program buttons, a time bar), the article's title, summary and cover, the
 * bottom bar of StyleSetActivity, the pay bar, and the binding to the play service the subclass
 * names in bindAudioService. Intent extras: "data" (ArticleItem), "catalog", "ChatRoomOpen",
 * "fromAudioWinUtils" (opened from the floating player: the audio keeps playing).
 */
public abstract class BaseAudioActivity extends StyleSetActivity implements View.OnClickListener {
    protected final String TAG = getClass().getSimpleName();
    /** id of the audio detail shown last */
    public static long AudioIDs;

    protected View vodRelevant;
    protected TextView streamLineBtn;
    protected ImageView loopModeBtn, next_audioBtn, prev_audioBtn, togglePauseBtn;
    protected TextView totoalLength, currentPlayPosition;
    protected AudioSeekBar seekbar;
    protected View programBtn;
    protected View letmeSayLayout;
    protected TextView audioName, audioDes;
    protected ImageView logoView;
    protected View cl_layout;
    protected View broccoliLayout;
    protected View mErrorView;
    protected TextView emptyTipsText;
    protected BadgeView commentsBadgeView;
    public NormalPayUtil normalPayUtil;

    /** 1: the half-screen audio style of the server config */
    protected int audioStyle;
    protected boolean chatRoomOpen;
    protected boolean fromAudioWinUtils;
    /** the audio of this article is already playing (opened from the floating player) */
    protected boolean continuePlay;
    /**
     * isAutoPlay starts true and readIntent turns it off when continuePlay holds. isFirst stays
     * true until a subclass plays or takes over audio that is already running.
     */
    protected boolean isAutoPlay = true;
    protected boolean isFirst = true;
    protected boolean isPlay;
    protected boolean isComplete;
    protected boolean isFinish;
    protected boolean getDeatils;
    protected boolean isGetDeatils;
    protected boolean openLikeBtn;
    protected String url;
    protected String cdnEncrypt;
    protected long startLong, endLong;
    protected ShowSwitch showSwitch;

    /**
     * Set only while the service is connected, so code using it must check for null, as
     * sendPlayCMD does.
     */
    protected AbsAudioPlayService.AudioPlayBinder serviceBinder;
    protected final ServiceConnection audioServiceConnect = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A binder of any other type is ignored and leaves serviceBinder as it was.
            if (service instanceof AbsAudioPlayService.AudioPlayBinder) {
                serviceBinder = (AbsAudioPlayService.AudioPlayBinder) service;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBinder = null;
        }
    };
    /**
     * Guards unbindService in onDestroy so it runs at most once for the bind made in onCreate.
     */
    private boolean serviceBound;

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_audiodetail_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // readIntent runs before super.onCreate, so articleItem, catalogItem and the play flags
        // are already set when the parent's setup runs.
        readIntent();
        super.onCreate(savedInstanceState);
        // Created here only if the parent's setup left it null.
        if (newsLikePresenter == null) newsLikePresenter = new NewsLikePresenter(this, likeBadgeView);
        // Falls back to a new badge when the parent has none, so later code always has one.
        commentsBadgeView = commentBadgeView != null ? commentBadgeView : new BadgeView(this);
        initView();
        setNewsTitle();
        bindAudioService();
        // Set whatever bindService returned, so onDestroy always tries to unbind.
        serviceBound = true;
    }

    private void readIntent() {
        Intent intent = getIntent();
        ArticleItem item = intent.getParcelableExtra("data");
        // A missing data extra keeps the articleItem already present. The lines below read its
        // mShowSwitch and id, so an article must exist by this point.
        if (item != null) articleItem = item;
        // May be null; initPayView and the subclass fall back for a missing catalog.
        catalogItem = intent.getParcelableExtra("catalog");
        chatRoomOpen = intent.getBooleanExtra("ChatRoomOpen", false);
        fromAudioWinUtils = intent.getBooleanExtra("fromAudioWinUtils", false);
        showSwitch = articleItem.mShowSwitch;
        audioStyle = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getAudio_style();
        SharedPreferences sp = getSharedPreferences("Audio", MODE_PRIVATE);
        // Playback carries on only when the screen was opened from the floating player and the
        // Audio_ID stored in the Audio preferences equals this article's id. For example, stored
        // 42 and article 42 set continuePlay, so sendPlayCMD takes over the running audio instead
        // of starting it.
        continuePlay = fromAudioWinUtils && sp.getLong("Audio_ID", 0) == articleItem.getId();
        if (continuePlay) isAutoPlay = false;
    }

    /** Binds the screen to the play service (bindService with audioServiceConnect). */
    protected abstract void bindAudioService();

    /** Finds the player panel; initHalfScreenView adjusts it for the half-screen style. */
    protected void initView() {
        vodRelevant = findView(R.id.vodRelevant);
        streamLineBtn = findView(R.id.streamLineBtn);
        loopModeBtn = findView(R.id.loopModeBtn);
        next_audioBtn = findView(R.id.next_audioBtn);
        prev_audioBtn = findView(R.id.prev_audioBtn);
        togglePauseBtn = findView(R.id.togglePauseBtn);
        totoalLength = findView(R.id.totoalLength);
        currentPlayPosition = findView(R.id.currentPlayPosition);
        programBtn = findView(R.id.programBtn);
        letmeSayLayout = findView(R.id.letmeSayLayout);
        audioName = findView(R.id.audioName);
        audioDes = findView(R.id.audioDes);
        logoView = findView(R.id.audioLogo);
        cl_layout = findView(R.id.cl_layout);
        broccoliLayout = findView(R.id.broccoli);
        mErrorView = findView(R.id.mErrorView);
        emptyTipsText = findView(R.id.emptyTipsText);

        // views the layout lacks are made detached, so the screen logic still runs
        if (vodRelevant == null) vodRelevant = detached(new View(this));
        if (streamLineBtn == null) streamLineBtn = detached(new TextView(this));
        if (loopModeBtn == null) loopModeBtn = detached(new ImageView(this));
        if (next_audioBtn == null) next_audioBtn = detached(new ImageView(this));
        if (prev_audioBtn == null) prev_audioBtn = detached(new ImageView(this));
        if (togglePauseBtn == null) togglePauseBtn = detached(new ImageView(this));
        if (totoalLength == null) totoalLength = detached(new TextView(this));
        if (currentPlayPosition == null) currentPlayPosition = detached(new TextView(this));
        if (programBtn == null) programBtn = detached(new View(this));
        if (letmeSayLayout == null) letmeSayLayout = detached(new View(this));
        if (audioDes == null) audioDes = detached(new TextView(this));
        if (logoView == null) logoView = detached(new ImageView(this));
        if (cl_layout == null) cl_layout = detached(new View(this));
        if (broccoliLayout == null) broccoliLayout = detached(new View(this));
        if (mErrorView == null) mErrorView = detached(new View(this));
        if (emptyTipsText == null) emptyTipsText = detached(new TextView(this));

        // The time bar is always built in code. Without a seekbarContainer it stays detached, but
        // subclasses can still set it.
        seekbar = new AudioSeekBar(this);
        ViewGroup seekbarContainer = findView(R.id.seekbarContainer);
        if (seekbarContainer != null) {
            seekbarContainer.addView(seekbar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // Clicks land in onClick, which picks the action by which view was clicked.
        togglePauseBtn.setOnClickListener(this);
        streamLineBtn.setOnClickListener(this);
        programBtn.setOnClickListener(this);
        updateToggleDrawable();
        initPayView();
        // Half-screen layouts also drop the loop and skip buttons; subclasses may override either
        // method.
        if (!isFullScreen()) initHalfScreenView();
    }

    private static <T extends View> T detached(T view) {
        // A new view has no layout params, so this gives each placeholder some, for code that
        // reads them from a view outside the layout.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T findView(int id) {
        // Unchecked cast: a view of the wrong type for an id fails with a ClassCastException where
        // the caller stores it.
        return (T) findViewById(id);
    }

    /** The full-screen style: every audio style but the half-screen one (1). */
    protected boolean isFullScreen() {
        // Any other value, including the default 0, means full screen.
        return audioStyle != 1;
    }

    /** Half-screen style: the panel keeps only play / pause and the time bar. */
    protected void initHalfScreenView() {
        loopModeBtn.setVisibility(View.GONE);
        next_audioBtn.setVisibility(View.GONE);
        prev_audioBtn.setVisibility(View.GONE);
    }

    /** Views shown once the audio is paid for (or free). */
    protected List<View> getPaidViews() {
        // Handed to NormalPayUtil as the views of the paid state; subclasses may add to the list.
        List<View> list = new ArrayList<>();
        list.add(togglePauseBtn);
        list.add(seekbar);
        list.add(programBtn);
        return list;
    }

    private void initPayView() {
        // Missing pay text views are replaced by detached ones and a missing pay layout gives an
        // empty list, so NormalPayUtil always gets non-null views. Without a catalog an empty
        // CatalogItem is passed.
        final View payLayout = findView(R.id.paySeeMoreLayout);
        TextView pay = findView(R.id.playHowMuch);
        TextView vipPay = findView(R.id.tvVipPayHowMuch);
        final TextView payView = pay != null ? pay : new TextView(this);
        final TextView vipPayView = vipPay != null ? vipPay : new TextView(this);
        normalPayUtil = new NormalPayUtil(this, catalogItem != null ? catalogItem : new CatalogItem(),
                new NormalPayUtil.Others() {
                    @Override
                    public TextView openView() {
                        return payView;
                    }

                    @Override
                    public TextView getVipPayView() {
                        return vipPayView;
                    }

                    @Override
                    public List<View> payView() {
                        List<View> list = new ArrayList<>();
                        if (payLayout != null) list.add(payLayout);
                        return list;
                    }

                    @Override
                    public List<View> paidView() {
                        return getPaidViews();
                    }

                    @Override
                    public String operation() {
                        // The verb the pay prompt shows for this screen ("listen").
                        return "收听";
                    }
                },
                paidMetas -> {
                    // Paid data with a non-empty audio string goes to the subclass through
                    // onPaidAudio; anything else is ignored.
                    if (paidMetas != null && !TextUtils.isEmpty(paidMetas.getAudio())) onPaidAudio(paidMetas.getAudio());
                }, true);
    }

    /** The paid audio (its JSON) has arrived. */
    protected abstract void onPaidAudio(String audioJson);

    /** Plays url of item through the play service. */
    public abstract void startPlay(String url, ArticleItem item, String cdnEncrypt);

    /** Plays or pauses. */
    abstract void togglePauseAudio();

    /** Opens the program list of the channel. */
    abstract void openProgramList();

    /** Opens the choice of stream lines. */
    protected abstract void showStreamLine();

    /** The play button: plays or pauses. */
    public void toggle() {
        togglePauseAudio();
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity, so a detached placeholder that is never shown never gets
        // here.
        if (v == togglePauseBtn) {
            toggle();
        } else if (v == streamLineBtn) {
            showStreamLine();
        } else if (v == programBtn) {
            openProgramList();
        }
    }

    /** The play button shows pause while playing, play otherwise. */
    protected void updateToggleDrawable() {
        // Only before initView runs is the button null; afterwards it is at least a placeholder.
        if (togglePauseBtn == null) return;
        togglePauseBtn.setImageResource(isPlay ? R.drawable.audio_pausbtn : R.drawable.audio_play_btn);
    }

    /** Title, name and cover of the article. */
    protected void setNewsTitle() {
        if (articleItem == null) return;
        setTitle(articleItem.getTitle());
        if (audioName != null) audioName.setText(articleItem.getTitle());
        // The cover loads only when the article has a logo url; otherwise the view keeps the image
        // it had.
        if (logoView != null && !TextUtils.isEmpty(articleItem.getLogo())) {
            com.bumptech.glide.Glide.with(logoView).load(articleItem.getLogo()).into(logoView);
        }
    }

    /** Shows or hides the summary block. */
    protected void setCl_lyaoutVisiable(int visibility) {
        if (cl_layout != null) cl_layout.setVisibility(visibility);
    }

    /** Share data of the screen. */
    protected void setArgs() {
        // Skipped until both the share helper and the article exist.
        if (shareWrap != null && articleItem != null) {
            shareWrap.init(articleItem, catalogItem, isCollected);
        }
    }

    /** Detail components of the article ("components" of its data) under the player. */
    protected void getComponentData() {
        // Rebuilds the component list from the raw article JSON. Each entry of "components" is
        // parsed into a ComponentItem, null entries are skipped, and an entry that fails to parse
        // is logged and left out. A missing container, article or raw data, or an empty array,
        // leaves the container untouched.
        ViewGroup container = findView(R.id.audioComponentContainer);
        if (container == null || articleItem == null || articleItem.orginDataObject == null) return;
        JSONArray array = articleItem.orginDataObject.optJSONArray("components");
        if (array == null || array.length() == 0) return;
        ArrayList<ComponentItem> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) continue;
            try {
                ComponentItem item = new ComponentItem();
                item.parse(obj);
                items.add(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Old views are cleared only once there is a list to add, so a repeated call replaces the
        // components instead of adding them twice.
        container.removeAllViews();
        NewsDetailComponentUtils.addComponentList(container, items, articleItem, this, getSupportFragmentManager(), 1, this);
    }

    protected void hideKeyBroad() {
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && focus != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /** Asks the floating player to show this audio (it keeps playing after the screen closes). */
    protected final void sendShowFloaWinMsg() {
        Intent i = new Intent();
        i.setAction("ShowAction");
        i.putExtra("data", articleItem);
        i.putExtra("catalog", catalogItem);
        i.putExtra("isAlbum", false);
        // Sent through LocalBroadcastManager, so only receivers registered with it in this process
        // get ShowAction.
        LocalBroadcastManager.getInstance(this).sendBroadcast(i);
    }

    protected final void sendHideFloaWinMsg() {
        Intent i = new Intent();
        i.setAction("HideAction");
        LocalBroadcastManager.getInstance(this).sendBroadcast(i);
    }

    @Override
    public void finish() {
        // Marks the screen as closing before the parent's finish runs.
        isFinish = true;
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Unbinds once, with failures only logged; clearing serviceBound stops a second unbind.
        if (serviceBound) {
            try {
                unbindService(audioServiceConnect);
            } catch (Exception e) {
                e.printStackTrace();
            }
            serviceBound = false;
        }
        super.onDestroy();
    }

    /** The time bar of the player: a seek bar that can also show a time text over its middle. */
    public static class AudioSeekBar extends AppCompatSeekBar {
        /**
         * White, centred text at 10 sp, drawn over the bar's middle.
         */
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private String text;

        public AudioSeekBar(Context context) {
            this(context, null);
        }

        public AudioSeekBar(Context context, AttributeSet attrs) {
            super(context, attrs);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
            // The max starts at 100; AudioVodDetailActivity replaces it with the audio length in
            // seconds.
            setMax(100);
        }

        /** The time text shown on the bar. */
        public void updateText(String text) {
            this.text = text;
            invalidate();
        }

        @Override
        protected synchronized void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Nothing is drawn until updateText sets a non-empty text.
            if (!TextUtils.isEmpty(text)) {
                // This baseline centres the text vertically. The ascent is negative, so
                // subtracting half of descent plus ascent pushes the baseline below the middle.
                // For example, height 40, ascent -10 and descent 3 give y = 20 + 3.5 = 23.5.
                float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
                canvas.drawText(text, getWidth() / 2f, y, textPaint);
            }
        }
    }
}
