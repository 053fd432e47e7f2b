/*
 * Settings screen that decides whether opening the app requires a system lock, and whether that
 * lock is a fingerprint or the device's own password. The choice is stored in the default MMKV
 * instance under three boolean keys: USE_SYS_LOCK for the lock as a whole, USER_FINGER for
 * fingerprint and USE_PSW for the password. Every click goes through onClick. The "start" views
 * turn the lock on only if the device can offer some unlock method, and the "none" views clear
 * every key. updateStart and updateNone keep the paired views and the stored flags in step.
 * onResume rebuilds the whole screen from USE_SYS_LOCK each time it is shown.
 */
package com.fenralia.app.appfactory.activity.sign

import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton

import com.jaeger.library.StatusBarUtil
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.view.Switchview
import com.fenralia.app.assembly.util.SystemFingerUnLock
import com.fenralia.app.assembly.util.SystemPassWordUnLock
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.tencent.mmkv.MMKV

class BiometricsActivity : BaseBackActivity(), View.OnClickListener {

    lateinit var passWordUnLock: SystemPassWordUnLock
    lateinit var  fingerUnlockLayout:View
    lateinit var pswUnlockLayout:View
    lateinit var chooseUnLockWay:View
    lateinit var fingerNote:View

    /**
     * unnessary and none both mean "no lock" and are always selected together by updateNone;
     * startApp and start are the matching pair for "lock on".
     */
    lateinit var unnessary:ImageView
    lateinit var startApp:ImageView

    lateinit var none:RadioButton
    lateinit var start:RadioButton

    lateinit var fingerLockSwitch:Switchview
    lateinit var pswLockSwitch:Switchview

    /**
     * Panel holding the two switches, made visible only while the lock is on.
     */
    lateinit var bottomChooseView:View

    override fun onClick(v: View?) {
        when(v?.id){
            // updateStart(false) writes nothing, so it is updateNone(true) that clears all three
            // stored keys here.
            R.id.unnessary ->{
                updateStart(false)
                updateNone(true)
                bottomChooseView.visibility=View.GONE
            }
            R.id.none->{
                updateStart(false)
                updateNone(true)
                bottomChooseView.visibility=View.GONE
            }
            // Fingerprint is preferred when the hardware exists and a finger is enrolled;
            // otherwise the system password is used; with neither, the screen falls back to "none"
            // and returns before the panel is shown. Example: a sensor with no enrolled finger and
            // a password set stores USE_PSW=true and turns on only the password switch.
            R.id.startApp->{
                if(SystemFingerUnLock.instance(this).hasFingerHard()){
                    if(SystemFingerUnLock.instance(this).hasFingerInput()){
                        MMKV.defaultMMKV().putBoolean("USER_FINGER",true)
                        fingerLockSwitch.toggleSwitch(true)
                    }else{
                        if(passWordUnLock.havSetPsw()){
                            MMKV.defaultMMKV().putBoolean("USE_PSW",true)
                            pswLockSwitch.toggleSwitch(true)
                        }else{
                            ToastUtil.showCustomView(this, "请先录入指纹或设置系统解锁密码")
                            updateStart(false)
                            updateNone(true)
                            return
                        }
                    }
                }else{
                    if(passWordUnLock.havSetPsw()){
                        MMKV.defaultMMKV().putBoolean("USE_PSW",true)
                        pswLockSwitch.toggleSwitch(true)
                    }else{
                        ToastUtil.showCustomView(this, "请先设置系统解锁密码")
                        updateStart(false)
                        updateNone(true)
                        return
                    }
                }
                // updateStart(true) stores USE_SYS_LOCK and calls refresh, which redraws both
                // switches from the flags just written.
                updateStart(true)
                updateNone(false)
                bottomChooseView.visibility=View.VISIBLE
            }
            // Same path as startApp, so that the radio button and the image behave the same way.
            R.id.start->{
                if(SystemFingerUnLock.instance(this).hasFingerHard()){
                    if(SystemFingerUnLock.instance(this).hasFingerInput()){
                        MMKV.defaultMMKV().putBoolean("USER_FINGER",true)
                        fingerLockSwitch.toggleSwitch(true)
                    }else{
                        if(passWordUnLock.havSetPsw()){
                            MMKV.defaultMMKV().putBoolean("USE_PSW",true)
                            pswLockSwitch.toggleSwitch(true)
                        }else{
                            ToastUtil.showCustomView(this, "请先录入指纹或设置系统解锁密码")
                            updateStart(false)
                            updateNone(true)
                            return
                        }
                    }
                }else{
                    if(passWordUnLock.havSetPsw()){
                        MMKV.defaultMMKV().putBoolean("USE_PSW",true)
                        pswLockSwitch.toggleSwitch(true)
                    }else{
                        ToastUtil.showCustomView(this, "请先设置系统解锁密码")
                        updateStart(false)
                        updateNone(true)
                        return
                    }
                }
                updateStart(true)
                updateNone(false)
                bottomChooseView.visibility=View.VISIBLE
            }
            // The new value is the stored flag inverted, not the switch's current look.
            // checkAllClose then turns the whole lock off if both switches end up off.
            R.id.pswLockSwitch->{
                if(passWordUnLock.havSetPsw()){
                    val value=!MMKV.defaultMMKV().getBoolean("USE_PSW",false)
                    MMKV.defaultMMKV().putBoolean("USE_PSW",value)
                    pswLockSwitch.toggleSwitch(value)
                    checkAllClose()
                }else{
                    ToastUtil.showCustomView(this, "请先设置系统解锁密码")
                    pswLockSwitch.toggleSwitch(false)
                    MMKV.defaultMMKV().putBoolean("USE_PSW",false)
                    checkAllClose()
                }
            }
            // With no enrolled finger the switch is forced off, but checkAllClose is not called on
            // this branch. On unsupported hardware USER_FINGER is left unchanged and only the
            // switch is turned off.
            R.id.fingerLockSwitch->{
                if(SystemFingerUnLock.instance(this).hasFingerHard()){
                    if(SystemFingerUnLock.instance(this).hasFingerInput()){
                        val  value= !MMKV.defaultMMKV().getBoolean("USER_FINGER",false)
                        MMKV.defaultMMKV().putBoolean("USER_FINGER",value)
                        fingerLockSwitch.toggleSwitch(value)
                        checkAllClose()
                    }else{
                        ToastUtil.showCustomView(this, "请先录入指纹")
                        fingerLockSwitch.toggleSwitch(false)
                        MMKV.defaultMMKV().putBoolean("USER_FINGER",false)
                    }
                }else{
                    fingerLockSwitch.toggleSwitch(false)
                    checkAllClose()
                    Log.w(TAG, "hardware not support " )
                    ToastUtil.showCustomView(this, "硬件不支持")
                }
            }
        }
    }

    /**
     * Reads the switches' isOpened state rather than MMKV, so it must run after toggleSwitch has
     * updated them.
     */
    fun checkAllClose() {
        if(!pswLockSwitch.isOpened&&!fingerLockSwitch.isOpened){
            updateStart(false)
            updateNone(true)
            bottomChooseView.visibility=View.GONE
        }
    }

    /**
     * Only the true case touches storage; false changes the views alone, which is why callers pair
     * it with updateNone(true).
     */
    fun updateStart(check:Boolean){
            startApp.isSelected=check
            start.isSelected=check
            start.isChecked=check
            if(check){
                MMKV.defaultMMKV().putBoolean("USE_SYS_LOCK",true)
                refresh()
            }
    }
    /**
     * true clears all three keys, including USE_SYS_LOCK; false only updates the views and leaves
     * the stored flags as they are.
     */
    fun updateNone(check: Boolean){
            unnessary.isSelected=check
            none.isSelected=check
            none.isChecked=check
            if(check){
                MMKV.defaultMMKV().putBoolean("USER_FINGER",false)
                MMKV.defaultMMKV().putBoolean("USE_PSW",false)
                MMKV.defaultMMKV().putBoolean("USE_SYS_LOCK",false)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // onClick relies on this instance for havSetPsw, so it has to be set before the listeners
        // below can fire.
        passWordUnLock= SystemPassWordUnLock(this)
        fingerUnlockLayout=findViewById(R.id.fingerUnlockLayout)
        pswUnlockLayout=findViewById(R.id.pswUnlockLayout)
        chooseUnLockWay=findViewById(R.id.chooseUnLockWay)
        fingerNote=findViewById(R.id.fingerNote)

        unnessary=findViewById(R.id.unnessary)
        startApp=findViewById(R.id.startApp)

        none=findViewById(R.id.none)
        start=findViewById(R.id.start)
        fingerLockSwitch=findViewById(R.id.fingerLockSwitch)
        pswLockSwitch=findViewById(R.id.pswLockSwitch)
        // Both switches share this activity's onClick and are told apart by view id.
        pswLockSwitch.setOnClickListener(this)
        fingerLockSwitch.setOnClickListener(this)
        bottomChooseView=findViewById(R.id.bottomChooseView)


        setTitle("生物识别")

        start.setOnClickListener(this)
        startApp.setOnClickListener(this)

        unnessary.setOnClickListener(this)
        none.setOnClickListener(this)
    }


    override fun getBarTextColorIsDefault(): Boolean {
        return false
    }

    override fun setRootViewBackground() {

    }

    override fun getLayoutResID(): Int {
        return R.layout.biometrics_activity
    }
    /**
     * When USE_SYS_LOCK is false, updateNone(true) also clears USER_FINGER and USE_PSW, so stale
     * method flags never outlive a disabled lock. When it is true, updateStart(true) writes the
     * key again and refresh syncs the switches.
     */
    override fun onResume() {
        super.onResume()
        StatusBarUtil.setLightMode(this)

        if(!MMKV.defaultMMKV().getBoolean("USE_SYS_LOCK",false)){
            updateStart(false)
            updateNone(true)
            bottomChooseView.visibility=View.GONE

        }else{
            updateStart(true)
            updateNone(false)
            bottomChooseView.visibility=View.VISIBLE
        }

    }
    /**
     * The fingerprint switch shows the stored flag only if the hardware exists and a finger is
     * enrolled, and stays off otherwise whatever is stored. The password switch mirrors USE_PSW
     * without checking havSetPsw again.
     */
    fun refresh() {

        if(SystemFingerUnLock.instance(this).hasFingerHard()){
            if(SystemFingerUnLock.instance(this).hasFingerInput()){
                fingerLockSwitch.toggleSwitch(MMKV.defaultMMKV().getBoolean("USER_FINGER", false))
            }else{
                fingerLockSwitch.toggleSwitch(false)
            }
        }else{
            fingerLockSwitch.toggleSwitch(false)
        }
        pswLockSwitch.toggleSwitch(MMKV.defaultMMKV().getBoolean("USE_PSW", false))

    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)

    }

}
