package com.gardavia

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import com.gardavia.socket.LiveWSS
import com.gardavia.socket.mod.MSG_RedPackage
import com.gardavia.view.RedPackage
import com.fenralia.app.controller.live.OnLookBackTimeStampChangedListener
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.HandleDataCollectActivity
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.util.BeaconReportManager
import com.tencent.liteav.demo.superplayer.SuperPlayerDef
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import java.text.SimpleDateFormat
import java.util.Date

class HeBeiXMLDetailActivity : HandleDataCollectActivity(), BaseRecyclerAdapter.ItemClickListener, OnLookBackTimeStampChangedListener, LiveWSS.OnSocketMessageListener, CommentPopupWindow.OnCommentPublishListener {

    private var currentTime: Long = 0
    val redPackage = RedPackage()

    private var isRedShow = false
    private var lastRed: String? = null

    fun initRedPackage(msg: MSG_RedPackage) {

        //判断红包是否过期
        if (this.currentTime > msg.end_time) {
            isRedShow = false
            llRedPackage?.visibility = View.GONE
            return
        }

        if (msg.status == 2) {
            isRedShow = true
            when {
                // A package already robbed shows the opened image. A click shows receive_money, or
                // does nothing if moneyInfo is null.
                msg.isRob() == 1 -> {
                    llRedPackage?.visibility = View.VISIBLE
                    tv_timedown?.visibility = View.GONE
                    iv_red?.setImageResource(R.drawable.hebei_red_opened)
                    llRedPackage?.setOnClickListener {
                        if (!UserInfo.isLogin(this)) {
                            LoginUtils.invokeLogin(this)
                            return@setOnClickListener
                        }
                        val moneyInfo = msg.moneyInfo
                        moneyInfo ?: return@setOnClickListener
                        val receiveMoney = moneyInfo.receive_money
                        redPackage.openResult(this, headerLayout, receiveMoney)
                    }
                }
                else -> {
                    iv_red?.setImageResource(R.drawable.hebei_redpackge)
                    // The same scene_code arriving again returns from the whole method. This
                    // leaves the current countdown and listeners in place and skips the
                    // setUpdateImage registration below.
                    if (lastRed == msg.scene_code) {
                        return
                    }

                    lastRed = msg.scene_code
                    //红包类型（1-任务模式，2-抢红包模式，3-特等奖模式
                    when (msg.redpack_type) {
                        2 -> {
                            llRedPackage?.visibility = View.VISIBLE
                            tv_timedown?.visibility = View.GONE
                            llRedPackage?.setOnClickListener {
                                if (!UserInfo.isLogin(this)) {
                                    LoginUtils.invokeLogin(this)
                                    return@setOnClickListener
                                }

                                redPackage.openRed(this, headerLayout, 0L, msg)
                            }
                        }
                        1 -> {
                            val rule = msg.rule
                            if (rule != null) {
                                // A task package counts down rule.condition seconds. It only
                                // becomes visible once currentTime reaches start_time.
                                setTimerDown(rule.condition * 1000L, msg.start_time, msg)
                            }
                        }
                        3 -> {
                            // Shown advance_time seconds before start_time. For example, start
                            // 1000, now 940 and advance 120 give a 60000 ms countdown, visible
                            // from 880 on.
                            setTimerDown((msg.start_time - currentTime) * 1000, msg.start_time - msg.advance_time, msg)
                        }
                    }
                }
            }

            redPackage.setUpdateImage(object : RedPackage.onRobListener {
                override fun updateRobImage(money: Double) {
                    // A money value of 0.0 is reported as "false".
                    BeaconReportManager.getInstance().get_red_pocket_on_live_show(articleItem?.id.toString(), articleItem?.title, msg.redpack_type.toString(), if (money == 0.0) "false" else "true", articleItem?.authorId, articleItem?.Author)
                    iv_red?.setImageResource(R.drawable.hebei_red_opened)
                    llRedPackage?.setOnClickListener {
                        redPackage.openResult(headerLayout.context, headerLayout, money)
                    }
                }
            })

        } else if (msg.status == 3) {
            llRedPackage?.visibility = View.GONE
            isRedShow = false
            run {
                redPackage.closePopWindow()

                try {
                    redPackage.countDownTimer?.cancel()
                } catch (e: Exception) {

                }
            }

        }
    }

    private fun setTimerDown(total: Long, showTime: Long, msgRedPackage: MSG_RedPackage) {
        // The click listener below captures this variable. finishDown and the started type-3 case
        // set it to 0, so openRed then receives 0.
        var millisInFuture = total
        // Before showTime the layout visibility is left unchanged, but the label text and click
        // listener are still set.
        if (currentTime >= showTime) {
            llRedPackage?.visibility = View.VISIBLE
            if (msgRedPackage.redpack_type == 3) {
                if (currentTime >= msgRedPackage.start_time) {
                    tv_timedown?.visibility = View.GONE
                    millisInFuture = 0
                } else {
                    millisInFuture = (msgRedPackage.start_time - currentTime) * 1000
                    tv_timedown?.visibility = View.VISIBLE
                    redPackage.downTime(millisInFuture)
                }

            } else {
                tv_timedown?.visibility = View.VISIBLE
                redPackage.downTime(millisInFuture)
            }
        }
        // Only minutes and seconds are printed. 90000 ms shows "01:30", and totals of an hour or
        // more wrap.
        val dateFormat = SimpleDateFormat("mm:ss")
        tv_timedown?.text = dateFormat.format(Date(total))
        redPackage.setUpdateTimeListener(object : RedPackage.OnTimeDownListener {
            override fun updateTime(time: String) {
                tv_timedown?.text = time
            }

            override fun finishDown() {
                tv_timedown?.visibility = View.GONE
                millisInFuture = 0
            }

        })


        // This replaces any listener set earlier on llRedPackage.
        llRedPackage?.setOnClickListener {
            if (!UserInfo.isLogin(this@HeBeiXMLDetailActivity)) {
                LoginUtils.invokeLogin(this@HeBeiXMLDetailActivity)
                return@setOnClickListener
            }

            redPackage.openRed(this@HeBeiXMLDetailActivity, headerLayout, millisInFuture, msgRedPackage)
        }
    }

    private fun showflat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                intent.data = Uri.parse("package:" + packageName)
                // 10001 is matched again in onActivityResult.
                startActivityForResult(intent, 10001)
            } else {
                if (xmHeaderVideoPlayer != null) {
                    if (xmHeaderVideoPlayer?.playerState == SuperPlayerDef.PlayerState.FIRST_FRAMES || xmHeaderVideoPlayer.playerState == SuperPlayerDef.PlayerState.PLAYING || xmHeaderVideoPlayer.playerState == SuperPlayerDef.PlayerState.PAUSE) {

                        xmHeaderVideoPlayer?.switchPlayMode(SuperPlayerDef.PlayerMode.FLOAT)

                        // The activity closes only after the player has switched to float mode,
                        // and only from the first-frame, playing or paused state.
                        finish()
                    }
                }
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The float switch is retried only if the overlay permission is now granted.
        if (requestCode == 10001) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    showflat()
                }
            } else {
                ToastUtil.toastLongMessage("该机暂不支持悬浮窗")
            }
        }
    }

}
