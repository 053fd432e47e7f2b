/*
 * Collects a party-dues ("党费") payment for one article passed in the "data" extra. Two wheel
 * pickers choose a year and a month. Their positions are kept in yearIndex and monthIndex and
 * written into the payDate text by setPayDateStr. onResume refetches the article through
 * invokePrice, so the item shown and paid for can change after start. goPay checks three text
 * fields and the login state, then opens a PayDialog with a JSON source string. The pay button is
 * locked until that dialog fails or is dismissed.
 */
package com.fenralia.app.newsmodule.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.fenralia.app.appfactory.view.WheelView
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleItemReciver
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.pay.BuyStatusListener
import com.fenralia.app.newsmodule.pay.PayDialog
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo

import java.util.ArrayList
import java.util.Calendar

import org.json.JSONException
import org.json.JSONObject

class PayPayPay : BaseBackActivity() {
    /**
     * Set from the "data" extra in onCreate and replaced by invokePrice when a fetch returns an
     * item. goPay and sourceJSONString use whatever value it holds when the button is tapped.
     */
    lateinit var articleItem: ArticleItem

    override fun getLayoutResID(): Int {
        return R.layout.paypaypay
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! makes the activity throw at start if the "data" extra is absent.
        articleItem = intent.getParcelableExtra<ArticleItem>("data")!!

        setTitle("党费")

        val payName = findViewById<TextView>(R.id.payName)
        payName?.setText(articleItem.title)

        // 点击日期时显示日期选择器
        val payDate = findViewById<TextView>(R.id.payDate)
        payDate?.setOnClickListener { v: View? ->
            showDatePicker()
        }

        findViewById<View>(R.id.tv_cancel)?.setOnClickListener { v: View? ->
            findViewById<View>(R.id.payDateChooseView)?.visibility = View.GONE
            setPayDateStr()
        }

        findViewById<View>(R.id.tv_sure)?.setOnClickListener { v: View? ->
            findViewById<View>(R.id.payDateChooseView)?.visibility = View.GONE
            setPayDateStr()
        }

        /**
        * 日期选择器
        * yearView 年的日期选择器
        * **/
        val yearView = findViewById<WheelView>(R.id.yearView)
        /**
        * monthView 月的日期选择器
        * **/
        val monthView = findViewById<WheelView>(R.id.monthView)

        /**
        * 监听选择的年
        * **/
        yearView.setOnWheelViewListener(object : WheelView.OnWheelViewListener() {
            override fun onSelected(selectedIndex: Int, item: String) {
                super.onSelected(selectedIndex, item)
                // The wheel reports an index that includes its offset. Subtracting the offset
                // keeps yearIndex in the form that setSeletion takes in showDatePicker.
                yearIndex = selectedIndex - yearView.offset
                setPayDateStr()
            }
        })

        /**
        * 获取一个年份的列表显示：当前年前面2年 + 当前年 + 后面2年
        * **/
        val list = ArrayList<String>()
        for (i in Calendar.getInstance()[Calendar.YEAR] - 2..Calendar.getInstance()[Calendar.YEAR] + 2) {
            list.add(i.toString() + "")
        }
        yearIndex = 2
        yearView.setItems(list)
        yearView.setSeletion(yearIndex)

        /**
        *  月份选择器的偏移量设为2
        * **/
        monthView.setOffset(2)

        /**
        * 显示月份的列表
        * **/
        val monthList = ArrayList<String>()
        for (i in 1..12) {
            monthList.add(i.toString() + "")
        }
        monthView.setItems(monthList)

        /**
        * 监听月份的选择
        * **/
        monthView.setOnWheelViewListener(object : WheelView.OnWheelViewListener() {
            override fun onSelected(selectedIndex: Int, item: String) {
                super.onSelected(selectedIndex, item)
                // With the offset of 2 set above, a reported index of 4 stores a monthIndex of 2.
                monthIndex = selectedIndex - monthView.offset
                setPayDateStr()
            }
        })

        /**
        * 设置当前月份为选择的月份
        * **/
        monthIndex = Calendar.getInstance()[Calendar.MONTH]
        // Calendar.MONTH is zero-based, so it equals the position of the current month in
        // monthList; in March it is 2, which selects "3".
        monthView.setSeletion(monthIndex)



        val button = findViewById<Button>(R.id.payappfac)
        // The toInt() call is needed because 0xFFE7AB21 is too large for Int and is read as a Long
        // literal; the conversion keeps the same 32 bits.
        button?.background = DefaultBgUtil.generateRoundShapeDrawable(
            resources.getDimensionPixelSize(R.dimen.dimen3), 0xFFE7AB21.toInt()
        )
        findViewById<Button>(R.id.payappfac)?.setOnClickListener { view -> goPay() }

        // 设置日期的字符串
        setPayDateStr()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one right after onCreate, so each return to
        // this screen fetches the item again.
        invokePrice()
    }

    /**
    * 拉取文章的数据，以获取缴纳党费的价格
    * **/
    fun invokePrice(){
        // Only a non-null result that carries an articleItem replaces the field. Failure and
        // otherData are ignored, so the earlier item stays in place.
        DataInvokeUtil.getArticleByIdWithUid(articleItem.id.toString(),"",
            UserInfo.getUserInfo(this).userid, 1, 1, object: LoadNetworkBack<ArticleItemReciver>{
                override fun Success(result: ArticleItemReciver?) {
                    if(result != null && result.articleItem != null){
                        articleItem = result.articleItem
                    }
                }
                override fun Failure(obj: Any?) {    }
                override fun otherData(result: String?) {  }
            },ArticleItemReciver()
        );
    }

    /**
    * 跳转支付
    * **/
    fun goPay() {
        // The fields are checked in this order, and the first empty one shows its toast and stops.
        // The login check therefore runs only when all three fields have text.
        val partyGroupName = findViewById<EditText>(R.id.partyGroupName)?.editableText.toString()
        if (partyGroupName.length == 0) {
            ToastUtil.show(this, "请输入党支部名称")
            return
        }
        val payname = findViewById<EditText>(R.id.name)?.editableText.toString()
        if (payname.length == 0) {
            ToastUtil.show(this, "请输入姓名")
            return
        }
        val number = findViewById<EditText>(R.id.number)?.editableText.toString()
        if (number.length == 0) {
            ToastUtil.show(this, "请输入身份证号")
            return
        }
        val userInfo = UserInfo.getUserInfo(this)
        if (!userInfo.isLogin()) {
            LoginUtils.invokeLogin(this)
            return
        }

        // Disabled to stop repeated taps while the dialog is open; it is enabled again on failure
        // and on dismiss.
        findViewById<Button>(R.id.payappfac)?.isClickable = false
        val uid = userInfo.userid
        var source = sourceJSONString(articleItem)
        val dialog = PayDialog(this, articleItem, uid, source, object: BuyStatusListener{
            override fun onBuySuccess():Boolean{
                ToastUtil.show(this@PayPayPay,"缴纳党费成功")
                finish()
                return false
            }
            override fun onBuyFail(){
                findViewById<Button>(R.id.payappfac)?.isClickable = true
                ToastUtil.show(this@PayPayPay,"缴纳党费失败，请稍候再试")
            }
        })
        dialog.setOnDismissListener {
            findViewById<Button>(R.id.payappfac)?.isClickable = true
        }
        dialog.show()
        dialog.showPayMethodLayout()
    }

    //yearView 年的日期选择器选中的位置
    var yearIndex: Int = 0
    //monthView 月的日期选择器选中的位置
    var monthIndex: Int = 0

    /**
    * 显示日期的选择器
    * **/
    fun showDatePicker(){
        findViewById<View>(R.id.payDateChooseView)?.visibility = View.VISIBLE
        val yearView = findViewById<WheelView>(R.id.yearView)
        val monthView = findViewById<WheelView>(R.id.monthView)

        yearView.setSeletion(yearIndex)
        monthView.setSeletion(monthIndex)
        setPayDateStr()
    }

    /**
     * Builds an object with category, meta and operation keys. If a put throws JSONException, the
     * stack trace is printed and the partly filled object is still returned as text.
     */
    private fun sourceJSONString(articleItem: ArticleItem): String {
        var source = JSONObject()
        var meta: JSONObject
        try {
            meta = JSONObject()
            meta.put("type", articleItem.type)
            meta.put("title", articleItem.title)
            meta.put("summary", articleItem.summary)
            meta.put("url", articleItem.url)
            meta.put("logo", articleItem.logo)
            meta.put("id", articleItem.id)
            source.put("category", "article")
            source.put("meta", meta)
            source.put("operation", "缴纳党费")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return source.toString()
    }

    /**
    * 设置日期选择的str字符
    * **/
    fun setPayDateStr(){
        val yearView = findViewById<WheelView>(R.id.yearView)
        val monthView = findViewById<WheelView>(R.id.monthView)
        val payDate = findViewById<TextView>(R.id.payDate)
        // Joins the two selected items with the 年 and 月 characters; for example, year Y and month
        // 3 give "Y年3月".
        payDate?.text = (yearView.seletedItem + "年" + monthView.seletedItem + "月")
    }

}
