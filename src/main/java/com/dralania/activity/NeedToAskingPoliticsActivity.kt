package com.dralania.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import com.fenralia.app.assembly.util.isFastClick
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.dralania.fragment.NavNeedToAskingPoliticsFragment
import com.dralania.fragment.NeedToAskingPoliticsFragment
import com.dralania.model.filter.PoliticsAuthorItem

/**
 * 我想问
 */
class NeedToAskingPoliticsActivity : BaseBackActivity() {

    /**
     * The submit listener reaches the fragment through this field, which onCreate assigns only
     * after the title bar is set up; while it is null, the ?. call skips the submit.
     */
    var fragment: NeedToAskingPoliticsFragment? =null
    override fun getLayoutResID() = R.layout.activity_need_to_asking
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // The NavigateArg extra is required; a launch without it throws NullPointerException here.
        val catalog = intent.getParcelableExtra<CatalogItem>(NavigateArg)!!
        // Types 4 and 5 keep the default title bar with a fixed title; every other type also gets
        // the styled bar with the cancel and submit buttons.
        if (catalog.politics_type == 4)
            title = "给书记写信"
        else if (catalog.politics_type == 5)
            title = "给专员写信"
        else{
            val resString= resources.getString(R.string.iwant_ask_politic, catalog.politics_identification)
            title = resString
            setPoliticsTitleBar()
        }
        // This styling applies to every type: the title is not bold, has no font padding, and its
        // size comes from dimen20sp in pixels.
        if (mTitlebar_name != null) {
            mTitlebar_name.paint.isFakeBoldText = false
            mTitlebar_name.setIncludeFontPadding(false)
            mTitlebar_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,resources.getDimensionPixelSize(R.dimen.dimen20sp).toFloat())
        }
        fragment = buildFragment(catalog)
        // commitNowAllowingStateLoss adds the fragment synchronously, so it is attached before
        // onCreate returns.
        supportFragmentManager.beginTransaction().add(R.id.frame_content, fragment!!)
            .commitNowAllowingStateLoss()
    }

    /**
     * title 栏 颜色处理
     */
    private fun setPoliticsTitleBar() {
        mTitileBar.setBackgroundColor(resources.getColor(R.color.white))
        mTitlebar_name.setTextColor(resources.getColor(R.color._333))
        setBackText("取消", resources.getColor(R.color._666))
        setMoreText("提交",resources.getColor(R.color._666))
        // Text buttons replace the back arrow, which is hidden below.
        mBackText.setOnClickListener { finish() }
        mMoreText.setOnClickListener {
            // Submit reaches the fragment only when isFastClick() returns true.
            if (isFastClick()){
                fragment?.onSubmit()
            }
        }
        mTop_back.visibility=View.GONE
        mMoreText.visibility=View.VISIBLE
        mBackText.visibility=View.VISIBLE
    }

    private fun buildFragment(catalog: CatalogItem): NeedToAskingPoliticsFragment {

        // startActivityWithObjectPolitics is the only starter shown that sets this TYPE. It
        // selects the Nav fragment, with needInvokeContentListApi fixed to false.
        if (OBJECT_POLITICS == intent.getStringExtra(TYPE)) {
            val fragment = NavNeedToAskingPoliticsFragment()
            val bundle = Bundle()
            bundle.putParcelable("catalog", catalog)
            bundle.putBoolean("needInvokeContentListApi", false)
            // The item may be null. A Parcelable of another class under this key fails the cast
            // with ClassCastException.
            bundle.putParcelable(Intent.ACTION_ATTACH_DATA,intent.getParcelableExtra<Parcelable>(Intent.ACTION_ATTACH_DATA) as PoliticsAuthorItem?)
            fragment.arguments = bundle
            return fragment
        }else{
            val department_typeName = intent.getStringExtra("title")
       val fragment = NeedToAskingPoliticsFragment()
        val bundle = Bundle()
        bundle.putParcelable("catalog", catalog)
        var targetDepartment = intent.getStringExtra("targetDepartment")
        // A missing or empty targetDepartment falls back to catalog.catid; for example,
        // startActivity with id "" sends the catalog's catid.
        if (TextUtils.isEmpty(targetDepartment)) targetDepartment = catalog.catid
        bundle.putString("targetDepartment", targetDepartment)
        // When the launch intent lacks this extra, the value defaults to true.
        bundle.putBoolean(
            "needInvokeContentListApi",
            intent.getBooleanExtra("needInvokeContentListApi", true)
        )
        bundle.putString("title",department_typeName)
        fragment.arguments = bundle
        return fragment
        }
    }

    override fun setRootViewBackground() {
        mRootView.setBackgroundColor(0x00F5F5F5)
    }
    override fun getStatusBarColor()= -0x1

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }


    companion object {
        @JvmStatic
        fun startActivity(
            context: Context, title: String, mediaAuthorId: String, id: String, needInvokeContentListApi: Boolean = true,navigate:CatalogItem
        ) {
            val i = Intent(context, NeedToAskingPoliticsActivity::class.java)
            i.putExtra("title", title)
            i.putExtra("targetDepartment", id)
            i.putExtra(NavigateArg,navigate)
            i.putExtra("needInvokeContentListApi",needInvokeContentListApi)
            context.startActivity(i)
        }

        @JvmStatic
        fun startActivity(context: Context, title: String, mediaAuthorId: String, id: String, navigate:CatalogItem
        ) {
            startActivity(context, title, mediaAuthorId, id, true,navigate)
        }

        @JvmStatic
        fun startActivityWithObjectPolitics(
            context: Context,  politicsAuthorItem: PoliticsAuthorItem? = null,navigate:CatalogItem) {
            val intent = Intent(context, NeedToAskingPoliticsActivity::class.java)
            intent.putExtra(TYPE, OBJECT_POLITICS)
            intent.putExtra(NavigateArg,navigate)
            intent.putExtra(Intent.ACTION_ATTACH_DATA, politicsAuthorItem)
            context.startActivity(intent)
        }

        @JvmStatic
        fun startActivityWithObjectPolitics(context: Context, navigate:CatalogItem
        ) {
            startActivityWithObjectPolitics(context,null,navigate)
        }
        /**
         * These constants are the extra keys and the TYPE value shared by the starters, onCreate
         * and buildFragment.
         */
        const val OBJECT_POLITICS = "object_politics"
        const val NavigateArg = "NavigateArg"
        const val TYPE = "type"
    }
}
