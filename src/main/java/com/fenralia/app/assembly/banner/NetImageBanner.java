/*
 * Shows a carousel of network or local images in a ViewPager inside this LinearLayout, with
 * indicator dots, a page counter, a title and timed auto-advance. The two-argument constructor
 * reads autoInflate from XML and, if it is true, calls inflate() to build the child views; callers
 * then add pages with addItem and call updateLayout, which builds the dots, pads the list for
 * endless looping, attaches AdvAdapter and queues the first switch. A MyHandler message with what
 * 0 drives auto-advance, and arg1 holds the target page or -1 for "stay put". onPageSelected and
 * setPoint turn padded pager indexes back into real item indexes. mItems is the same list the
 * adapter reads, and roots is kept index-aligned with it, so inflate must run before updateLayout,
 * and cleanAll must run before a new set of items is added.
 */
package com.fenralia.app.assembly.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.BlurTransformation;
import com.fenralia.app.assembly.views.NetImageView;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.view.ReadPlayView2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/*
 * 图片轮播组件，增强了加载网络图片的能力
 */
@SuppressWarnings ( "ALL" )
public class NetImageBanner extends LinearLayout implements ViewPager.OnPageChangeListener {
	
	AdvAdapter bannerPagerAdapter;
	public TextView currentImage;
	protected Context mContext = null;
	public float DefaultDelta = 0.5625f;
	// 180dp in pixels, used by updateLayoutParam as the container height. Field initializers run
	// after super(), so getContext() already returns the constructor's context here.
	public int defaultHeight = dip2px(getContext(),180);
	private ArrayList<ImageView> mHotPoint = null;
	protected ViewPager mViewPager = null;
	public TextView textDesc = null;
	public TextView textDesc_top = null;
	public ViewGroup dotContainer = null;
	// False while a finger is down or moving on the pager; the handler stops rescheduling only
	// when this is false and mDragged is true.
	protected boolean mIsContinue = true;
	protected AtomicInteger what = new AtomicInteger(0);
	private boolean mDragged = false; // 用户是否开始滑动viewpage标志
	public int switchInterval = 5000; // 轮播时间
	public int currentFocusItemColor = 0xffff0000; // 点颜色
	protected RelativeLayout mContainer;
	public boolean autoInflate = true;
	// Title placement mode read by updateLayout and onPageSelected: 0 bottom label, 1 top label, 2
	// all labels hidden, 6 mJxTitleText; other values leave the labels unchanged.
	public int position = 0;
	public View bottomLabelLayout;
	public View topLabelLayout;
	public TextView mJxTitleText;
	boolean initilized = false;
	// When true and there is more than one item, the list is padded with a copy of the last item
	// in front and a copy of the first at the end, so swiping past either end wraps around.
	public boolean allowLoopTouch = true; // 允许用户手动触发scroll
	public boolean autoSwitch = true;

	// One RelativeLayout per entry in mItems, index-aligned, used as the page root for items whose
	// liveStatus is not -1.
	List<RelativeLayout> roots = new ArrayList<>();

	@Override
	public String toString() {
		return "NetImageBanner [switchInterval=" + switchInterval + "]";
	}

	public NetImageBanner(Context context) {
		this(context, null);
		mContext = context;
	}
	
	// attrs is not passed on; the chained call gets null, so autoInflate keeps its default of true
	// and the layout is always inflated.
	public NetImageBanner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		this(context, (AttributeSet) null);
		mContext = context;
	}

	public NetImageBanner(Context context, AttributeSet attrs, int defStyleAttr) {
		this(context, (AttributeSet) null);
		mContext = context;
	}
	public int getResLayout(){
		return com.fenralia.app.reslib.R.layout.lib_image_banner;
	}
	// Idempotent: the initilized flag turns later calls into no-ops. It must run before
	// updateLayout, because that method uses mViewPager, dotContainer, bottomLabelLayout and
	// mViewHandler.
	public void inflate() {
		if (initilized) {
			return;
		}
		initilized = true;
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(getResLayout(), this);
		bottomLabelLayout = this.findViewById(com.fenralia.app.reslib.R.id.bottomLabelLayout);
		// The label strip is 20% of the screen width, e.g. 1080 px wide gives 216 px.
		bottomLabelLayout.getLayoutParams().height = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.2F);
		bottomLabelLayout.requestLayout();
		mViewPager = this.findViewById(com.fenralia.app.reslib.R.id.viewPager);
		// Keeps up to five pages on each side of the current page attached, so neighbouring pages
		// are not destroyed and rebuilt on every swipe.
		mViewPager.setOffscreenPageLimit(5);
		textDesc = this.findViewById(com.fenralia.app.reslib.R.id.textDesc);
		if (textDesc != null) {
			textDesc.setIncludeFontPadding(false);
		}
		dotContainer = (ViewGroup) this.findViewById(com.fenralia.app.reslib.R.id.dotContainer);
		
		// The handler exists only after inflation; code that checks mViewHandler for null relies
		// on this.
		mViewHandler = new MyHandler(mViewPager);
		mContainer = this.findViewById(com.fenralia.app.reslib.R.id.container);
		currentImage = this.findViewById(com.fenralia.app.reslib.R.id.currentImage);
		if (currentImage != null) {
			currentImage.setIncludeFontPadding(false);
		}

	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mViewHandler != null) {
			// Drops the pending switch so the handler stops posting to a detached pager.
			mViewHandler.removeMessages(0);
		}
		if (Build.VERSION.SDK_INT >= 24) {
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts the cycle after reattachment only when the adapter is set and no switch is
		// already pending. arg1 of -1 leaves the page unchanged, and the handler then queues the
		// real advance.
		if (mViewHandler != null && autoSwitch && mViewPager.getAdapter() != null && !mViewHandler.hasMessages(0)) {
			Message msg = mViewHandler.obtainMessage();
			msg.arg1 = -1;
			msg.what = 0;
			mViewHandler.sendMessageDelayed(msg, switchInterval);
		}
	}
	
	protected class MyHandler extends Handler {

		WeakReference<ViewPager> mViewPager;
		
		MyHandler(ViewPager viewPager) {
			mViewPager = new WeakReference<ViewPager>(viewPager);
		}

		@Override
		public void handleMessage(Message msg) {
			// Negative arg1 means only reschedule; a non-negative value moves the pager without
			// checking range, and ViewPager clamps an index past the end to the last page.
			if (msg.arg1 >= 0) {
				mViewPager.get().setCurrentItem(msg.arg1);
			}
			if ((mDragged && !mIsContinue)) {// 如果用户此时滑动界面则停止这个定时
				return;
			}

			// In looping mode the next target is simply current+1, because the padded end page is
			// reached and onPageSelected jumps back. Without looping, it wraps explicitly: with 3
			// items and current 2, the next target is 0.
			Message msg2 = mViewHandler.obtainMessage();
			if (allowLoopTouch) {
				msg2.arg1 = mViewPager.get().getCurrentItem() + 1;
			} else {
				if (mViewPager.get().getCurrentItem() >= mItems.size() - 1) {
					msg2.arg1 = 0;
				} else {
					msg2.arg1 = mViewPager.get().getCurrentItem() + 1;
				}
			}
			msg2.what = 0;
			// Removing first keeps at most one switch message pending.
			mViewHandler.removeMessages(0);
			mViewHandler.sendMessageDelayed(msg2, switchInterval);
			super.handleMessage(msg);
		}
	}
	protected Handler mViewHandler = null;
	protected ArrayList<ImageItem> mItems = new ArrayList<ImageItem>();
	protected OnItemClickListener mListener = null;
	
	public NetImageBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// With null attrs, obtainStyledAttributes returns defaults, so autoInflate stays true.
		TypedArray a = context.obtainStyledAttributes(attrs, com.fenralia.app.reslib.R.styleable.NetImageBanner);
		if (a != null) {
			autoInflate = a.getBoolean(com.fenralia.app.reslib.R.styleable.NetImageBanner_autoInflate, true);
			a.recycle();
		}
		// When autoInflate is false, the caller must call inflate() before any other method that
		// touches the child views.
		if (this.autoInflate) {
			inflate();
		}
		
	}
	// Stops auto-advance, drops the image references of items that show a drawable, empties
	// everything through cleanAll and then asks the VM for a garbage collection.
	protected void clearCache() {
		
		if (mViewHandler != null) {
			mViewHandler.removeMessages(0);
		}
		if (mItems != null) {
			for (ImageItem image : mItems) {
				if (image.image != null && image.image.getDrawable() != null) {
					((BitmapDrawable) image.image.getDrawable()).getBitmap();
					image.image = null;
				}
			}
		}
		
		cleanAll();
		
		isFirst = true;
		System.gc();
	}
	
	// Runs in updateLayout before the loop padding, so the dot count equals the real item count.
	// Dots are appended to dotContainer; only cleanAll empties it.
	protected void initPoint() {
		mHotPoint = new ArrayList<ImageView>();
		for (int i = 0; i < mItems.size(); i++) {
			ImageView imageView = new ImageView(getContext());
			if (i == 0) {
				imageView.setImageDrawable(getBannerDotFocusDrawable());
				onSelected(imageView,true);
			} else {
				imageView.setImageDrawable(getBannerDotNormalDrawable());
				onUnSelected(imageView,true);
			}
			dotContainer.addView(imageView);
			mHotPoint.add(imageView);
		}
	}
	
	protected int getBannerDotFocusRes() {
		return com.fenralia.app.reslib.R.drawable.lib_banner_dot_focus;
	}
	// White-tinted dot for the current page; subclasses can override this together with
	// getBannerDotNormalDrawable.
	protected Drawable getBannerDotFocusDrawable() {
		return Utility.tintDrawable(Color.WHITE,ContextCompat.getDrawable(getContext(), com.fenralia.app.reslib.R.drawable.dot_shape_v2));
	}
	protected Drawable getBannerDotNormalDrawable() {
		return Utility.tintDrawable(Color.parseColor("#999999"),ContextCompat.getDrawable(getContext(), com.fenralia.app.reslib.R.drawable.dot_shape_v2));
	}
	protected int getBannerDotNormalRes() {
		return com.fenralia.app.reslib.R.drawable.lib_banner_dot_normal;
	}
	// Rounds to the nearest pixel: at density 3.0, 180dp gives 540 + 0.5, truncated to 540.
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
	
	public class ImageItem {
		public NetImageView image;
		public CharSequence title;
		public Object tag;
		/**
		 * -1 makes the adapter show the bare image; any other value wraps it in a root with a
		 * ReadPlayView2 and a title set up by BannerUtil.
		 */
		public int liveStatus = -1;

		public ImageItem(NetImageView image, CharSequence title, Object tag) {
			super();
			this.image = image;
			this.title = title;
			this.tag = tag;
		}

		public ImageItem(NetImageView image, CharSequence title, Object tag,int status) {
			super();
			this.image = image;
			this.title = title;
			this.tag = tag;
			liveStatus = status;
		}
	}
	
	public void addItem(String url, CharSequence title) {
		// defaultRes 0 falls through to the shared default banner placeholder.
		addItem(url,title, 0);
	}
	
	public void addItem(String url, CharSequence title, int defaultRes) {
		if (mItems == null) {
			return;
		}
		NetImageView image = new NetImageView(getContext());;
		image.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		if (defaultRes > 0) {
			// Stored on the view so initPagerExtraPrev_End can give the padded copies the same
			// placeholder.
			image.defaultRes = defaultRes;
			image.setImageResource(defaultRes);
		} else {
			image.defaultRes = com.fenralia.app.reslib.R.drawable.default_thumbnail_banner;
			image.setImageResource(com.fenralia.app.reslib.R.drawable.default_thumbnail_banner);
		}
		
		// An empty or null url keeps only the placeholder; otherwise the blurred background and
		// the real image load start at once, before the item is shown.
		if (!TextUtils.isEmpty(url)) {
			setBg(image, url);
			image.load(url);
		}

		mItems.add(new ImageItem(image, title, null));
	}
	
	public void addItem(String url, CharSequence title, Drawable defaultDrawable) {
		if (mItems == null) {
			return;
		}
		NetImageView image = new NetImageView(getContext());;
		image.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		if (defaultDrawable != null) {
			// The drawable is kept so padded copies can clone it through its ConstantState instead
			// of sharing one Drawable instance between two views.
			image.defaultDrawable = defaultDrawable;
			image.setImageDrawable(defaultDrawable);
		} else {
			image.defaultRes = com.fenralia.app.reslib.R.drawable.default_thumbnail_banner;
			image.setImageResource(com.fenralia.app.reslib.R.drawable.default_thumbnail_banner);
		}
		
		if (!TextUtils.isEmpty(url)) {
			setBg(image, url);
			image.load(url);
		}

		mItems.add(new ImageItem(image, title, null));
		
	}

	public void addItem(Drawable drawable,CharSequence text){
		// Local-only page: the null url skips all network loading.
		addItem(null,text,drawable);
	}

	public void addItem(int resImageId,CharSequence text){
		addItem(null,text,resImageId);
	}

	public void cleanAll() {
		// Runs outside the try block, so mViewPager must already be inflated.
		mViewPager.removeAllViews();
		try {
			if (mViewHandler != null) {
				mViewHandler.removeMessages(0);
			}
			if (mItems != null) {
				mItems.clear();
			}
			if (dotContainer != null) {
				dotContainer.removeAllViews();
			}
			if (bannerPagerAdapter != null) {
				// Lets the pager see a count of 0 before new items are added.
				bannerPagerAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public interface OnItemClickListener {
		public void onClick(NetImageBanner groupGallery, int position, Object tag);
	}
	public void setOnItemClickListener(OnItemClickListener listener) {
		mListener = listener;
	}
	public List<ImageItem> getItems() {
		return mItems;
	}

	public void updateLayoutParam(){
		// Applies defaultHeight to the container; callers can change defaultHeight before calling
		// updateLayout.
		mContainer.getLayoutParams().height = defaultHeight;
		mContainer.getLayoutParams();
	}

	// Builds the visible banner from mItems. It returns at once when the list is empty, so at
	// least one addItem call must come first.
	public void updateLayout() {
		if (mItems == null || mItems.size()==0) {
			return;
		}

		if (mItems.size() > 0) {
			updateLayoutParam();
		}

		if (position==1){
			bottomLabelLayout.setBackgroundColor(0);
			if (topLabelLayout!=null)
				topLabelLayout.setVisibility(View.VISIBLE);
			if (mJxTitleText!=null)
				mJxTitleText.setVisibility(View.GONE);

		}else if (position==0){
			if (topLabelLayout!=null)
				topLabelLayout.setVisibility(View.GONE);
			if (mJxTitleText!=null)
				mJxTitleText.setVisibility(View.GONE);

			// Bottom mode restores the 20%-of-width strip height and the gradient background,
			// which another mode may have replaced with a transparent colour.
			bottomLabelLayout.getLayoutParams().height = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.2F);
			bottomLabelLayout.requestLayout();
			bottomLabelLayout.setBackground(getResources().getDrawable(com.fenralia.app.reslib.R.drawable.banner_text_gradientbg));
		}else if (position==6){
			if (topLabelLayout!=null)
				topLabelLayout.setVisibility(View.GONE);
			if (mJxTitleText!=null)
				mJxTitleText.setVisibility(View.VISIBLE);
			bottomLabelLayout.setBackgroundColor(0);

		}else if (position==2){
			if (topLabelLayout!=null)
				topLabelLayout.setVisibility(View.GONE);
			if (bottomLabelLayout!=null)
				bottomLabelLayout.setVisibility(View.GONE);
			if (mJxTitleText!=null)
				mJxTitleText.setVisibility(View.GONE);

		}
		// The dots come from the unpadded list, so setPoint has to shift the pager index by one in
		// looping mode.
		initPoint();
		if (mItems.size() > 1 && allowLoopTouch){
			initPagerExtraPrev_End();
		}
		// A reused adapter gets the list swapped and its roots rebuilt to match the new list.
		if (bannerPagerAdapter == null) {
			bannerPagerAdapter = new AdvAdapter(mItems);
		} else {
			// mItems is the same list here, so this mainly resyncs roots: after padding it needs
			// one root per padded page, e.g. 5 for 3 items.
			bannerPagerAdapter.views = mItems;
			roots.clear();
			for (ImageItem item : mItems) {
				roots.add(new RelativeLayout(mContext));
			}
		}
		if (position==1&&textDesc_top!=null){
			// In looping mode index 0 is the copy of the last item, so this shows the last item's
			// title until onPageSelected updates it for page 1.
			textDesc_top.setText(mItems.get(0).title);
		}else if (position==0){
			textDesc.setText(mItems.get(0).title);
		}else if (position==6&&mJxTitleText!=null){
			mJxTitleText.setText(mItems.get(0).title);
		}
		mViewPager.setAdapter(bannerPagerAdapter);
		mViewPager.getAdapter().notifyDataSetChanged();
		// The banner itself receives page events, which drive onPageSelected and setPoint.
		mViewPager.setOnPageChangeListener(this);
		
		mViewPager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every touch cancels the pending switch. Only ACTION_UP and ACTION_CANCEL queue a
				// new message, and that message carries -1, so the user's page stays in place for
				// one full interval.
				mViewHandler.removeMessages(0);
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					mIsContinue = false;
					break;
				case MotionEvent.ACTION_DOWN:
					mDragged = false;
					mIsContinue = false; 
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					if(autoSwitch){
						Message msg = mViewHandler.obtainMessage();
						msg.arg1 = -1;
						msg.what = 0;
						mViewHandler.sendMessageDelayed(msg, switchInterval);
					}
					mIsContinue = true;
					break;
				default:
					mIsContinue = true;
					break;
				}
				// Returning false leaves the gesture to the ViewPager so swiping still works.
				return false;
			}
		});
		// 设置背景图片的播放速度
		if (mItems.size() > 1 && allowLoopTouch) {
			// Page 1 is the first real item once padding is in place; page 0 is the copy of the
			// last item.
			mViewPager.setCurrentItem(1);
			setPoint();
			if (autoSwitch) {
				Message msg = mViewHandler.obtainMessage();
				msg.arg1 = mViewPager.getCurrentItem() + 1;
				msg.what = 0;
				mViewHandler.sendMessageDelayed(msg, switchInterval);
			}
		} else {
			mViewPager.setCurrentItem(0);
			setPoint();
			// With a single non-looping item the target is 1, which ViewPager clamps back to 0.
			if (autoSwitch) {
				Message msg = mViewHandler.obtainMessage();
				msg.arg1 = mViewPager.getCurrentItem() + 1;
				msg.what = 0;
				mViewHandler.sendMessageDelayed(msg, switchInterval);
			}
		}
	}

	/*
	 * 如果是多条图片插入前面一条，后面一条 可做到全屏无线play 等于数组第末端(如4张图) 前端:取第后端:取4
	 * 
	 */
	protected void initPagerExtraPrev_End() {
		// Copy of the last item; it is inserted at index 0 so swiping left from the first real
		// page shows it.
		NetImageView preItem = mItems.get(mItems.size() - 1).image;
		NetImageView ff = new NetImageView(getContext());
		ff.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		if (preItem.defaultDrawable != null) {
			ff.setImageDrawable(preItem.defaultDrawable.getConstantState().newDrawable());
		} else if (preItem.defaultRes > 0) {
			ff.setImageResource(preItem.defaultRes);
		} else {
			ff.setImageResource(com.fenralia.app.reslib.R.drawable.default_thumbnail_banner);
		}

		// Each copy gets its own NetImageView because a view can have only one parent, so the
		// original cannot appear on two pages.
		if (!TextUtils.isEmpty(preItem.imageUrl)) {
			setBg(ff, preItem.imageUrl);
			ff.load(preItem.imageUrl);
		}
		ImageItem ftItem = new ImageItem(ff, mItems.get(mItems.size() - 1).title, null);
		NetImageView lastItem = mItems.get(0).image;
		NetImageView nn = new NetImageView(getContext());
		nn.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		if (lastItem.defaultDrawable != null) {
			nn.setImageDrawable(lastItem.defaultDrawable.getConstantState().newDrawable());
		} else if (lastItem.defaultRes > 0) {
			nn.setImageResource(lastItem.defaultRes);
		} else {
			nn.setImageResource(com.fenralia.app.reslib.R.drawable.default_thumbnail_banner);
		}
		if (!TextUtils.isEmpty(lastItem.imageUrl)) {
			setBg(nn, lastItem.imageUrl);
			nn.load(lastItem.imageUrl);
		}
		ImageItem laItem = new ImageItem(nn, mItems.get(0).title, null);
		// Example with items [A,B,C]: the list becomes [C',A,B,C,A'], so pager 1 to 3 map to real
		// items 0 to 2.
		mItems.add(0, ftItem);
		mItems.add(laItem);
	}
	
	// 设置点点
	protected void setPoint() {
		// Turns the pager index into a dot index, highlights that dot and updates the counter
		// text.
		int index = mViewPager.getCurrentItem();
		if (mItems.size() > 1 && allowLoopTouch) {// 避让扩展的第一项与最后一项
			// Pager 1 maps to dot 0. On a padded page the index becomes -1 or the item count, no
			// dot matches, and every dot is drawn as normal.
			index = index - 1;
			// Each setPoint call in looping mode replaces any pending switch message with a new
			// one.
			if(autoSwitch){
				mViewHandler.removeMessages(0);
				Message msg = mViewHandler.obtainMessage();
				msg.arg1 = mViewPager.getCurrentItem() + 1;
				msg.what = 0;
				mViewHandler.sendMessageDelayed(msg, switchInterval);
			}
		}
		for (int i = 0; i < mHotPoint.size(); i++) {
			ImageView imageView = mHotPoint.get(i);
			
			if (i == index) {
				Drawable bannerDrawable = getBannerDotFocusDrawable();
				if(needTintFocustDotColor()){
					bannerDrawable = Utility.tintDrawable(currentFocusItemColor,bannerDrawable);
				}
				onSelected(imageView,false);
				imageView.setImageDrawable(bannerDrawable);
				setCurrentPicDes(index);
			} else {
				onUnSelected(imageView,false);
				imageView.setImageDrawable(getBannerDotNormalDrawable());
			}
		}
		
		this.requestLayout();
		this.invalidate();
		
		// The dots are shown only when the counter view is hidden; with a single item they are
		// hidden as well.
		if (currentImage.getVisibility() == View.GONE) {
			if (mItems.size() > 1) {
				dotContainer.setVisibility(View.VISIBLE);
			} else {
				dotContainer.setVisibility(View.GONE);
			}
		}
	}

	// first=true builds fresh params (dimen10 wide, dimen3 high, dimen3 start margin) for a new
	// dot; otherwise it only widens the existing params, so the selected dot is drawn as a longer
	// bar.
	public void onSelected(View imageView,boolean first){
		LayoutParams params = null;
		if(first){
			 params =new LayoutParams( getContext().getResources().getDimensionPixelSize(com.fenralia.app.reslib.R.dimen.dimen10), getContext().getResources().getDimensionPixelSize(com.fenralia.app.reslib.R.dimen.dimen3));
			params.setMarginStart(getContext().getResources().getDimensionPixelSize(com.fenralia.app.reslib.R.dimen.dimen3));
		}else {
			 params = (LayoutParams) imageView.getLayoutParams();
			 params.width = getContext().getResources().getDimensionPixelSize(com.fenralia.app.reslib.R.dimen.dimen10);
		}

		imageView.setLayoutParams(params);
	}
	// Same as onSelected but dimen5 wide, so unselected dots are narrower.
	public void onUnSelected(View imageView,boolean first){

		LayoutParams params = null;
		if(first){
			params =new LayoutParams( getContext().getResources().getDimensionPixelSize(com.fenralia.app.reslib.R.dimen.dimen5), getContext().getResources().getDimensionPixelSize(com.fenralia.app.reslib.R.dimen.dimen3));
			params.setMarginStart(getContext().getResources().getDimensionPixelSize(com.fenralia.app.reslib.R.dimen.dimen3));
		}else {
			params = (LayoutParams) imageView.getLayoutParams();
			params.width = getContext().getResources().getDimensionPixelSize(com.fenralia.app.reslib.R.dimen.dimen5);
		}

		imageView.setLayoutParams(params);
	}
	// Builds a counter such as "2/4" for index 1 of 4 dots; the colour and 18sp size spans cover
	// only the first character.
	protected void setCurrentPicDes(int index) {
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
		SpannableString ss = new SpannableString((index + 1) + "/" + mHotPoint.size());
		ForegroundColorSpan span = new ForegroundColorSpan(currentFocusItemColor);
		ss.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) textSize);
		ss.setSpan(sizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		currentImage.setText(ss);
	}
	
	// Any state change sets this, including the settling from a handler-driven smooth scroll, so
	// after the first scroll the handler's stop test depends only on mIsContinue.
	public void onPageScrollStateChanged(int state) {
		mDragged = true;
	}
	
	// Set after the first wrap from the end page and not cleared in this class; AdvAdapter reads
	// it to decide whether a live-status root can be reused as it is.
	boolean islooped = false;

	// Only re-lays out the image and its root; exceptions such as an index past the end of roots
	// are swallowed.
	protected void loadCurrentIndexImg(int position) {
		try{
			NetImageView image = mItems.get(position).image;
			image.requestLayout();
			image.invalidate();

			RelativeLayout rl = roots.get(position);
			rl.requestLayout();
			rl.invalidate();

		}catch (Exception e){

		}
	}

	boolean isFirst = true;
	public void onPageSelected(int pos) {
		loadCurrentIndexImg(pos);
		if (mItems.size() > 1 && allowLoopTouch) {// 手动播放到首位与未未 重置位置

			// Page 0 is the copy of the last item. After 50 ms the pager jumps without animation
			// to the real last item, e.g. to 3 in [C',A,B,C,A'].
			if (pos < 1) {

				final int jumpPosition = mItems.size() - 2;

				// The pending switch is cancelled both now and again when the jump runs, so no
				// auto-advance fires from the copy page.
				mViewHandler.removeMessages(0);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						mViewHandler.removeMessages(0);
						mViewPager.setCurrentItem(jumpPosition, false);
						setPoint();
					}
				}, 50);
			} else if (pos >= mItems.size() - 1) {
				final int jumpPosition = 1;
				islooped = true;

				mViewHandler.removeMessages(0);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						mViewHandler.removeMessages(0);
						mViewPager.setCurrentItem(jumpPosition, false);
						setPoint();
					}
				}, 50);
				pos = 1;
			} else {
				setPoint();
			}
		} else {
			setPoint();
		}
		// The title comes from the selected page; padded copies carry the same title as the item
		// they copy.
		if (position==1&&textDesc_top!=null){
			textDesc_top.setText(mItems.get(pos).title);
		}else if (position==0){
			textDesc.setText(mItems.get(pos).title);
		}else if (position==6 && mJxTitleText!=null){
			mJxTitleText.setText(mItems.get(pos).title);
		}
	}
	
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	// 适配器
	protected final class AdvAdapter extends PagerAdapter {

		/**
		 * Used on every page load: Glide's disk cache stores the decoded resource, and a failed or
		 * null URL shows the app's default image.
		 */
		private RequestOptions options = new RequestOptions()
				.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
				.error(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
				.fallback(AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
		protected List<ImageItem> views = null;
		
		/**
		 * Adds one root per item to the outer roots list, keeping it index-aligned with views.
		 */
		public AdvAdapter(List<ImageItem> views) {
			this.views = views;
			for (ImageItem item :views){
				RelativeLayout rl = new RelativeLayout(mContext);
				roots.add(rl);
			}
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			try{
				ViewPager pager = ((ViewPager) container);
				// A failure here, such as the object not being a child of the pager, is swallowed.
				pager.removeView((View) object);
			}catch (Exception e){

			}

		}
		
		@Override
		public int getCount() {
			return views.size();
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// Plain pages return the NetImageView itself as the page object, which
			// isViewFromObject matches by identity.
			if (views.get(position).liveStatus == -1) {

				final NetImageView image = views.get(position).image;
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				setBg(image, image.imageUrl);
				Glide.with(mContext).setDefaultRequestOptions(options)
						.asBitmap().load(image.imageUrl).into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

						if (resource != null) {
							image.setImageBitmap(resource);
						}



					}

					@Override
					public void onLoadFailed(Drawable errorDrawable) {
						image.setImageDrawable(errorDrawable);
					}
				});

				image.postInvalidate();
				final int index = position;
				image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Shifts past the leading copy in looping mode and clamps to 0, so page 0
						// (the last-item copy) reports 0 and the trailing copy reports the item
						// count. A missing listener throws, and that exception is swallowed.
						int p = index;
						if (mItems.size() > 1 && allowLoopTouch) {
							p = p - 1;
						}
						try {
							if (p < 0) {
								p = 0;
							}
							mListener.onClick(NetImageBanner.this, p, null);
						} catch (Exception e) {

						}

					}
				});
				try {

					ViewParent pt = image.getParent();
					// addView throws if the view still has a parent, e.g. from an earlier
					// instantiate of the same page, so it is detached first.
					if (pt != null) {// 如果该view有父view 需要先移除
						((ViewGroup) pt).removeView(image);
					}
					container.addView(image);

				} catch (Exception e) {

				}
				image.requestLayout();
				image.invalidate();
				return image;
			} else {

				// Once a jump from the end has happened, a root that is still attached is returned
				// as is, without rebuilding; otherwise it is rebuilt.
				if (islooped && roots.get(position).getParent() != null) {
					return roots.get(position);
				}
				RelativeLayout rl = roots.get(position);
				rl.removeAllViews();
				final NetImageView simpleDraweeView = views.get(position).image;
				LinearLayout ll = new LinearLayout(mContext);
				ll.setOrientation(LinearLayout.HORIZONTAL);
				ll.setGravity(Gravity.CENTER_VERTICAL);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(10, 10, 0, 0);
				ll.setLayoutParams(params);
				ReadPlayView2 live_status = new ReadPlayView2(mContext);
				TextView news_title = new TextView(mContext);
				// BannerUtil configures the layout, live-status view and title from liveStatus
				// before they are added to the root.
				BannerUtil.INSTANCE.setNewsTitle(views.get(position).liveStatus, ll, live_status, news_title);
				ll.addView(live_status);
				ll.addView(news_title);
				rl.addView(simpleDraweeView);
				rl.addView(ll);
				simpleDraweeView.setScaleType(simpleDraweeView.getScaleType());
				simpleDraweeView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				setBg(simpleDraweeView, simpleDraweeView.imageUrl);
				Glide.with(mContext).setDefaultRequestOptions(options)
						.asBitmap().load(simpleDraweeView.imageUrl).into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

						if (resource != null) {
							simpleDraweeView.setImageBitmap(resource);
						}
					}

					@Override
					public void onLoadFailed(Drawable errorDrawable) {
						simpleDraweeView.setImageDrawable(errorDrawable);
					}
				});

				simpleDraweeView.postInvalidate();
				final int index = position;
				simpleDraweeView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						int p = index;
						if (mItems.size() > 1 && allowLoopTouch) {
							p = p - 1;
						}
						try {
							if (p < 0) {
								p = 0;
							}
							mListener.onClick(NetImageBanner.this, p, null);
						} catch (Exception e) {

						}

					}
				});
				try {

					ViewParent pt = simpleDraweeView.getParent();
					if (pt != null) {// 如果该view有父view 需要先移除
						((ViewGroup) pt).removeView(rl);
					}
					container.addView(rl);

				} catch (Exception e) {

				}
				simpleDraweeView.requestLayout();
				simpleDraweeView.invalidate();
				return rl;
			}
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Correct only because instantiateItem returns the very view it adds to the container.
			return arg0 == arg1;
		}
		
		@Override
		public void finishUpdate(View arg0) {
		}
		
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}
		
		@Override
		public Parcelable saveState() {
			// Returns no saved state, so the restoreState call after recreation has nothing to
			// apply.
			return null;
		}
		
		@Override
		public void startUpdate(View arg0) {
		}
		
	}
	
	// If img_cut is 2, the image fills the frame with CENTER_CROP and no background is loaded.
	// Otherwise a blurred 100×100 decode of a 360-width URL becomes the view background behind the
	// FIT_CENTER image, filling the letterbox area.
	private void setBg(ImageView image, String imagePath) {
		if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.img_cut == 2) {
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			final Drawable drawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
			RequestOptions requestOptions = new RequestOptions().transform(new BlurTransformation(getContext()))
					.placeholder(drawable)
					.override(100, 100);
			Glide.with(getContext())
					.asBitmap()
					.load(FunKt.createSizeUrl(image.getContext(), 360, 0, imagePath))
					.apply(requestOptions)
					.into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
							BitmapDrawable resource_bg = new BitmapDrawable(resource);
							image.setBackground(resource_bg);
						}
					});
		}



	}

	/**
	 * 适配的位置
	 *
	 * @param position 0-底部，1-顶部
	 */
	public void setTitlePosition(int position) {
		this.position = position;
	}

	// When true, setPoint tints the focus dot with currentFocusItemColor; subclasses return false
	// to keep the focus drawable's own colour.
	protected boolean needTintFocustDotColor(){
		return true;
	}

}
