/*
 * Wraps the contact-directory requests and a stored list of frequently called contacts. Each
 * request method gets an Observable from the LanmeLor API, turns the response into a result class
 * with fastJSonTransform, applies the scheduler transformer and subscribes. Success goes to the
 * callback's resultData and any error goes to faultResult. The frequent-contact list is a JSON
 * array string in the default shared preferences under OffenCall plus the user id.
 * addOffenCallContact reads it through getOffenCallContact, appends and writes it back, and both
 * readers fall back to an empty list.
 */
package com.zc

import android.content.Context
import android.preference.PreferenceManager
import com.alibaba.fastjson.JSON
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.zc.ccmode.ContactDetailResult
import com.zc.ccmode.ContactItem
import com.zc.ccmode.ContactMobileShowResult
import com.zc.ccmode.DepartmentPeopleResult
import com.zc.ccmode.DepartmentResult
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import org.json.JSONArray
import org.json.JSONObject

/**
 * Thin wrapper over the LanmeLor API: each call parses the JSON with fastjson, applies the shared
 * scheduler transformer and reports back through a nullable callback, so a null callback just
 * drops the result.
 */
class ZCCTDataHelper {
    companion object {

        /**
         * Key prefix; the current user's id is appended, so each user id reads and writes its own
         * list.
         */
        const val OffenCall = "offencall"

        @JvmStatic
        fun getDepartmentData(
                departmentId: String?,
                mobile: String?,
                page: Int,
                pageSize: Int,
                invokeDepartment: Boolean,
                invokeDepartmentUser: Boolean,
                callBack: ZCCTCallBack?,
        ) {

            // Shared by both requests; in the zipped case an error from either source ends the zip
            // and triggers a single faultResult.
            val errorconsumer = Consumer<Throwable> {
                callBack?.faultResult()
            }


            // Stays null when the department request is not wanted, and the branches below test
            // for that.
            var departmentojb: Observable<DepartmentResult>? = null
            if (invokeDepartment)
                departmentojb = DataInvokeUtil.getLanmeLorApi().getDepartment(departmentId, mobile)
                        .compose(TransUtils.fastJSonTransform(DepartmentResult::class.java))
                        .compose(RxUtils.schedulersTransformer())


            var departmentUser: Observable<DepartmentPeopleResult>? = null
            if (invokeDepartmentUser)
                departmentUser = DataInvokeUtil.getLanmeLorApi().getDepartmentUser(departmentId, mobile, page, pageSize)
                        .compose(TransUtils.fastJSonTransform(DepartmentPeopleResult::class.java))
                        .compose(RxUtils.schedulersTransformer())

            // zipWith emits only once both sources have emitted, pairing their first items, so the
            // callback gets both results or a fault, never just one.
            if (departmentojb != null && departmentUser != null) {
                departmentojb.zipWith(departmentUser, BiFunction<DepartmentResult, DepartmentPeopleResult, Pair<DepartmentResult, DepartmentPeopleResult>> {
                    v1, v2 ->
                    Pair(v1, v2)
                }).subscribe({
                    callBack?.resultData(it.first, it.second)
                }, errorconsumer)
            } else if (departmentojb != null) {
                departmentojb.subscribe({
                    callBack?.resultData(it, null)
                }, errorconsumer)
            } else {
                // Precondition: at least one flag must be true, because with both false
                // departmentUser is still null here.
                departmentUser!!.subscribe({
                    callBack?.resultData(null, it)
                }, errorconsumer)
            }
        }

        @JvmStatic
        fun searchUser(searchName: String?, mobile: String?, page: Int, pageSize: Int, callBack: ConcatSearchCallBack?) {
            val errorconsumer = Consumer<Throwable> {
                callBack?.faultResult()
            }
            // The search result is parsed into the same DepartmentPeopleResult type as a
            // department's member list.
            DataInvokeUtil.getLanmeLorApi().searchZCUser(searchName, mobile, page, pageSize)
                    .compose(TransUtils.fastJSonTransform(DepartmentPeopleResult::class.java))
                    .compose(RxUtils.schedulersTransformer())
                    .subscribe(Consumer {
                        callBack?.resultData(it)
                    }, errorconsumer)
        }

        @JvmStatic
        fun getUserDetail(mobile:String?,callBack:SearchUserDetailCallBack?){
            val errorconsumer = Consumer<Throwable> {
                callBack?.faultResult()
            }

            DataInvokeUtil.getLanmeLorApi().zcUserbyphone(mobile)
                    .compose(TransUtils.fastJSonTransform(ContactDetailResult::class.java))
                    .compose(RxUtils.schedulersTransformer())
                    .subscribe(
                            Consumer{
                                callBack?.resultData(it)
                            }
                    ,errorconsumer)
        }

        @JvmStatic
        fun showMobileAction(mobile:String, show:String, callBack: ShowMobileCallBack?){
            val errorconsumer = Consumer<Throwable> {
                callBack?.faultResult()
            }

            DataInvokeUtil.getLanmeLorApi().showZcUserPhone(mobile,show)
                    .compose(TransUtils.fastJSonTransform(ContactMobileShowResult::class.java))
                    .compose(RxUtils.schedulersTransformer())
                    .subscribe(Consumer {
                        callBack?.resultData(it)
                    },errorconsumer)
        }

        // Frequently called contacts are kept per user id in the default shared preferences
        fun addOffenCallContact(contact:ContactItem, context: Context){
            // Any exception from reading, parsing or saving is printed and the contact is not
            // added.
            try {
                val offencalllist = getOffenCallContact(context)
                for(i in 0 until offencalllist.length()){
                    // Entries are matched on their "id" field, and one with no id reads as "".
                    // Example: if the list holds id "42" and the contact's id is "42", the method
                    // returns without writing.
                    if(offencalllist.optJSONObject(i).optString("id","") == contact.id){
                        return
                    }
                }
                // The contact is serialized with fastjson and then parsed back into an org.json
                // JSONObject so it can be appended to the JSONArray.
                val msg = JSON.toJSONString(contact)
                offencalllist.put(JSONObject("$msg"))

                // commit writes synchronously on the calling thread before the method returns.
                PreferenceManager.getDefaultSharedPreferences(context)
                        .edit()
                        .putString(OffenCall + UserInfo.getUserInfo(context).userid,offencalllist.toString())
                        .commit()

            }catch (e:Exception){
                e.printStackTrace()
            }
        }

        fun getOffenCallContact(context: Context): JSONArray{
            // "[]" is the default when no list has been saved for this user yet.
            var jsonAry = PreferenceManager.getDefaultSharedPreferences(context).getString(OffenCall + UserInfo.getUserInfo(context).userid,"[]")
            try {
                return JSONArray(jsonAry)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // A stored string that fails to parse gives an empty array, so the next
            // addOffenCallContact saves a list holding only the new contact in place of the old
            // value.
            return JSONArray()
        }


        /**
         * Typed variant that reads the same key and parses it with fastjson into clazz objects; on
         * failure it returns an empty mutable list.
         */
        fun <T> getOffenCallContact(context: Context,clazz:Class<T>): List<T>{
            val jsonAry = PreferenceManager.getDefaultSharedPreferences(context).getString(OffenCall + UserInfo.getUserInfo(context).userid,"[]")
            try {
                return JSON.parseArray("$jsonAry", clazz)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return mutableListOf()
        }

        interface ZCCTCallBack{
            fun faultResult()
            /**
             * An argument is null when its request was not made, following the flags passed to
             * getDepartmentData.
             */
            fun resultData(department: DepartmentResult?, dptUser: DepartmentPeopleResult?)
        }

        interface ConcatSearchCallBack{
            fun faultResult()
            fun resultData(dptUser: DepartmentPeopleResult?)
        }

        interface SearchUserDetailCallBack{
            fun faultResult()
            /**
             * Here the detail is declared non-null, unlike the nullable result of
             * ConcatSearchCallBack.
             */
            fun resultData(detail: ContactDetailResult)
        }

        interface ShowMobileCallBack{
            fun faultResult()
            fun resultData(detail: ContactMobileShowResult)
        }
    }
}
