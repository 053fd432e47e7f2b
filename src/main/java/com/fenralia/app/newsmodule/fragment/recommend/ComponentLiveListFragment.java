/*
 * Shows a live channel's schedule as tabs, one page per day, each page a LiveProgramItemFragment.
 * getArgs reads the arguments and, for a logged-in user, starts loading appointments into
 * appointmentMap. initView requests the schedule through ComponentRelativeInvoker, passing this
 * fragment, whose success and fault build the tabs. success builds the day tabs, marks appointed
 * programs and passes the programs on to the hosting VideoLiveDetailActivity and to
 * programGetHandle; fault builds 13 date tabs around today with empty pages. The player-facing
 * methods move a single selected row across the pages' LiveProgramAdaptor instances.
 */
package com.fenralia.app.newsmodule.fragment.recommend;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fenralia.app.assembly.adapter.IAdapterTitle;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.LiveProgramListReciver;
import com.fenralia.app.model.news.ProgramListItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.VideoLiveDetailActivity;
import com.fenralia.app.newsmodule.adaptor.video.live.LiveProgramAdaptor;
import com.fenralia.app.newsmodule.fragment.newslist.TableCatalogItemsFragmentBase;
import com.fenralia.app.newsmodule.fragment.video.live.LiveProgramItemFragment;
import com.fenralia.app.newsmodule.model.SimpleNavigateItem;
import com.fenralia.app.newsmodule.utils.AppfacBuyEnableUtils;
import com.fenralia.app.newsmodule.utils.ComponentRelativeInvoker;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自美直播详情界面，节目列表fragment
 */
public class ComponentLiveListFragment extends TableCatalogItemsFragmentBase<SimpleNavigateItem> implements DataInvokeCallBack<LiveProgramListReciver> {
    /**
     * Created anew by each getRelateNewsList call and destroyed in onDestroy if one was ever
     * created.
     */
    public ComponentRelativeInvoker componentRelativeInvoker;

    public String componentId, article_id, vid, channelName;

    /**
     * Tab index labelled as today: the matching day in setDatePrograms, or 6 in the fallback list;
     * choooseMiddle and the delayed reselection tasks select it. If no day matches today, it keeps
     * its previous value, which starts at 0.
     */
    public int todayPosition;

    /**
     * 上一次正在播放的标签fragment位置
     */
    protected int playFragmentPosition;
    /**
     * 从直播列表中获取的数据列表
     */
    protected ArrayList<LiveProgramListReciver.ProgramWeekItem> programListItems;

    /**
     * One single-entry map per day in tab order, keyed by the tab label. This same list object is
     * handed to programGetHandle, so the next successful load clears and refills what the receiver
     * holds.
     */
    public ArrayList<Map<String, List<ProgramListItem>>> allProgramList = new ArrayList<>();

    /**
     * Key used twice: in this fragment's arguments for the list of ProgramWeekItem, and in each
     * page's Bundle for that day's program list.
     */
    public static final String Program = "Program";
    /**
     * Read from the arguments; onViewCreated passes its negation to AppfacBuyEnableUtils.refresh.
     */
    private boolean needPay = false;


    /**
     * Runs before the view exists, so the appointment reply can arrive before any page;
     * applyAppointments then returns early, and success reads appointmentMap itself when it builds
     * the pages.
     */
    @Override
    protected void getArgs() {

        navigateItems = new ArrayList<SimpleNavigateItem>();
        componentId = getFragmentArguments().getString("componentId");
        article_id = getFragmentArguments().getString("article_id");
        channelName = getFragmentArguments().getString("channelName");
        vid = getFragmentArguments().getString("vid");

        needPay = getFragmentArguments().getBoolean("needPay");
        programListItems = (ArrayList<LiveProgramListReciver.ProgramWeekItem>) getFragmentArguments().getSerializable(Program);
        if (UserInfo.isLogin(getContext())) {
            getAppointmentList(article_id);
        }
    }

    /**
     * super.initView runs first because topContainer is used right after it.
     */
    @Override
    public void initView() {
        super.initView();
        topContainer.setBackgroundResource(R.drawable.jinghua_listdivider);
        getRelateNewsList();
    }

    /**
     * A logged-in user's id is sent with the request, otherwise null; the result arrives in
     * success or fault.
     */
    public void getRelateNewsList() {
        componentRelativeInvoker = new ComponentRelativeInvoker(this);

        if (UserInfo.isLogin(getContext())) {
            componentRelativeInvoker.getContentComponent(componentId, article_id, UserInfo.getUserInfo(getContext()).getUserid(), vid, 0, 0, 1, new LiveProgramListReciver());
        } else {
            componentRelativeInvoker.getContentComponent(componentId, article_id, null, vid, 0, 0, 1, new LiveProgramListReciver());
        }

    }

    /**
     * Builds one tab per day; the tab whose date string equals getNowDate is labelled today, the
     * rest use the day's title. Example: three days where only the second matches gives tabs
     * title0, today, title2 with todayPosition 1.
     */
    public void setDatePrograms(List<LiveProgramListReciver.ProgramWeekItem> programListItems) {

        navigateItems.clear();
        String nowDate = getNowDate();
        for (int i = 0; i < programListItems.size(); i++) {
            SimpleNavigateItem simpleNavigateItem = new SimpleNavigateItem();
            simpleNavigateItem.index = i;
            if (programListItems.get(i).getDate().equals(nowDate)) {
                todayPosition = i;
                simpleNavigateItem.name = getResources().getString(R.string.today);

            } else {
                simpleNavigateItem.name = programListItems.get(i).getTitle();
            }

            navigateItems.add(simpleNavigateItem);
        }
    }

    /**
     * The yyyyMMdd pattern has to match the getDate strings exactly for setDatePrograms to find
     * today; SimpleDateFormat without a locale or zone uses the device defaults.
     */
    protected String getNowDate() {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        return format.format(date);
    }


    /**
     * Set by setPlayingStartTime and consumed once by the delayed task in scrollToPosition.
     */
    protected boolean scrollToPosition = false;

    /**
     * After 400 ms the task acts only if setPlayingStartTime set the flag since the last scroll.
     * It clears the flag, so a setPlayingStartTime call leads to at most one scroll. Then it
     * scrolls the page at playFragmentPosition to that page adaptor's selectedIndex.
     */
    public void scrollToPosition() {
        mCatalogItemContainer.postDelayed(() -> {

            if (scrollToPosition) {
                scrollToPosition = false;
                LiveProgramItemFragment fragment = (LiveProgramItemFragment) contentFragmentAdapter.getList().get(playFragmentPosition);
                fragment.programList.smoothScrollToPosition(((LiveProgramAdaptor) fragment.liveProgramAdaptor).selectedIndex);
            }


        }, 400);
    }

    /**
     * Runs once while isFirstPlay is true. Each page whose adaptor holds a livingIndex other than
     * -1 gets that row as its selectedIndex, and livingIndex is reset to -1 before the list is
     * redrawn.
     */
    public void setPlay() {
        if (!isFirstPlay) {
            return;
        }
        isFirstPlay = false;
        if (contentFragmentAdapter != null) {
            List<Fragment> list = contentFragmentAdapter.getList();
            for (int i = 0; i < list.size(); i++) {
                LiveProgramItemFragment fragment = (LiveProgramItemFragment) list.get(i);
                if (fragment.liveProgramAdaptor.livingIndex != -1) {
                    ((LiveProgramAdaptor) fragment.liveProgramAdaptor).selectedIndex = fragment.liveProgramAdaptor.livingIndex;
                    fragment.liveProgramAdaptor.livingIndex = -1;
                    fragment.liveProgramAdaptor.notifyDataSetChanged();
                }
            }
        }
    }

    public boolean isFirstPlay = true;

    /**
     * Finds the last program on any page that starts before starTime. Each page is scanned until
     * its first program starting at or after starTime, so each page is read in ascending start
     * order, and later pages overwrite earlier hits. Example: page 0 starts 100, 200 and page 1
     * starts 300, 400 with starTime 350 gives page 1, row 0. If nothing qualifies,
     * playFragmentPosition keeps its old value and playIndex stays -1.
     */
    public void setPlayingStartTime(long starTime) {

        List<Fragment> list = contentFragmentAdapter.getList();
        int playIndex = -1;
        for (int i = 0; i < list.size(); i++) {
            LiveProgramItemFragment fragment = (LiveProgramItemFragment) list.get(i);
            List<ProgramListItem> listContentData = fragment.liveProgramAdaptor.getListContentData();
            if (listContentData != null) {
                for (int j = 0; j < listContentData.size(); j++) {
                    if (listContentData.get(j).getStartLong() < starTime) {
                        playFragmentPosition = i;
                        playIndex = j;
                    } else {
                        break;
                    }
                }
            }
        }
        // Clears every page first so that at most one row across all pages is selected afterwards.
        for (int i = 0; i < list.size(); i++) {
            LiveProgramItemFragment fragment = (LiveProgramItemFragment) list.get(i);
            ((LiveProgramAdaptor) fragment.liveProgramAdaptor).selectedIndex = -1;
        }
        LiveProgramItemFragment fragment = (LiveProgramItemFragment) list.get(playFragmentPosition);
        ((LiveProgramAdaptor) fragment.liveProgramAdaptor).selectedIndex = playIndex;

        // Only sets the flag; the scroll happens when scrollToPosition is called after this
        // method.
        mCatalogItemContainer.getTabAt(playFragmentPosition).select();
        scrollToPosition = true;
    }

    /**
     * Fallback of 13 tabs with today at index 6, so six days before and six after. Each tab's time
     * is now minus (6 - i) days: i = 0 is six days back, i = 12 six days ahead. The largest
     * offset, 6 × 86,400,000 ms, still fits in an int.
     */
    public void setDefaultProgramsList() {

        navigateItems.clear();
        todayPosition = 6;//上一周，这一周，下一周
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat(getActivity().getString(R.string.program_date_formate));
        for (int i = 0; i < 13; i++) {
            long time = date.getTime() - (todayPosition - i) * (1000 * 3600 * 24);
            SimpleNavigateItem simpleNavigateItem = new SimpleNavigateItem();
            simpleNavigateItem.index = i;
            if (i == todayPosition) {
                simpleNavigateItem.name = getResources().getString(R.string.today);
            } else {
                simpleNavigateItem.name = format.format(new Date(time));
            }

            navigateItems.add(simpleNavigateItem);
        }
    }

    /**
     * Also records today's page as the play page, which setPlayingStartTime later overwrites.
     */
    public void choooseMiddle() {
        mCatalogItemContainer.getTabAt(todayPosition).select();
        playFragmentPosition = todayPosition;
    }

    /**
     * A failed state or a missing list falls back to fault's default tabs; an empty list returns
     * and leaves the current tabs untouched.
     */
    @Override
    public void success(LiveProgramListReciver reciver) {

        if (!reciver.state || reciver.programListItems == null) {
            fault(null);
            return;
        }

        if (reciver.programListItems.size() <= 0) {
            return;
        }
        setDatePrograms(reciver.programListItems);
        ArrayList<Fragment> list = new ArrayList<>();

        for (int i = 0; navigateItems != null && i < navigateItems.size(); i++) {
            Fragment viewContentFragment = getViewContentFragment(navigateItems.get(i));
            if (viewContentFragment != null)
                list.add(viewContentFragment);
        }

        // Exceptions while installing the pages are logged and swallowed, and the rest of the
        // method still runs.
        try {
            if (list.size() > 0) {
                setCatalogItemContentList(getChildFragmentManager(), list);

                List<IAdapterTitle> titles = new ArrayList<>();

                // navigateItems doubles as the tab title list, since its items are accepted as
                // IAdapterTitle.
                titles.addAll(navigateItems);
                contentFragmentAdapter.titleList = titles;

                mCatalogItemContainer.setupWithViewPager(mContentViewPager);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "" + e.getMessage());
        }
        choooseMiddle();
        allProgramList.clear();
        // i walks the pages and navigateItems in step with the server's day list.
        int i = 0;
        for (LiveProgramListReciver.ProgramWeekItem item :
                reciver.programListItems) {
            LiveProgramItemFragment itemFragment = ((LiveProgramItemFragment) contentFragmentAdapter.getItem(i));
            if (itemFragment == null) continue;
            //预约状态
            for (int item2 = 0; item2 < item.programList.size(); item2++) {
                ProgramListItem index = item.programList.get(item2);
                // Appointment flags come from appointmentMap, filled asynchronously by
                // getAppointmentList. If that reply arrives after this loop, the flags are applied
                // to the shown items when it arrives.
                if (appointmentMap.containsKey(index.getId())) {
                    index.setAppointment(true);
                    index.setAppointmentId(appointmentMap.get(index.getId()));
                } else {
                    index.setAppointment(false);
                }
            }

            // Concatenating with "" turns a null article_id into the text null.
            itemFragment.setArticleIdAndName(article_id + "", channelName);
            itemFragment.setListData(item.programList);
            String name = navigateItems.get(i).name;
            i += 1;
            LinkedHashMap<String, List<ProgramListItem>> linkedHashMap = new LinkedHashMap<>();
            linkedHashMap.put(name, item.programList);
            allProgramList.add(linkedHashMap);
        }
        // Every day's programs are joined in server order into a single list for the activity.
        List<ProgramListItem> allList = new ArrayList<>();
        for (LiveProgramListReciver.ProgramWeekItem item :
                reciver.programListItems) {
            allList.addAll(item.programList);
        }
        if (getActivity() instanceof VideoLiveDetailActivity) {
            ((VideoLiveDetailActivity) getActivity()).setPrograms(allList);
        }
        // Selects the today tab again one second later, after setting lastSelectIndex to it.
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                lastSelectIndex = todayPosition;
                mCatalogItemContainer.getTabAt(todayPosition).select();
            }
        }, 1000);

        // allProgramList is rebuilt on every successful load, and cleared here when nobody
        // consumes it.
        if (programGetHandle != null) {
            programGetHandle.getProgram(allProgramList);
        } else {
            allProgramList.clear();
        }
    }


    /**
     * Callback that receives the per-day map list built by success.
     */
    public interface GetProgramData {
        void getProgram(List<Map<String, List<ProgramListItem>>> list);
    }

    public GetProgramData programGetHandle;


    /**
     * The argument is ignored. The fallback tabs go through the base class's setTabLayoutData, and
     * each page gets a null program list.
     */
    @Override
    public void fault(Object reciver) {

        setDefaultProgramsList();
        super.setTabLayoutData();
        mCatalogItemContainer.getTabAt(todayPosition).select();

        for (int i = 0; i < contentFragmentAdapter.getCount(); i++) {
            ((LiveProgramItemFragment) contentFragmentAdapter.getItem(i)).setListData(null);
        }
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                lastSelectIndex = todayPosition;
                mCatalogItemContainer.getTabAt(todayPosition).select();
            }
        }, 1000);
    }

    /**
     * Sets the offscreen limit to the page count, so ViewPager keeps every day page instead of
     * destroying far ones; other methods reach into every page's adaptor.
     */
    @Override
    protected void setCatalogItemContentList(FragmentManager childFragmentManager,
                                             ArrayList<Fragment> list) {
        super.setCatalogItemContentList(childFragmentManager, list);

        mContentViewPager.setOffscreenPageLimit(list.size());
    }

    /**
     * The program list is attached only when the preloaded days match the tab count one to one,
     * since listData.index is used to look up the day. A null day list is replaced by an empty
     * list. Otherwise the page gets only the navigate item under "data".
     */
    @Override
    public Fragment getViewContentFragment(SimpleNavigateItem listData) {
        LiveProgramItemFragment itemFragment = new LiveProgramItemFragment();
        itemFragment.liveTableIndex = listData.index;
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", listData);
        if (programListItems != null && programListItems.size() == navigateItems.size()) {
            List<ProgramListItem> listData1 = programListItems.get(listData.index).programList;
            if (listData1 == null) {
                listData1 = new ArrayList<>();
            }
            bundle.putSerializable(Program, (Serializable) listData1);
        }
        itemFragment.setArguments(bundle);
        return itemFragment;

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppfacBuyEnableUtils.refresh(getActivity(), !needPay);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_livedetail_fragment;
    }


    /**
     * Ignored before any pages exist or when index is past the last page. The target page gets row
     * pos and all others -1, and each page is told the chosen page index.
     */
    public void selectLiveTableChild(int index, int pos) {


        if (contentFragmentAdapter == null || contentFragmentAdapter.getCount() == 0 || index >= contentFragmentAdapter.getCount()) {
            return;
        }

        for (int i = 0; i < contentFragmentAdapter.getCount(); i++) {
            LiveProgramItemFragment fragment = (LiveProgramItemFragment) contentFragmentAdapter.getItem(i);
            if (index == i) {
                ((LiveProgramAdaptor) fragment.liveProgramAdaptor).selectedIndex = pos;
            } else {
                //否则重置选中位置
                ((LiveProgramAdaptor) fragment.liveProgramAdaptor).selectedIndex = -1;
            }
            fragment.updateChoosePlayIndex(index);
        }

    }


    /**
     * Only componentId, article_id and vid are written to the saved state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("componentId", componentId);
        outState.putString("article_id", article_id);
        outState.putString("vid", vid);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (componentRelativeInvoker != null) {
            componentRelativeInvoker.destory();
        }
    }

    /**
     * Maps a program's playbill_id to its appointment id; it is cleared at the start of each
     * fetch.
     */
    HashMap<Integer, Integer> appointmentMap = new HashMap<>();

    /**
     * Reads the current user's id without a login check, so callers check UserInfo.isLogin first;
     * the reply is handled on the main thread.
     */
    private void getAppointmentList(String article_id) {
        appointmentMap.clear();
        DataInvokeUtil.getLanmeLorApi()
                .getAppointmentList(UserInfo.getUserInfo(getContext()).userid, 1, article_id, 1, 200)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<JSONObject>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    // Only replies with a true state are used; a missing playbill_id or id reads
                    // as 0, and a repeated playbill_id keeps the last appointment id.
                    if (jsonObject.optBoolean("state")) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null) {
                            JSONArray jsonArray = data.optJSONArray("meta");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    int broadcastId = jsonArray.getJSONObject(i).optInt("playbill_id");
                                    int appointmentId = jsonArray.getJSONObject(i).optInt("id");
                                    appointmentMap.put(broadcastId, appointmentId);
                                }
                            }
                        }
                        // Runs even when meta is empty, so after a fresh fetch with no entries
                        // every shown program is reset to not appointed.
                        applyAppointments();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Applies appointmentMap to the programs already shown on each page and redraws each one.
     * Pages without an adaptor or data are skipped.
     */
    private void applyAppointments() {
        if (contentFragmentAdapter == null) {
            return;
        }
        for (int i = 0; i < contentFragmentAdapter.getCount(); i++) {
            LiveProgramItemFragment fragment = (LiveProgramItemFragment) contentFragmentAdapter.getItem(i);
            if (fragment == null || fragment.liveProgramAdaptor == null) continue;
            List<ProgramListItem> items = fragment.liveProgramAdaptor.getListContentData();
            if (items == null) continue;
            for (ProgramListItem item : items) {
                if (appointmentMap.containsKey(item.getId())) {
                    item.setAppointment(true);
                    item.setAppointmentId(appointmentMap.get(item.getId()));
                } else {
                    item.setAppointment(false);
                }
            }
            fragment.liveProgramAdaptor.notifyDataSetChanged();
        }
    }

    /**
     * After a login both the appointments and the schedule are reloaded, this time with the user's
     * id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginState(LoginEvent loginEvent) {
        if (UserInfo.isLogin(getContext())) {
            getAppointmentList(article_id);
            getRelateNewsList();
        }
    }
}
