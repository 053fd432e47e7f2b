package com.fenralia.app.assembly.views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.fenralia.app.assembly.interfaces.OnUpdateClickListener;
import com.fenralia.app.assembly.util.FileUtil;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.reslib.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UpdateUiFactory {

    public static final String UPDATE_ACTION = "com.fenralia.app.chinalmcloud.updateapps";

    public String url;
    /**
     * Download progress dialog, created anew on each updateFcDialog call.
     */
    ProgressDialog	mProgress;
    boolean isforece=false;
    Activity mContext;
    /**
     * Handle of the running download; the progress dialog's cancel button uses it to stop the
     * transfer.
     */
    private HttpHandler handler;
    /**
     * Target file of the download and source file for the installer intent.
     */
    String sdPath;
    public void updateFcDialog(){
        mProgress = new ProgressDialog(mContext);
        mProgress.setTitle(  mContext.getResources().getString(R.string.upgrade_downloading));
        mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Back and outside touches are ignored, so during a forced download the cancel button,
        // which also finishes the activity, is the only way out.
        mProgress.setCancelable(false);
        mProgress.setButton( mContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (handler != null) {
                    try{
                        handler.cancel();
                        mContext.finish();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
        FileUtil.initPackage(mContext);
        final HttpUtils httpUtils = new HttpUtils();
        sdPath = FileUtil.FILEAPK+"/update.apk";
        File f = new File(sdPath);
        // Any earlier update.apk is removed first, so the new download does not pick up an older
        // file.
        if(f.exists()){
            f.delete();
        }
        handler = httpUtils.download(mDownLoadUrl, sdPath, true, false, new RequestCallBack<File>() {
            @Override
            public void onStart(){

                super.onStart();
            }
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                // Percent done as an int: 512 of 2048 bytes gives 0.25 * 100 = 25, shown against
                // the bar's default maximum of 100.
                int rate = (int) (1.0f*current/(1.0f*total)*100);
                Log.i("test","onLoading:rate===>?"+rate);
                mProgress.setProgress(rate);
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // 接收文件成功
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // From API 24 the intent also grants the installer read access to the URI it
                // receives.
                if (Build.VERSION.SDK_INT >= 24) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                intent.setDataAndType(Utility.getFileUrlSafety(mContext,sdPath),
                        "application/vnd.android.package-archive");
                mContext.startActivity(intent);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("test","onFailure:"+msg);
                // On failure the progress dialog closes and the update prompt is shown again, so
                // the user can retry.
                mProgress.dismiss();
                if (mUpdateDialog != null) {
                    mUpdateDialog.show();
                }
            }

        });
        mProgress.show();
    }
    UpdateDialog mUpdateDialog;
    /**
     * Builds the prompt from a JSON response whose "data" object supplies downloadURL, versionName
     * and releaseNote. downloadURL goes to url, not mDownLoadUrl, and clicks go straight to the
     * caller's listener. Malformed JSON or a missing data object is logged and no dialog appears.
     */
    public void	getUpdateDialog(Context context, String strBody, OnUpdateClickListener mOnUpdateClickListener){

        Log.i("test","update UpdateUiFactory ?result:"+strBody);
        try {
            JSONObject json = new JSONObject(strBody);
            JSONObject dada = json.getJSONObject("data");
            url = dada.optString(  "downloadURL");
            mUpdateDialog  =	new UpdateDialog(context,dada.optString(  "versionName"),dada.optString(  "releaseNote"),true);
            mUpdateDialog.setOnUpdateClickListener(mOnUpdateClickListener);
            mUpdateDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    String mDownLoadUrl =null;
    public	void getUpdateDialog(Activity mContext, String description, String downurl, String name){
        this.mContext=mContext;
        mDownLoadUrl = downurl;
        // Fetched once here, but both click handlers below read is_force at click time.
        AppFactoryGlobalConfig.ServerAppConfigInfo appServerConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(mContext);
        try {
            mUpdateDialog  =	new UpdateDialog(mContext,name,description,false);

            mUpdateDialog.setOnUpdateClickListener(new OnUpdateClickListener() {
                @Override
                public void onMakeSure() {
                    Dissmiss();
                    // Forced: download in the foreground now. Optional: hand the URL to the
                    // download service through EventBus.
                    if(appServerConfigInfo.getIs_force()==1)
                    {
                        updateFcDialog();
                    }else {
                        toDownAPKService();
                    }
                }

                @Override
                public void onCancel() {
                    // Declining a forced update finishes the activity; declining an optional one
                    // only closes the prompt.
                    if(appServerConfigInfo.getIs_force()==1)
                    {
                        mContext.finish();
                    }else {
                        Dissmiss();
                    }

                }
            });
            mUpdateDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Prompts to install the APK expected at FileUtil.FILEAPK/update.apk; this path never
     * downloads, so the file must already be there when the user confirms.
     */
    public	void getUpdateDialogAfter(Activity mContext, String description, String downurl, String name){
        this.mContext=mContext;
        mDownLoadUrl = downurl;
        try {
            mUpdateDialog  =	new UpdateDialog(mContext,name,description,true);

            mUpdateDialog.setOnUpdateClickListener(new OnUpdateClickListener() {
                @Override
                public void onMakeSure() {
                    sdPath = FileUtil.FILEAPK+"/update.apk";
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (Build.VERSION.SDK_INT >= 24) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    intent.setDataAndType(Utility.getFileUrlSafety(mContext,sdPath),
                            "application/vnd.android.package-archive");
                    mContext.startActivity(intent);
                    Dissmiss();
                }
                @Override
                public void onCancel() {
                    Dissmiss();
                }
            });
            mUpdateDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //通知启动下载
    public void toDownAPKService()
    {
        // Posts nothing unless an Activity overload has set both the URL and the activity.
        if (mDownLoadUrl != null && mContext != null) {
            EventBus.getDefault().post(new DownApkEvent(mDownLoadUrl));
        }

    }
    public void Dissmiss() {
        // Does nothing before any dialog has been created.
        if (mUpdateDialog != null) {
            mUpdateDialog.dismiss();
        }

    }
}
