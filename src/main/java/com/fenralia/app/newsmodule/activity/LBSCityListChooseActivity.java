/*
 * Lets the user pick a city for a catalog from its list of location entries, then hands the
 * updated catalog back to the screen that opened it. initView reads the catalog from the launching
 * intent and settles which entry was chosen before: setDefaultChoosed, setChoosedTitles and the
 * index search all use that entry. invokeLocation, the GPS toggle and onResume can each fetch a
 * location and redraw the header. Tapping a different list row rewrites the catalog, swaps the
 * stored choice and sets RESULT_OK before finishing. Tapping the current-location row only
 * finishes.
 */
package com.fenralia.app.newsmodule.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.baidu.location.BDLocation;
import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail;
import com.fenralia.app.model.interfaces.ILocation;
import com.fenralia.app.model.interfaces.IPermissionsAgree;
import com.fenralia.app.model.interfaces.PermissionUtil;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.lbs.LBSCityItemHolder;
import com.fenralia.app.newsmodule.adaptor.lbs.LBSCityListAdaptor;
import com.fenralia.app.newsmodule.adaptor.lbs.LBSGroupTitleHolder;
import com.fenralia.app.newsmodule.utils.LBSChooseListener;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.model.LBSItem;
import com.fenralia.app.reslib.util.LBSUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.mmkv.MMKV;

import java.util.List;

public class LBSCityListChooseActivity extends BaseBackActivity4NoDetail implements AdapterView.OnItemClickListener, View.OnClickListener {
	public NBSTraceUnit _nbs_trace;
	ListView lbsCityList;
	CatalogItem catalogItem;
	LBSCityListAdaptor adaptor;
	List<LBSItem> lbsItems;
	String lastId;
	LBSGroupTitleHolder currentLocationGroupTitleHolder;
	LBSCityItemHolder currentLocationCityTitleHolder;
	LBSGroupTitleHolder otherCityListTitleHolder;
	/**
	 * lastChoosedItem starts as the stored choice and is replaced by an entry from lbsItems or by
	 * defaultNone. currentActionChoosed is the row the user tapped.
	 */
	LBSItem lastChoosedItem, currentActionChoosed;
	/**
	 * Set only when the stored city name is found in the list. If it is never set it stays null,
	 * so the equals check in updatedChoosedLocation yields sameId false.
	 */
	String lastChoosedItemCity_nid;
	/**
	 * -1 until the previous choice is found in lbsItems, then reset to 0 if it is still missing.
	 * It is used both as the scroll target and to tell a repeat tap from a new choice.
	 */
	int lastIndex = -1;
	View gps_layout;
	ImageView gpsSwitch;
	AppConfig appConfig;
	@Override
	public int getLayoutResID() {
		return R.layout.aappfactory_activity_lbslocation_choosestate;
	}

	/**
	 * The first list entry, used as the fallback whenever no match is found. The list must be
	 * non-empty or get(0) throws.
	 */
	LBSItem defaultNone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);

		// initView creates appConfig, so it must run before invokeLocation reads the auto mode
		// from it.
		initView();
		invokeLocation();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	/**
	 * Does nothing unless auto mode is on. After the user agrees, it fetches a location and
	 * redraws the header. A refusal or a failed fetch leaves the header as it was.
	 */
	private void invokeLocation() {
		if (appConfig.lbsIsAutoMode()) PermissionUtil.INSTANCE.invokeLocationPermission(this, "开启定位权限用于获取当前城市列表。是否开启?", new IPermissionsAgree() {
			@Override
			public void hasPermissions() {

			}

			@Override
			public void onAgree() {
				PermissionUtil.INSTANCE.getLocation(LBSCityListChooseActivity.this, new ILocation() {
					@Override
					public void onLocation(BDLocation bdLocation) {
						showLocationHeaderTitle();
					}

					@Override
					public void onFail() {

					}
				});
			}

			@Override
			public void onRefuse() {

			}
		});
	}

	private void initView() {
		appConfig = new AppConfig(this);
		LBSChooseListener.getInstance().hadHandle = false;
		// The "data" extra is required. Without it catalogItem is null and the next line throws.
		catalogItem = getIntent().getParcelableExtra("data");
		lastId = catalogItem.getCatid();

		currentLocationGroupTitleHolder = new LBSGroupTitleHolder(findViewById(R.id.currentLocationGroupTitle));
		currentLocationCityTitleHolder = new LBSCityItemHolder(findViewById(R.id.currentLocationCityTitle));
		otherCityListTitleHolder = new LBSGroupTitleHolder(findViewById(R.id.otherCityListTitle));
		lbsCityList = Utility.findViewById(getWindow(), R.id.lbsCityList);
		gps_layout = Utility.findViewById(getWindow(), R.id.gps_layout);
		currentLocationGroupTitleHolder.locationGroupTitle.setText(R.string.lbscurrentlocation_title);

		adaptor = new LBSCityListAdaptor(this);
        
        // Loads the saved choice keyed by the navigate id of the catalog's current entry. It may
        // be null if nothing was saved.
        lastChoosedItem = LBSUtils.getChoosedLBSItemData(this, catalogItem.getLbsItem().getNavigateId());
        
		lbsItems = catalogItem.getLbsItemList();
		defaultNone = catalogItem.getLbsItemList().get(0);
		// setDefaultChoosed must run first so the title and the adapter see the replaced entry
		// rather than the raw stored one.
		setDefaultChoosed();
		setChoosedTitles();
		showLocationHeaderTitle();

		adaptor.lastChooseItem = lastChoosedItem;

		// Matches by city name, and the first match wins. For example, a stored city at position 3
		// gives lastIndex 3 and copies its city_nid.
		for (int i = 0; lastChoosedItem != null && i < lbsItems.size(); i++) {
			if (lbsItems.get(i).getCity_name().equals(lastChoosedItem.getCity_name())) {
				lastIndex = i;
				lastChoosedItemCity_nid = lastChoosedItem.getCity_nid();
				break;
			}
		}
		adaptor.setListContentData(lbsItems);
		// Falling back to 0 means a later tap on row 0 counts as no change, and no result is set.
		if (lastIndex == -1) lastIndex = 0;

		// The 350 ms delay lets the list lay out after setAdapter before scrolling. The isFinish
		// check skips the scroll if the screen has already closed.
		lbsCityList.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isFinish)
					lbsCityList.smoothScrollToPosition(lastIndex);
			}
		}, 350);
		lbsCityList.setAdapter(adaptor);
		lbsCityList.setOnItemClickListener(this);
		otherCityListTitleHolder.locationGroupTitle.setText(R.string.lbschooseotherlocation);

		gpsSwitch = Utility.findViewById(mRootView, R.id.gpsSwitch);
		gpsSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// Flips the saved mode, then redraws the icon. invokeLocation then requests a
				// location only when the new mode is auto.
				appConfig.setLbsIsAutoMode(!appConfig.lbsIsAutoMode());
				updateGPSImage();
				invokeLocation();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		updateGPSImage();
		gps_layout.setVisibility(View.VISIBLE);
	}

	private void updateGPSImage() {
		if (appConfig.lbsIsAutoMode()) {
			gpsSwitch.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gps_open));
		} else {
			gpsSwitch.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gps_close));
		}
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
		super.onResume();
		// A one-shot flag in the default MMKV store. It is cleared before fetching, so each time
		// it is set it triggers one refresh.
		boolean refreshLocation = MMKV.defaultMMKV().getBoolean("REFRESH_LOCATION", false);
		if (refreshLocation) {
			MMKV.defaultMMKV().putBoolean("REFRESH_LOCATION", false);
			PermissionUtil.INSTANCE.getLocation(this, new ILocation() {
				@Override
				public void onLocation(BDLocation bdLocation) {
					showLocationHeaderTitle();
				}

				@Override
				public void onFail() {

				}
			});
		}
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	protected void getGPSStatus() {
			gps_layout.setVisibility(View.VISIBLE);
	}

	/**
	 * Resolution order: a stored choice is kept only if its city name still exists in lbsItems.
	 * With no stored choice, the city derived from the global address and the catalog's lbs_ide is
	 * matched. Anything else falls back to defaultNone.
	 */
	protected void setDefaultChoosed() {
		if (lastChoosedItem == null) {
			if (AppFactoryGlobalConfig.getAddress() != null) {
				String currentLocation = LBSItem.getLBSCityName(AppFactoryGlobalConfig.getAddress(), catalogItem.getLbs_ide());
				LBSItem item = LBSItem.matchCityFromList(lbsItems, currentLocation);
				if (item != null) {
					lastChoosedItem = item;
				} else {
					lastChoosedItem = defaultNone;
				}
			} else {
				lastChoosedItem = defaultNone;
			}
		} else {
			LBSItem item = LBSItem.matchCityFromList(lbsItems, lastChoosedItem.getCity_name());
			if (item == null) {
				lastChoosedItem = defaultNone;
			} else {
				lastChoosedItem = item;
			}
		}
	}

	/**
	 * Uses the same resolution as setDefaultChoosed and appends the resolved item's name to the
	 * localized title prefix.
	 */
	protected void setChoosedTitles() {
		String title = getResources().getString(R.string.current_location_navigate_title);

		if (lastChoosedItem == null) {
			if (AppFactoryGlobalConfig.getAddress() != null) {
				String currentLocation = LBSItem.getLBSCityName(AppFactoryGlobalConfig.getAddress(), catalogItem.getLbs_ide());
				LBSItem item = LBSItem.matchCityFromList(lbsItems, currentLocation);
				if (item != null) {
					title += item.getName();
				} else {
					title += defaultNone.getName();
				}
			} else {
				title += defaultNone.getName();
			}
		} else {
			LBSItem item = LBSItem.matchCityFromList(lbsItems, lastChoosedItem.getCity_name());
			if (item == null) {
				title += defaultNone.getName();
			} else {
				title += item.getName();
			}
		}

		setTitle(title);
	}

	/**
	 * With a known address, shows the derived city and makes that row finish the screen through
	 * onClick. Without one, the empty-state row asks for location permission again, and none of
	 * the callbacks do anything.
	 */
	protected void showLocationHeaderTitle() {
		if (AppFactoryGlobalConfig.getAddress() != null) {
			String currentLocation = LBSItem.getLBSCityName(AppFactoryGlobalConfig.getAddress(), catalogItem.getLbs_ide());
			currentLocationCityTitleHolder.rootView.setOnClickListener(this);
			currentLocationCityTitleHolder.showLocationAddrss(currentLocation);
		} else {
			currentLocationCityTitleHolder.noneLocation().setOnClickListener(v -> PermissionUtil.INSTANCE.invokeLocationPermission(this, null, new IPermissionsAgree() {
				@Override
				public void hasPermissions() {

				}

				@Override
				public void onAgree() {

				}

				@Override
				public void onRefuse() {

				}
			}));
		}
	}

	@Override
	public void onClick(View v) {
		// Closes without calling setResult, so the caller's catalog stays as it was.
		NBSActionInstrumentation.onClickEventEnter(v, this);
		finish();
		NBSActionInstrumentation.onClickEventExit();
	}

	public int choosedIndex = -1;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NBSActionInstrumentation.onItemClickEnter(view, position, this);
		// ListView positions count header views. With one header, a tap at position 4 maps to
		// adapter index 3.
		choosedIndex = position - lbsCityList.getHeaderViewsCount();

		currentActionChoosed = adaptor.getItem(choosedIndex);
		// Writes a result only for a different row. A repeat tap finishes without RESULT_OK.
		if (lastIndex != choosedIndex) updatedChoosedLocation();
		finish();
		NBSActionInstrumentation.onItemClickExit();
	}

	protected void updatedChoosedLocation() {
		if (currentActionChoosed == null) return;

		// The old saved record is deleted by its navigate id before the new choice is stored, so
		// only one choice is kept.
		if (lastChoosedItem != null)
			LBSUtils.deleteChoosedLBSItemData(this, lastChoosedItem.getNavigateId());

		// sameId can be true even for a different row if that row shares the remembered city_nid.
		boolean sameId = currentActionChoosed.getCity_nid().equals(lastChoosedItemCity_nid);

		// Copies the chosen entry's type, style, ids, name and ad settings into the catalog the
		// caller receives.
		catalogItem.setLbsItem(currentActionChoosed);
		catalogItem.setCatalog_type(currentActionChoosed.getCategory());
		catalogItem.setCatalogStyle(currentActionChoosed.getStyle());

		catalogItem.setLbsNavigateDataId(currentActionChoosed.getCity_nid());
		catalogItem.setCatname(currentActionChoosed.getName());
		catalogItem.setStyleOther(currentActionChoosed.getStyle_other());
		catalogItem.setAfpAdCatalog(currentActionChoosed.getAd());

		// Updates the adapter's highlighted item to match the new choice.
		adaptor.lastChooseItem = currentActionChoosed;
		LBSUtils.addOrUpdateChoosedLBSItemData(this, currentActionChoosed);

		// Putting the extras on the launching intent keeps the original "data" extra in the
		// returned intent.
		getIntent().putExtra("sameId", sameId);
		getIntent().putExtra("catalog", catalogItem);
		// The caller receives "sameId" and the updated "catalog" through this intent.
		setResult(RESULT_OK, getIntent());

	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Each lifecycle override wraps its super call with the NBS tracing hooks: begin or state
	 * calls before super, end calls after.
	 */
	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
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
