/*
 * Lists the user's volunteer activities fifteen per page in a pull-to-refresh list, and loads
 * further pages when the user scrolls to the end. Every load runs through VCollectionTask: a
 * refresh resets mPageIndex to 1 and replaces needhelpbeanList, a load-more advances the page and
 * appends, and both then notify the shared VolunteerAdapter. The footer view marks that further
 * pages may exist: it is added when a page has rows and removed when one comes back empty, and the
 * scroll listener starts a load-more only while it is attached. An empty first page shows a
 * no-content header instead, and tapping a row opens HelpDetailsActivity for that entry.
 */
package com.raltetix.news.yulinrb.yanbian;

import android.app.Activity;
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
import com.raltetix.news.yulinrb.common.AppContents;
import com.raltetix.news.yulinrb.util.ScreenUtils;
import com.raltetix.news.yulinrb.view.MoreFooter;
import com.raltetix.news.yulinrb.view.MyRefreshListView;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class VolunteerCollectionActivity extends Activity {
    private MyRefreshListView lv_myVolunteer;
    /**
     * Backing list shared with the adapter; it is changed only in onPostExecute, on the main
     * thread.
     */
    private List<NeedHelp.Needhelpbean> needhelpbeanList = new ArrayList<NeedHelp.Needhelpbean>();
    private VolunteerAdapter volunteerAdapter;
    private MoreFooter mFooter;
    private View noContent;
    private int mPageIndex = 0;
    /**
     * Only load-more tasks are kept here, so a second load-more is not started while one is
     * running.
     */
    private VCollectionTask mMoreTask;
    private LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volunteer_collection);
        mFooter = new MoreFooter(this);
        initView();
        initData();
    }

    private void initView() {
        // Inflated once and reused as the empty-state header; each refresh removes it before
        // deciding again.
        noContent = LayoutInflater.from(this).inflate(R.layout.no_content, null);
        layout = (LinearLayout) noContent.findViewById(R.id.no_content_Llayout);
        lv_myVolunteer = (MyRefreshListView) findViewById(R.id.lv_myVolunteer);
        // The first load starts before initData sets the adapter, but its onPostExecute is queued
        // on the main thread and runs only after onCreate returns, so the adapter exists by then.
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
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Row positions are shifted by one against the list, so position 1 opens entry 0,
                // while position 0 and positions past the data are ignored.
                int index = position - 1;
                if (index < 0 || index >= needhelpbeanList.size()) {
                    return;
                }
                Intent intent = new Intent(VolunteerCollectionActivity.this, HelpDetailsActivity.class);
                intent.putExtra("VolunteerId", needhelpbeanList.get(index).getIdx());
                intent.putExtra("mLinkUrl", needhelpbeanList.get(index).getUrl());
                startActivity(intent);
            }
        });
        lv_myVolunteer.setOnRefreshHeaderListener(new OnRefreshListener() {
            @Override
            public void onRefresh(boolean... _isRefresh) {
                new VCollectionTask(true).execute();
            }
        });
        lv_myVolunteer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if (i == SCROLL_STATE_IDLE) {
                    // Fires only when the final row is visible, counting header and footer rows;
                    // with 17 rows, for example, the last visible position must be 16.
                    if (absListView.getLastVisiblePosition() + 1 == absListView.getAdapter().getCount()) {
                        if (lv_myVolunteer.getFooterViewsCount() > 0) {
                            // A new load-more starts only while the footer is attached and the
                            // previous load-more is absent or finished.
                            if (lv_myVolunteer.getFooterViewsCount() > 0 && (mMoreTask == null || mMoreTask.getStatus() == AsyncTask.Status.FINISHED)) {
                                mMoreTask = new VCollectionTask(false);
                                mMoreTask.execute();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }
    private class VCollectionTask extends AsyncTask<Void, Void, VCollectionBean> {
        private boolean isFirst;

        public VCollectionTask(boolean first) {
            this.isFirst = first;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isFirst) {
                // A refresh restarts at page 1; load-more advances the page before the request. A
                // failed load-more request rolls the page back in onPostExecute.
                mPageIndex = 1;
            } else {
                mPageIndex += 1;
            }

        }

        @Override
        protected VCollectionBean doInBackground(Void... voids) {
            JSONAccessor mAccessor = new JSONAccessor(VolunteerCollectionActivity.this, 2);
            VCollectionParam param = new VCollectionParam();
            param.setPageIndex(mPageIndex);
            // Fixed page size; the page number comes from onPreExecute.
            param.setPageSize(15);
            param.setType(1);
            param.setToken(AppContents.getUserInfo().getSessionId());
            param.setNid(Integer.parseInt("8008"));
            VCollectionBean needHelp = mAccessor.execute("https://volunteer-api.example/api/VolunteerActivity/GetMyVolunteerActivityList", param, VCollectionBean.class);
            return needHelp;
        }

        @Override
        protected void onPostExecute(VCollectionBean needHelp) {
            super.onPostExecute(needHelp);
            if (isFirst) {
                // A refresh drops the old rows and any earlier empty-state header before the new
                // page is added.
                needhelpbeanList.clear();
                lv_myVolunteer.onRefreshHeaderComplete();
                if (noContent != null) {
                    lv_myVolunteer.removeHeaderView(noContent);
                }
            }
            if (needHelp != null) {
                if (needHelp.getData().getData().size() > 0) {
                    layout.setVisibility(View.GONE);
                    if (lv_myVolunteer.getFooterViewsCount() == 0) {
                        // The footer is attached only once, even across many non-empty pages.
                        lv_myVolunteer.addFooterView(mFooter); //防止没有充满ListView，影响到上滚更新更多
                    }
                    needhelpbeanList.addAll(needHelp.getData().getData());
                    mFooter.reset();
                } else {
                    if (isFirst) {
                        if (VolunteerCollectionActivity.this != null) {
                            // The empty view is sized to the full screen width and two thirds of
                            // the height, so on a 1920-pixel-tall screen it is 1280 pixels high.
                            layout.setLayoutParams(new RelativeLayout.LayoutParams(ScreenUtils.getScreenW(VolunteerCollectionActivity.this), ScreenUtils.getScreenH(VolunteerCollectionActivity.this) * 2 / 3));
                            lv_myVolunteer.addHeaderView(noContent);
                            layout.setVisibility(View.VISIBLE);
                        }
                    }
                    // Without the footer the scroll listener stops loading more, until a refresh
                    // that returns rows adds it back.
                    lv_myVolunteer.removeFooterView(mFooter);
                }

            } else if (!isFirst && mPageIndex > 1) {
                // Undoes the advance made in onPreExecute, so if page 3 fails the next scroll asks
                // for page 3 again; a failed refresh stays at page 1.
                mPageIndex -= 1;
            }
            // The adapter is redrawn and the refresh header completed after every outcome,
            // including a null response.
            volunteerAdapter.notifyDataSetChanged();
            lv_myVolunteer.onRefreshHeaderComplete();
        }
    }
}
