/*
 * Exposes a user's info as LiveData, keyed by an access token and cached as JSON in cacheFileDir.
 * fetch, reload and refresh each launch on the main dispatcher and hand this model to fetchAsync,
 * reloadAsync or refreshAsync. The internal members serve as building blocks: fetchFromLocal reads
 * the cache file, fetchFromServer calls UserRepository, save writes the cache and setValue
 * publishes results. Factory builds instances with the token and cache directory.
 */
package com.talberio.user.tools

import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.talberio.common.vo.IndolentLiveData
import com.talberio.common.vo.Resource
import com.talberio.repository.UserInfo
import com.talberio.repository.UserRepository
import com.talberio.repository.model.ResponseMessage
import com.google.gson.Gson

import java.io.File
import java.io.FileReader
import java.io.FileWriter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UserViewModel( private val token:String,private  val cacheFileDir:String):ViewModel(){
     /**
      * Marks cache files owned by this class; save deletes every other file in cacheFileDir that
      * starts with it.
      */
     private val prefix="uv"
    internal  val userInfoResult: MediatorLiveData<Resource<UserInfo>> = MediatorLiveData()

    init {
           // Loading begins at construction, so an observer of getUserInfo gets data without
           // calling fetch.
           fetch()
    }
    @UiThread
    fun fetch(){
        // Launched on the main dispatcher so the helper may set LiveData values directly.
        GlobalScope.launch (Dispatchers.Main){
            fetchAsync(this@UserViewModel)
        }
    }

    @UiThread
    fun reload(){
        GlobalScope.launch (Dispatchers.Main){
            reloadAsync(this@UserViewModel)
        }
    }
    @UiThread
    fun refresh(){
        GlobalScope.launch (Dispatchers.Main){
            refreshAsync(this@UserViewModel)
        }
    }

    /**
     *
     * @param tempFile File
     * @return LiveData<UserInfo>
     */
    @WorkerThread
    internal fun fetchFromLocal(tempFile: File): LiveData<UserInfo> {
        // A missing file or malformed JSON is printed and turned into a null-valued LiveData
        // instead of an exception.
        try {
            FileReader(tempFile).use {
               val jsonStr=it.readText()
                val gson=Gson()
                val userInfo=gson.fromJson(jsonStr,UserInfo::class.java)
                return IndolentLiveData.create(userInfo)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return IndolentLiveData.createNullValue()
    }

    @WorkerThread
    internal fun fetchFromServer(): ResponseMessage<UserInfo> {
        return UserRepository.getDetail(token)
    }

    @UiThread
    internal fun setValue(newValue: Resource<UserInfo>) {
        // Skips a Resource equal to the current one, so observers are not notified twice for the
        // same state.
        if (userInfoResult.value != newValue) {
            userInfoResult.value = newValue
        }
    }

    /**
     * 获取 LiveData
     * @return LiveData<Resource<UserInfo>>
     */
    @UiThread
    fun getUserInfo(): LiveData<Resource<UserInfo>> {
        return userInfoResult
    }
    @WorkerThread
    internal fun save(tempFile:File, info:UserInfo){
          FileWriter(tempFile).use {
             val gson=Gson()
              val jsonStr= gson.toJson(info)
              it.write(jsonStr)
          }
          // Keeps only the current token's cache: with token abc, "uv-abc.temp" stays and
          // "uv-old.temp" is deleted.
          File(cacheFileDir).listFiles().forEach {
              if(it.name!=tempFile.name&&it.name.startsWith(prefix)){
                  it.delete()
              }
          }

    }

    internal fun getUserInfoTempFile(): File {
        // The token is used verbatim in the file name.
        return File(cacheFileDir,"$prefix-$token.temp")
    }

    class Factory(private val token:String,private  val cacheDir:String):ViewModelProvider.NewInstanceFactory(){
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Ignores modelClass and always builds a UserViewModel.
            return UserViewModel(token,cacheDir) as T
        }
    }

    companion object
}
