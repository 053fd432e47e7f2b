/*
 * Shows a full-width action sheet for a comment, anchored to the bottom edge, offering copy,
 * share, reply and delete, with poster sharing kept hidden. The constructor inflates the layout
 * and routes every direct child of the content wrapper to this dialog's click handler. It also
 * hides delete when the user is not logged in. Callers then adjust share, reply and delete with
 * the setters and assign selectListen, which gets each chosen action before the sheet closes.
 */
package com.fenralia.app.newsmodule.adaptor.comment

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.CommentPopFactroy
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.util.BeaconReportManager

class PressCommentShowDialog(context: Context) : Dialog(context, R.style.ProgressDialogStyle), View.OnClickListener {

    /**
     * Each action is an icon view plus a label view, and the setters toggle both together.
     */
    private lateinit var shareImg: View
    private lateinit var shareText: View
    private lateinit var replayImg: View
    private lateinit var replayText: View
    private lateinit var deleteImg: View
    private lateinit var deleteText: View
    init {
        setContentView(R.layout.presscommentshowdialog)

        val dialogWindow: Window? = window
        val lp: WindowManager.LayoutParams? = dialogWindow?.attributes
        // MATCH_PARENT width combined with bottom gravity makes the sheet span the screen's lower
        // edge.
        lp!!.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialogWindow?.attributes = lp
        dialogWindow?.setWindowAnimations(R.style.BottomDialog_Animation)
        dialogWindow?.setGravity(Gravity.BOTTOM)

        val group = findViewById<ViewGroup>(R.id.contentwrapper)

        // Only direct children of contentwrapper get this listener, so a view nested deeper never
        // reaches onClick.
        for (i in 0 until group.childCount) {
            group.getChildAt(i).setOnClickListener(this)
        }

        deleteImg = findViewById(R.id.delete)
        deleteText = findViewById(R.id.deleteTxt)
        replayImg = findViewById(R.id.reply)
        replayText = findViewById(R.id.replyTxt)
        shareImg =  findViewById(R.id.share)
        shareText =  findViewById(R.id.shareTxt)

        // The login check runs once, at construction, and a later setDeleteVisible(true) shows
        // delete again regardless of login.
        if (!UserInfo.getUserInfo(context).isLogin){
            deleteImg .visibility =View.GONE
            deleteText.visibility =View.GONE
        }

        val sharePosterTxt  = findViewById<View>(R.id.sharePosterTxt)
        val sharePoster = findViewById<View>(R.id.share_poster)

        // Poster sharing stays hidden whatever the server flag says
        AppFactoryGlobalConfig.getAppServerConfigInfo(context).share_poster
        sharePosterTxt.visibility = View.GONE
        sharePoster.visibility = View.GONE

    }

    /**
     * While this is null, taps still close the sheet but trigger no action.
     */
    var selectListen: CommentPopFactroy.OnSelectListener? = null

    override fun onClick(v: View?){
        when(v?.id) {
            R.id.cancel -> {
                dismiss()
            }
            R.id.copy, R.id.copyTxt -> {
                selectListen?.onCopy()
            }
            R.id.share, R.id.shareTxt -> {
                selectListen?.onShare()
            }
            R.id.share_poster, R.id.sharePosterTxt -> {
                selectListen?.onSharePoster()
            }
            R.id.reply, R.id.replyTxt -> {
                // The report is sent before the callback, so it is logged even when no listener is
                // set.
                BeaconReportManager.getInstance().reply_comment("点击","回复评论","按钮","")
                selectListen?.onReply()
            }
            R.id.delete,R.id.deleteTxt ->{
                BeaconReportManager.getInstance().delete_comment("点击","删除评论","按钮")
                selectListen?.onDelete()
            }
        }

        // Runs after every branch, including unmatched ids, so any tap on a wired child closes the
        // sheet.
        dismiss()

    }


    fun setShareVisible(show:Boolean){
        if (show){
            shareImg .visibility =View.VISIBLE
            shareText.visibility =View.VISIBLE
        }else{
            shareImg .visibility =View.GONE
            shareText.visibility =View.GONE
        }
    }
    fun setDeleteVisible(show:Boolean){
        if (show){
            deleteImg .visibility =View.VISIBLE
            deleteText.visibility =View.VISIBLE
        }else{
            deleteImg .visibility =View.GONE
            deleteText.visibility =View.GONE
        }
    }
    fun setReplayVisible(show:Boolean){
        if (show){
            replayImg .visibility =View.VISIBLE
            replayText.visibility =View.VISIBLE
        }else{
            replayImg .visibility =View.GONE
            replayText.visibility =View.GONE
        }
    }

}
