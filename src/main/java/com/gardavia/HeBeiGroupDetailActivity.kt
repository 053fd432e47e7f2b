/*
 * Shows a group of image URLs from the launching intent as swipeable full-screen pages and lets
 * the user download the visible one. initData splits the comma-separated "data" extra into images,
 * builds a HackyViewPager in code, adds it to the photoContent layout and backs it with
 * ViewPageAdaper over that same list. The save button first goes through PermissionUtil's storage
 * check. In its agree callback a SaveImage task downloads the URL on a background thread, names
 * the file after its detected format, registers it with the media store and toasts the outcome on
 * the main thread.
 */
package com.gardavia

import android.graphics.Color
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.jaeger.library.StatusBarUtil
import com.fenralia.app.assembly.util.FileFormatUtils
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.assembly.util.toastCenter
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.interfaces.IPermissionsAgree
import com.fenralia.app.model.interfaces.PermissionUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.view.HackyViewPager
import com.fenralia.app.newsmodule.view.PictureViewX

import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Date

/**
 * 图片组浏览，可保存当前图片
 */
class HeBeiGroupDetailActivity: BaseBackActivity() {
    /**
     * Stays null until initData creates the pager, which is why the save callback falls back to
     * position.
     */
    var mViewPager: HackyViewPager?=null
    var position: Int=0
    /**
     * Filled once in initData; the adapter keeps this same list, so the page count is its size.
     */
    var  images:ArrayList<String> = ArrayList()

    override fun getLayoutResID(): Int {
       return R.layout.hebei_layout_groupdetail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
    }

    private fun initData() {
        // The position is not checked against the list; the pager clamps a value past the end
        // to its last page.
        position=intent.getIntExtra("CurrentPosition",0)
        // "a.jpg,b.jpg" gives two pages; a missing extra leaves the list empty, while an empty
        // string gives one empty URL.
        val urls=intent.getStringExtra("data")?.split(",")
        urls?.forEach {
            images.add(it)
        }
        findViewById<TextView>(R.id.saveImage).setOnClickListener {
            // The download is started only from inside permissionsAgreeEvent, so nothing is
            // fetched until PermissionUtil invokes that callback.
            PermissionUtil.invokeStoragePermission(this,null,object :IPermissionsAgree{
                override fun permissionsAgreeEvent() {
                    // Saves the image currently shown in the pager.
                    SaveImage().execute(images[mViewPager?.currentItem ?: position])
                }
            })
        }
        findViewById<ImageView>(R.id.Back).setOnClickListener {
            finish()
        }
        // The pager is created in code rather than inflated, then added to photoContent with
        // default layout params.
        mViewPager= HackyViewPager(this)
        findViewById<RelativeLayout>(R.id.photoContent).addView(mViewPager)
        // The adapter must be set before currentItem: ViewPager ignores a current item while it
        // has no adapter or zero pages, so an empty list also ignores position.
        mViewPager?.adapter = ViewPageAdaper(images)//设置适配器
        mViewPager?.currentItem = position //设置当前位置
    }
    override fun refreshStatusBarColor() {
        StatusBarUtil.setColorNoTranslucent(this, Color.BLACK)
        StatusBarUtil.setDarkMode(this)
    }

    override fun getBarTextColorIsDefault(): Boolean {
        return false
    }

    override fun getStatusBarColor(): Int {
       return  Color.BLACK
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        return super.onKeyDown(keyCode, event)
    }

    /**
     * doInBackground runs off the main thread and returns either the success text or the failure
     * text. onPostExecute then shows that string on the main thread, so the toast covers both
     * outcomes.
     */
    inner class SaveImage :AsyncTask<String,Void,String>(){
        override fun onPostExecute(result: String) {
            toastCenter(applicationContext,result)
        }
        override fun doInBackground(vararg params: String): String {
            return try {
                // Files go into the Download folder under the external storage root, which is
                // created on demand.
                val SDCardRoot = Environment.getExternalStorageDirectory ().toString()
                val saveDirPath = File("$SDCardRoot/Download")
                if (!saveDirPath.exists()) {
                    saveDirPath.mkdirs()
                }
                // Temporary name is tenant id, underscore, current epoch millis and a placeholder
                // extension, e.g. <tenant>_123456.imgtype, so repeated saves do not collide.
                val temp = File("$SDCardRoot/Download/" + resources.getString(R.string.tenantid) + "_" + Date().time + ".imgtype")
                val url = URL(params[0])
                val conn = url.openConnection() as HttpURLConnection
                conn.requestMethod = "GET"
                // Only the connect phase has a 20 s limit; reads use the connection's default
                // timeout.
                conn.connectTimeout = 20000
                conn.doInput = true
                conn.connect()
                Log.e("", "==dow== " + conn.responseCode)
                val inputStream = if (conn.responseCode == 200) conn.inputStream else null
                // Copies in 4096-byte chunks, writing only the i bytes each read returned, since
                // the last read usually fills less than the buffer.
                val b = ByteArray(4096)
                val fileOutputStream = FileOutputStream(temp)
                while (true) {
                    val i = inputStream!!.read(b)
                    if (i == -1) {
                        break
                    }
                    fileOutputStream.write(b, 0, i)
                }
                fileOutputStream.close()
                var oldpath = temp.absolutePath
                // The placeholder extension is swapped according to the type FileFormatUtils
                // reports for the written file, e.g. JPEG turns x.imgtype into x.jpg. Any other
                // type keeps ".imgtype".
                val type=FileFormatUtils.getType(oldpath)
                if (type==FileFormatUtils.FileType.GIF){
                    oldpath=oldpath.replace(".imgtype",".gif")
                }else if(type==FileFormatUtils.FileType.JPEG){
                    oldpath=oldpath.replace(".imgtype",".jpg")
                }else if(type==FileFormatUtils.FileType.PNG){
                    oldpath=oldpath.replace(".imgtype",".png")
                }else if(type==FileFormatUtils.FileType.BMP){
                    oldpath=oldpath.replace(".imgtype",".bmp")
                }
                val newTemp=File(oldpath)

                // The file is renamed before the media store insert so the store records the final
                // name and extension.
                temp.renameTo(newTemp)
                val imageSaveSuccess = resources.getString(R.string.image_besaved)
                Utility.insertIntoMediaStore(applicationContext,false, newTemp, newTemp.lastModified())
                imageSaveSuccess
            } catch (e: Exception) {
                // Any exception from directory creation, network, copy or media insert ends here,
                // and the message is appended to the failure text.
                resources.getString(R.string.image_save_failed) + e.localizedMessage
            }
        }
    }

    /**
     * Creates one PictureViewX per page on demand and removes it when the pager discards the page.
     * The view itself is the page key, so isViewFromObject is a plain equality check.
     */
    class ViewPageAdaper(val list:ArrayList<String>):PagerAdapter() {
        override fun getCount(): Int {
            return list.size
        }
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
           val imageView=PictureViewX(container.context)
            // A generated id keeps sibling pages from sharing an id inside the pager.
            imageView.id=View.generateViewId()
            imageView.layoutParams=ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
            imageView.setImageURL(list[position])
            container.addView(imageView,0)
            return  imageView
        }


    }
}
