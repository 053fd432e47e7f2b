/*
 * Shows the inherited component list only to a logged-in user: doRefresh either tears down any
 * open login prompt and runs the parent refresh, or empties the container and adapter lists and
 * calls showDialog. showDialog replaces dialogView with a fresh InnerDialogView attached to
 * realyContentView, whose okay action starts login and whose cancel action reruns doRefresh. A
 * LoginEvent received through EventBus also reruns doRefresh, so the list fills once the user has
 * logged in. dialogView is the only state these methods share.
 */
package com.fenralia.app.newsmodule.fragment.component

import com.fenralia.app.assembly.views.InnerDialogView
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.user.model.UserInfo

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 需要登录才能显示内容的组件，未登录时清空列表并弹出登录提示
 */

class ZCEmptyCpt:ComponentListFragment() {

    /**
     * Holds at most one prompt, because each replacement first dismisses the old one and clears
     * its listener.
     */
    protected var dialogView:InnerDialogView? = null

    override fun doRefresh() {
        // Requires an attached activity, since activity!! throws when it is null.
        if(UserInfo.getUserInfo(activity!!).isLogin){
            if(dialogView != null){
                dialogView!!.dismiss()
            }
            if(dialogView != null){
                dialogView!!.dialogListener = null
            }
            dialogView = null
            super.doRefresh()
        }else{
            if(componetContainer != null){
                componetContainer.remove2()
            }
            // Clears both the parent and child lists before notifying, so the adapter shows
            // nothing rather than stale entries.
            if(bottomComponentChooseUtils != null && bottomComponentChooseUtils.newsListItemStyleAdaptor != null && bottomComponentChooseUtils.newsListItemStyleAdaptor.getBaseExpandableListParents() != null){
                bottomComponentChooseUtils.newsListItemStyleAdaptor.getBaseExpandableListParents().clear()
            }
            if(bottomComponentChooseUtils != null && bottomComponentChooseUtils.newsListItemStyleAdaptor != null && bottomComponentChooseUtils.newsListItemStyleAdaptor.getBaseExpandableLisChilds() != null){
                bottomComponentChooseUtils.newsListItemStyleAdaptor.getBaseExpandableLisChilds().clear()
            }
            if(bottomComponentChooseUtils != null && bottomComponentChooseUtils.newsListItemStyleAdaptor != null ){
                bottomComponentChooseUtils.newsListItemStyleAdaptor.notifyDataSetChanged()
            }
            showDialog()
        }

    }

    fun showDialog(){
        if(activity == null){
            return
        }

        if(dialogView != null){
            dialogView!!.dismiss()
        }
        if(dialogView != null){
            dialogView!!.dialogListener = null
        }
        dialogView = null

        dialogView = InnerDialogView(activity)

        if(dialogView != null){
            dialogView!!.attachView(realyContentView!!)
        }
        if(dialogView != null){
            dialogView!!.setTitle(activity!!.resources.getString(R.string.mediacloudapp_no_login_msg))
        }
        if(dialogView != null){
            dialogView!!.setOkayLabel(R.string.go_to_login)
        }
        if(dialogView != null){
            dialogView!!.setCancelLabel(R.string.cancel)
        }
        if(dialogView != null){
            dialogView!!.setDialogContent(R.string.please_login)
        }
        if(dialogView != null){
            dialogView!!.dialogListener =  object :InnerDialogView.InnerDialogListener{
                override fun innerDialogOkAction() {
                    LoginUtils.invokeLogin(activity)
                }

                override fun innerDialogCancelAction() {
                    // Cancelling checks login again, and if the user is still logged out,
                    // doRefresh builds a new prompt, so the prompt keeps reappearing.
                    doRefresh()
                }

            }
        }
    }

    override fun choosed() {
        super.choosed()
    }

    /**
     * Runs on the main thread because doRefresh touches views and the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onResultOrResumeHandle(loginEvent: LoginEvent){
        if(activity == null){
            return
        }
        doRefresh()
        UserInfo.isLogin(activity)
    }
}
