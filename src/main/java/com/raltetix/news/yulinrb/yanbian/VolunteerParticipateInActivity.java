/*
 * Shows the signed-in user's own volunteer activities as a paged, pull-to-refresh list loaded from
 * a JSON endpoint 15 items at a time. onCreate builds the footer, initView starts a first-page
 * load and initData attaches the adapter and listeners; the task's result is posted back to the
 * main thread only after onCreate returns, so the adapter already exists when it lands. Each load
 * is a VCollectionTask: a first-page task resets mPageIndex to 1 and replaces the list, and a
 * load-more task appends the next page. The footer doubles as a "more pages exist" flag: it is
 * added after a non-empty page, removed after an empty one, and the scroll listener loads more
 * only while it is attached.
 */
package com.raltetix.news.yulinrb.yanbian;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raltetix.news.yulinrb.R;
import com.raltetix.news.yulinrb.adapter.VolunteerAdapter;
import com.raltetix.news.yulinrb.app.BaseActivity;
import com.raltetix.news.yulinrb.common.AppContents;
import com.raltetix.news.yulinrb.util.ScreenUtils;
import com.raltetix.news.yulinrb.view.MoreFooter;
import com.raltetix.news.yulinrb.view.MyRefreshListView;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class VolunteerParticipateInActivity extends BaseActivity implements View.OnClickListener {

    private MyRefreshListView lv_myVolunteer;
    private VolunteerAdapter volunteerAdapter;
    private List<NeedHelp.Needhelpbean> needhelpbeanList = new ArrayList<>();
    /**
     * Page number shared by every task; onPreExecute sets it on the main thread and doInBackground
     * reads it.
     */
    private int mPageIndex = 0;
    /**
     * Only load-more tasks are kept here, so the scroll listener can tell whether one is still in
     * flight.
     */
    private VCollectionTask mMoreTask;
    /**
     * A header view shown only when the first page comes back empty; layout is the child inside it
     * that gets resized and made visible.
     */
    private View noContent;
    private MoreFooter mFooter;
    private LinearLayout layout;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volunteer_participate_in);
        mFooter = new MoreFooter(this);
        initView();
        initData();
    }

    private void initView() {
        noContent = LayoutInflater.from(this).inflate(R.layout.no_content, null);
        layout = (LinearLayout) noContent.findViewById(R.id.no_content_Llayout);
        lv_myVolunteer = (MyRefreshListView) findViewById(R.id.lv_myVolunteer);
        // This first-page load and the refresh listener both build a fresh task, so a
        // pull-to-refresh always restarts from page 1.
        new VCollectionTask(true).execute();
    }

    private void initData() {
        lv_myVolunteer.instantLoad(this);
        mFooter.reset();
        lv_myVolunteer.removeFooterView(mFooter);

        volunteerAdapter = new VolunteerAdapter(this, needhelpbeanList);
        lv_myVolunteer.setAdapter(volunteerAdapter);
        lv_myVolunteer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(VolunteerParticipateInActivity.this,HelpDetailsActivity.class);
                // The list positions are one ahead of the data, so position 1 opens
                // needhelpbeanList item 0; positions that map outside the list, such as 0, do
                // nothing.
                if (position - 1 < 0 || position - 1 >= needhelpbeanList.size()) {
                    return;
                }
                intent.putExtra("VolunteerId",needhelpbeanList.get(position - 1).getIdx());
                intent.putExtra("mLinkUrl",needhelpbeanList.get(position - 1).getUrl());
                startActivity(intent);
            }
        });

        lv_myVolunteer.setOnRefreshHeaderListener(new OnRefreshListener() {
            @Override
            public void onRefresh(boolean... isRefresh) {
                new VCollectionTask(true).execute();
            }
        });

        lv_myVolunteer.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when scrolling stops with the last adapter row (footer
                // included) visible, the footer is attached, and no earlier load-more task is
                // pending or running.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() + 1 == view.getAdapter().getCount() &&
                        lv_myVolunteer.getFooterViewsCount() > 0  && lv_myVolunteer.getFooterViewsCount() > 0
                        && (mMoreTask == null || mMoreTask.getStatus() == AsyncTask.Status.FINISHED)) {
                    mMoreTask = new VCollectionTask(false);
                    mMoreTask.execute();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            default:
                    break;
        }
    }

    /**
     * Fetches one page in the background and merges it into needhelpbeanList; isFirst chooses
     * between replacing the list and appending to it.
     */
    private class VCollectionTask extends AsyncTask<Void, Void, VCollectionBean> {

        private boolean isFirst;

        public VCollectionTask(boolean isFirst) {
            this.isFirst = isFirst;
        }

        /**
         * Runs on the main thread before doInBackground, so the page number is settled before the
         * request reads it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (isFirst) {
                mPageIndex = 1;
            } else {
                // Advanced before the request; a failed load-more moves it back in onPostExecute.
                ++mPageIndex;
            }
        }

        @Override
        protected VCollectionBean doInBackground(Void... voids) {
            JSONAccessor mAccessor = new JSONAccessor(VolunteerParticipateInActivity.this,
                    2);
            VCollectionParam param = new VCollectionParam();
            param.setPageIndex(mPageIndex);
            param.setPageSize(15);
            param.setType(2);
            param.setToken(AppContents.getUserInfo().getSessionId());
            // The nid is parsed from the fixed string "8008" and sent unchanged.
            param.setNid(Integer.parseInt("8008"));
            VCollectionBean needHelp = mAccessor.execute("https://cms.newsapp.example/api/VolunteerActivity/GetMyVolunteerActivityList",
                    param, VCollectionBean.class);

            return needHelp;
        }

        @Override
        protected void onPostExecute(VCollectionBean needHelp) {
            super.onPostExecute(needHelp);
            // A first-page result clears the old rows and removes any earlier empty-state header
            // before new data is added.
            if (isFirst) {
                needhelpbeanList.clear();
                lv_myVolunteer.onRefreshHeaderComplete();
                if (noContent != null) {
                    lv_myVolunteer.removeHeaderView(noContent);
                }
            }

            if (needHelp != null) {
                if (needHelp.getData().getData().size() > 0) {
                    layout.setVisibility(View.GONE);
                    // The footer is added only once, so a non-empty page sets the "more pages"
                    // flag without stacking duplicate footers.
                    if (lv_myVolunteer.getFooterViewsCount() == 0) {
                        lv_myVolunteer.addFooterView(mFooter);
                    }
                    needhelpbeanList.addAll(needHelp.getData().getData());
                    mFooter.reset();
                } else {
                    // The empty-state header is added only for an empty first page and sized to
                    // the full screen width and two thirds of its height; an empty later page just
                    // ends paging.
                    if (isFirst && VolunteerParticipateInActivity.this != null) {
                        layout.setLayoutParams(new RelativeLayout.LayoutParams(ScreenUtils.getScreenW(VolunteerParticipateInActivity.this),
                                ScreenUtils.getScreenH(VolunteerParticipateInActivity.this) * 2 / 3));
                        lv_myVolunteer.addHeaderView(noContent);
                        layout.setVisibility(View.VISIBLE);
                    }
                    // Removing the footer makes the scroll listener's footer check fail, so no
                    // further pages are requested until a refresh re-adds it.
                    lv_myVolunteer.removeFooterView(mFooter);
                }
            } else if (!isFirst && mPageIndex > 1) {
                --mPageIndex;
            }
            if (volunteerAdapter != null) {
                volunteerAdapter.notifyDataSetChanged();
            }
            lv_myVolunteer.onRefreshHeaderComplete();
        }
    }
}
