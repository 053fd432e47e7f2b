/*
 * Shows the contacts navigation list and reloads it from a refresh, a resume, a login event or a
 * tap on the loading view. If the user is logged out, load ends the refresh and shows a login
 * prompt. If the user is logged in, it cancels any earlier request, asks for the user by mobile
 * number and passes data.meta.department to refresh. refresh rebuilds the whole list: three fixed
 * rows, one row per department, one more fixed row, then one row per frequent contact.
 */
package com.zc

import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.assembly.views.InnerDialogView
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.nav2.BaseRecyclerListFragment
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.zc.ccmode.ContactItem

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

class ContactsNavFragment : BaseRecyclerListFragment<ZCContactsNavAdapter>(),
    InnerDialogView.InnerDialogListener {
    override fun onLoadMore(refreshlayout: RefreshLayout) {
        load()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        load()
    }

    /**
     * Created lazily on first use, so the fragment must have an activity by then.
     */
    val dialogView: InnerDialogView by lazy { InnerDialogView(activity) }
    /**
     * Disposes the request in flight. It is called before each new request and in onDestroyView,
     * so an older response cannot overwrite a newer list.
     */
    private var cancelContacts: (() -> Unit)? = null
    /**
     * The login result comes back through userLoginEvent.
     */
    override fun innerDialogOkAction() {
        LoginUtils.invokeLogin(activity)
    }


    override fun innerDialogCancelAction() {
        dialogView.dismiss()
        // autoRefresh leads to onRefresh and then load, so if the user is still logged out the
        // prompt is shown again.
        refreshLayout.autoRefresh()
    }
    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return ViewUtils.generateRecyclerLinearLayoutManager(activity, true)
    }

    override fun getRecyclerAdapter(): ZCContactsNavAdapter {
        return ZCContactsNavAdapter(activity)
    }





    fun load(){
        // Any earlier prompt is dismissed first, so it is gone once the user has logged in.
        dialogView.dismiss()
            var user = UserInfo.getUserInfo(activity)
            if (!user.isLogin) {
                // No request is made in this branch, so both indicators are stopped here.
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()

                // realyContentView and activity must be non-null here, or the !! throws.
                dialogView.attachView(realyContentView!!)
                dialogView.setTitle(activity!!.resources.getString(R.string.mediacloudapp_no_login_msg))
                dialogView.setOkayLabel(R.string.go_to_login)
                dialogView.setCancelLabel(R.string.cancel)
                dialogView.setDialogContent(R.string.please_login)


            } else {
                cancelContacts?.invoke()
                val request = DataInvokeUtil.getLanmeLorApi().zcUserbyphone(user.mobile)
                    .compose(RxUtils.schedulersTransformer<JSONObject>())
                    .subscribe({

                        Log.w("APPTAG",it.toString())
                        // If data or meta is missing, deps is null and refresh builds the list
                        // without department rows.
                        var jsonObject =
                            it.optJSONObject("data")?.optJSONObject("meta")
                        var deps = jsonObject?.optJSONArray("department")
                        refresh(deps)
                    }, {
                        Log.w("APPTAG",it.toString())
                        // On failure only the no-content state is shown. The refresh indicator is
                        // not stopped here.
                        showStateView(TYPE_NO_CONTENT,false)
                    })
                cancelContacts = { request.dispose() }

            }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun userLoginEvent(loginEvent: LoginEvent) {
        if (null == activity) {
            return
        }
        if (UserInfo.isLogin(activity)) {
            dialogView.dismiss()
            showStateView(TYPE_LOADING,false)
            load()
        } else {

            // On logout, the list is cleared so no contacts stay on screen.
            recyclerAdapter.data.clear()
            recyclerAdapter.notifyDataSetChanged()
            showStateView(TYPE_NO_CONTENT,false)
        }

    }
    /**
     * For example, with 3 departments the rows are types 1, 2, 3, 4, 4, 4 (the last one marked
     * isLast), 5, and then one type 6 row per frequent contact. A null array skips the type 4
     * rows.
     */
    fun refresh(department: JSONArray?) {
        refreshLayout.finishRefresh()
        closeStateView()
        // The data is cleared first, so each call replaces the list instead of adding to it.
        recyclerAdapter.data.clear()
        run {
            var navItem = ZCContactNavItem()
            navItem.setType(1)
            recyclerAdapter.add(navItem)
        }
        run {
            var navItem = ZCContactNavItem()
            navItem.setType(2)
            recyclerAdapter.add(navItem)
        }
        run {
            var navItem = ZCContactNavItem()
            navItem.setType(3)
            recyclerAdapter.add(navItem)
        }
        if (null != department) {
            for (i in 0 until department!!.length()) {
                var navItem = ZCContactNavItem()

                navItem.setType(4)
                navItem.setData(department!!.optJSONObject(i))
                if (i == department!!.length() - 1) {
                    navItem.isLast = true
                }
                recyclerAdapter.add(navItem)
            }
        }
        run {
            var navItem = ZCContactNavItem()
            navItem.setType(5)
            recyclerAdapter.add(navItem)
        }
        // Frequent contacts are read through ZCCTDataHelper as ContactItem objects, and activity
        // must be non-null.
        var frequentContacts = ZCCTDataHelper.getOffenCallContact(activity!!,ContactItem::class.java)
        for (item in frequentContacts) {
            var navItem = ZCContactNavItem()
            navItem.setType(6)
            navItem.setData(item)
            recyclerAdapter.add(navItem)
        }
        recyclerView.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialogView.dialogListener = this
        showStateView(TYPE_LOADING,false)

        // Load more is turned off, so in practice only pull-to-refresh calls load through the
        // refresh layout.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setEnableOverScrollDrag(true)
        refreshLayout.setEnableOverScrollBounce(true)
        // When logged out, a tap opens login. When logged in, a tap reloads unless a load is
        // already showing.
        loadingView.setOnClickListener {
            if (!UserInfo.isLogin(activity)) {
                    LoginUtils.invokeLogin(activity)
            } else {
                if (TYPE_LOADING != currentState) {
                    this.showStateView(TYPE_LOADING,false)
                    load()
                }
            }
        }
        // This starts the first load through onRefresh, and onResume also calls load. The later
        // call disposes the earlier request.
        refreshLayout.autoRefresh()
    }

    override fun onResume() {
        super.onResume()
        load()
    }

    override fun onDestroyView() {
        // The request is disposed before the view goes away, so no response can reach views that
        // were destroyed.
        cancelContacts?.invoke()
        cancelContacts = null
        super.onDestroyView()
    }
}
