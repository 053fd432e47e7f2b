/*
 * Builds a tabbed catalog screen: a tab strip bound to a ViewPager whose pages are child fragments
 * that subclasses create, one per catalog item read from the fragment arguments or the hosting
 * activity's intent. initView finds the views and styles the tabs, then runs getArgs, setListener,
 * initTableView and setTabLayoutData in that order, so the item list exists before any page is
 * built. Page selection forwards choosed/unChosoed to pages that implement INaviateState, but only
 * while this fragment has itself been marked chosen through choosed. The item list is written back
 * into the saved instance state under the same key it is read from.
 */
package com.fenralia.app.newsmodule.fragment.newslist;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.fenralia.app.assembly.adapter.CatalogContentFragmentAdapter;
import com.fenralia.app.assembly.adapter.IAdapterTitle;
import com.fenralia.app.assembly.util.Reflect;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.RadioButtonX;
import com.fenralia.app.model.fragment.BaseNavigateFragment;
import com.fenralia.app.model.fragment.INaviateState;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.Navigate;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目
 * 包含栏目的顶部index选择器，以及viewpager
 */
public abstract class TableCatalogItemsFragmentBase<E extends Parcelable & IAdapterTitle> extends BaseNavigateFragment
		implements ViewPager.OnPageChangeListener {
	/**
	 * 存放栏目标题 标题中点击顶部index会切换viewpager
	 * 该字段为数组
	 */
	public static final String Catatlogs = "catalogs";
	/**
	 * viewpager的内容适配器
	 */
	protected CatalogContentFragmentAdapter contentFragmentAdapter;
	/**
	 * 顶部index控件
	 */
	protected XTabLayout mCatalogItemContainer;
	/**
	 * Holds one page for each item whose subclass returned a non-null fragment, so it can have
	 * fewer pages than there are items.
	 */
	protected ViewPager mContentViewPager;
	/**
	 * Filled by getArgs and copied into the adapter's titles in setTabLayoutData; cleared in
	 * onDestroy.
	 */
	protected List<E> navigateItems;
	/**
	 * Stays -1 until setCatalogItemContentList sets it to 0 or a radio listener records a checked
	 * index; onConfigurationChanged skips its scroll while it is -1.
	 */
	public int lastSelectIndex = -1;
	public boolean hadChooseZero = false;
	protected Navigate mNavigate;
	protected View topContainer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resource dimensions come back in pixels and are read once each time the fragment is
		// created.
		appfactory_topcatalog_unchecked_textsize = getResources().getDimension(R.dimen.appfactory_topcatalog_unchecked_textsize);
		appfactory_topcatalog_checked_textsize = getResources().getDimension(R.dimen.appfactory_topcatalog_checked_textsize);

	}

	@Override
	public void initView() {

		//导航数据容器
		mContentViewPager = (ViewPager) Utility.findViewById(mRootView, R.id.mContentViewPager);
		//顶部按钮容器（栏目分类）
		mCatalogItemContainer = mRootView.findViewById(R.id.mCatalogItemContainer);
		// The first color is for unselected tabs and the second for the selected tab; the listener
		// below applies the same two colors again, together with bold or regular weight.
		mCatalogItemContainer.setTabTextColors(Color.parseColor("#666666"), Color.parseColor("#333333"));
		mCatalogItemContainer.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(XTabLayout.Tab tab) {
				try {
					// The tab's TextView is reached by reflection through the tab library's
					// private fields mView and then mTextView. If either lookup fails, the
					// exception is swallowed and the tab keeps its default styling.
					TextView textView = (TextView) Reflect.on((Object) Reflect.on(tab).get("mView")).get("mTextView");
					textView.setTypeface(Typeface.DEFAULT_BOLD);
					textView.setTextColor(Color.parseColor("#333333"));
				} catch (Exception e) {
				}
			}

			@Override
			public void onTabUnselected(XTabLayout.Tab tab) {
				try {
					// Mirrors onTabSelected and restores regular weight and the unselected color.
					TextView textView = (TextView) Reflect.on((Object) Reflect.on(tab).get("mView")).get("mTextView");
					textView.setTypeface(Typeface.DEFAULT);
					textView.setTextColor(Color.parseColor("#666666"));
				} catch (Exception e) {
				}
			}

			@Override
			public void onTabReselected(XTabLayout.Tab tab) {

			}
		});

		int styleColor = getResources().getColor(R.color.style_blue);
		mCatalogItemContainer.setSelectedTabIndicatorColor(styleColor);
		// Spacing is set before any tabs exist, so every tab created later gets the same dividers.
		setTabLayoutGap(requireContext(), mCatalogItemContainer);//设置顶部index之间的距离
		topContainer = mRootView.findViewById(R.id.topContainer);
		// getArgs must fill navigateItems before setTabLayoutData builds the pages; initTableView
		// is an empty hook that lets subclasses prepare views in between.
		getArgs();
		setListener();//设置viewpager监听器
		initTableView();
		setTabLayoutData();//设置标题和内容

	}

	/**
	 * 设置两个顶部index之间的距离
	 */
	public static void setTabLayoutGap(Context context, XTabLayout container) {
		//获取导航菜单之间的间隔距离
		int navigate_show_spacing = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getNavigate_show_spacing();
		// Default spacing comes from resources and is replaced only when the server config gives a
		// positive spacing.
		int w = context.getResources().getDimensionPixelSize(R.dimen.appfactory_topcatalog_btnmargin);//新闻标题视图左右的间距
		//如果appserver配置了 导航间隔 则设置为配置的值
		if (navigate_show_spacing > 0) {
			if (Utility.isAdMachine(context)) {//广告机
				// On ad machines the configured value is divided by 2.5 and used directly as
				// pixels, so 30 gives 12 px.
				w = (int) (navigate_show_spacing / 2.5f);
			} else {
				// On other devices a third of the value is treated as dp, so 30 becomes 10dp and
				// is then converted to pixels.
				w = Utility.dpToPx(context, navigate_show_spacing / 3f);
			}
		}
		// Only half of w becomes the divider width, with zero height, and the divider is
		// transparent, so it works purely as a gap between tabs; for example w = 24 gives a 12 px
		// gap.
		container.setDividerSize(w / 2, 0);
		container.setDividerColor(Color.TRANSPARENT);
		container.setDividerGravity(1);
	}

	protected void initTableView() {
	}

	/**
	 * 设置viewpager和顶部index的内容
	 */
	protected void setTabLayoutData() {
		// 数据切换不同栏目
		ArrayList<Fragment> fragments = new ArrayList<>();
		/***
		 * componentfrgement 的bundle 有两个 一个catalog 一个 catalogs
		 */
		if (navigateItems != null) {
			// Items for which getViewContentFragment returns null get no page.
			for (int i = 0; i < navigateItems.size(); i++) {
				Fragment fragment = getViewContentFragment(navigateItems.get(i));
				if (fragment != null) {
					fragments.add(fragment);
				}
			}
		}

		try {
			// With no pages the adapter is never created, so contentFragmentAdapter stays null and
			// onPageSelected does nothing.
			if (fragments.size() > 0) {
				setCatalogItemContentList(getChildFragmentManager(), fragments);
				List<IAdapterTitle> itemsbase = new ArrayList<IAdapterTitle>();
				// Titles are placed on the adapter before the tab strip is bound to the pager, so
				// the tabs built during binding can read them.
				itemsbase.addAll(navigateItems);
				contentFragmentAdapter.titleList = itemsbase;
				mCatalogItemContainer.setupWithViewPager(mContentViewPager);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Appending "" keeps a null exception message from reaching Log.e as null.
			Log.e(TAG, e.getMessage() + "");
		}
	}

	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
	}

	/**
	 * 读取栏目参数
	 */
	protected void getArgs() {
		try {

			if (getFragmentArguments() != null) {
				// A list in the fragment arguments wins over the activity intent; both are read
				// under the "catalogs" key.
				navigateItems = getFragmentArguments().getParcelableArrayList(Catatlogs);
			} else if (getActivity() != null) {
				navigateItems = getActivity().getIntent().getParcelableArrayListExtra(Catatlogs);
			}

			// If no list was found, a single item stored under "catalog" is wrapped into a
			// one-element list. If that key is missing too, the list holds one null entry.
			if (navigateItems == null) {
				navigateItems = new ArrayList<>();
				if (getFragmentArguments() != null) {
					E t = getFragmentArguments().getParcelable("catalog");
					navigateItems.add(t);
				} else if (getActivity() != null) {
					E t = getActivity().getIntent().getParcelableExtra("catalog");
					navigateItems.add(t);
				}

			}
			// Navigate is read only when it is not already set. Any exception here is caught below
			// and keeps the item values already read.
			if (mNavigate == null) {
				mNavigate = (Navigate) getFragmentArguments().getSerializable("navigate");
				Log.i("test", "mNavigate:" + mNavigate);
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage());
		}

	}

	/**
	 * 抽象方法，交给不同子类实现
	 */
	public abstract Fragment getViewContentFragment(E navigate);

	/**
	 * 事件绑定
	 * onPage选中和滑动
	 */
	protected void setListener() {
		// setOnPageChangeListener keeps a single listener, so this replaces any listener
		// registered earlier through the same call.
		mContentViewPager.setOnPageChangeListener(this);

	}


	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Instrumentation enter and exit calls wrap the selection handling.
		NBSActionInstrumentation.onPageSelectedEnter(position, this);
		//拖动滑动到新的fragment卡片触发
		if (contentFragmentAdapter != null) {
			choosedIndexNavigate(position);
		}
		NBSActionInstrumentation.onPageSelectedExit();
	}

	/**
	 * viewpager滑动事件选中回调
	 */
	protected void choosedIndexNavigate(int position) {
		// Pages are notified only while this fragment is chosen; otherwise swiping changes pages
		// without any choosed/unChosoed calls.
		if (isChoosed) {
			if (contentFragmentAdapter != null) {
				Fragment fragment = contentFragmentAdapter.getItem(position);
				if (fragment != null && fragment instanceof INaviateState) {
					((INaviateState) fragment).choosed();
					// Every other INaviateState page in the adapter's list gets unChosoed, so
					// after each call only the selected page is in the chosen state.
					List<Fragment> list = contentFragmentAdapter.getList();
					for (Fragment f : list) {
						if (f != null && f instanceof INaviateState) {
							if (f != fragment) {
								//取消其他component事件回调
								((INaviateState) f).unChosoed();
							}

						}
					}
				}

			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * 返回顶部按钮对应的属性 布局参数
	 */
	protected RadioGroup.LayoutParams getItemRadioButtonLayoutParams() {

		RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER;
		return layoutParams;
	}

	protected RadioButtonCheckeChangedListener getRadioButtonCheckeChangedListener(RadioButtonX radioButtonX, int index) {
		return new RadioButtonCheckeChangedListener(radioButtonX, index);
	}

	/**
	 * Listener for radio buttons in the top strip: when its button becomes checked it records its
	 * index and scrolls to it. Unchecking is ignored.
	 */
	public class RadioButtonCheckeChangedListener implements CompoundButton.OnCheckedChangeListener {
		protected final RadioButtonX radioButtonX;
		protected final int index;

		public RadioButtonCheckeChangedListener(RadioButtonX radioButtonX, final int index) {
			this.radioButtonX = radioButtonX;
			this.index = index;
		}

		@Override
		public synchronized void onCheckedChanged(CompoundButton buttonView, boolean checked) {
			if (checked) {
				lastSelectIndex = index;
				scroll2ChoosedIndex();
			}
		}

		protected final void scroll2ChoosedIndex() {
			if (getActivity() != null) {
				// The scroll mode depends on the language configuration, and nothing happens while
				// the fragment has no activity.
				if (Utility.isBirdLanguageConfig(getActivity())) {//阿拉伯地区
					arabicModeScroll();
				} else {
					normalModeScroll();
				}
			}
		}
	}

	private void normalModeScroll() {
	}

	private void arabicModeScroll() {
	}

	/**
	 * 创建顶部栏目按钮
	 */
	protected RadioButtonX createRadioButtonItem(E navigate) {
		RadioButtonX result = new RadioButtonX(getActivity());
		result.setGravity(Gravity.CENTER);
		result.setSingleLine(true);
		// Both check states get a transparent drawable, so the button shows no background in
		// either state.
		result.uncheckedDrawable = new ColorDrawable(Color.TRANSPARENT);
		result.checkedDrawable = new ColorDrawable(Color.TRANSPARENT);
		result.drawableType = 4;
		return result;
	}

	protected void setCatalogItemContentList(FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
		// Each call replaces the previous adapter and resets lastSelectIndex to 0. An offscreen
		// limit of 1 keeps one neighboring page on each side alive.
		contentFragmentAdapter = new CatalogContentFragmentAdapter(fragmentManager, fragments);
		lastSelectIndex = 0;
		mContentViewPager.setAdapter(contentFragmentAdapter);
		mContentViewPager.setCurrentItem(0);
		mContentViewPager.setOffscreenPageLimit(1);

		// onPageSelected is called directly so that page 0 is notified even if setting item 0 on a
		// new pager fires no listener callback; it still only notifies while isChoosed is true.
		onPageSelected(0);

	}

	/**
	 * Set and cleared by choosed/unChosoed and checked in choosedIndexNavigate.
	 */
	protected boolean isChoosed = false;

	@Override
	public void choosed() {
		// Only sets the flag; pages learn of it at the next page selection.
		isChoosed = true;
	}

	@Override
	public void unChosoed() {
		isChoosed = false;
	}

	protected float appfactory_topcatalog_unchecked_textsize;
	protected float appfactory_topcatalog_checked_textsize;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Posted with a 100 ms delay, so the scroll runs later on the UI thread rather than inside
		// the configuration callback.
		mRootView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (lastSelectIndex != -1) {
					if (Utility.isBirdLanguageConfig(getActivity())) {
						arabicModeScroll();
					} else {
						normalModeScroll();
					}
				}

			}
		}, 100);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The adapter's titles were copied into a separate list, so clearing this list leaves the
		// tab titles intact.
		if (navigateItems != null) {
			navigateItems.clear();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		if (navigateItems != null) {
			// Copied into an ArrayList because putParcelableArrayList only accepts that type.
			ArrayList list = new ArrayList();
			list.addAll(navigateItems);
			outState.putParcelableArrayList(Catatlogs, list);
		}
		super.onSaveInstanceState(outState);
	}
}
