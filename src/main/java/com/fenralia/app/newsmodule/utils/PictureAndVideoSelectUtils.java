/*
 * Lets a user pick pictures, or pictures and videos, through PictureSelector once the storage
 * permission is granted, collecting picks across repeated openings up to maxNum. checkPermission
 * must come first: it opens the picker, and the host activity has to forward the picker's result
 * to onActivityResult. Each accepted pick is added to totalList and to either imageList or
 * videoList. removeItem and clearData keep the three lists in step.
 */
package com.fenralia.app.newsmodule.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.fenralia.app.model.interfaces.IPermissionsAgree;
import com.fenralia.app.model.interfaces.PermissionUtil;
import com.fenralia.app.newsmodule.fragment.baoliao.model.LocalMediaWithState;
import com.fenralia.app.view.GlideEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks up to maxNum pictures (and videos) from the phone for an upload form; the picked ones are
 * kept in totalList, split into imageList and videoList.
 */
public class PictureAndVideoSelectUtils {
    /**
     * Request code that marks the picker's result in onActivityResult; results with any other code
     * are left to the caller.
     */
    private static final int REQUEST = 0x5e1e;
    private final Activity activity;
    private final int maxNum;
    public final List<LocalMediaWithState> totalList = new ArrayList<>();
    public final List<LocalMediaWithState> imageList = new ArrayList<>();
    public final List<LocalMediaWithState> videoList = new ArrayList<>();
    private OnSelectResultListener listener;

    public interface OnSelectResultListener {
        void selectResult(List<LocalMediaWithState> totalList);
    }

    public PictureAndVideoSelectUtils(Activity activity, int maxNum) {
        this.activity = activity;
        this.maxNum = maxNum;
    }

    public void setSelectResultListener(OnSelectResultListener listener) {
        this.listener = listener;
    }

    /** type 1: pictures only, otherwise pictures and videos; tips explains the storage permission. */
    public void checkPermission(int type, Activity host, String tips) {
        PermissionUtil.INSTANCE.invokeStoragePermission((FragmentActivity) host, tips, new IPermissionsAgree() {
            @Override
            public void onRefuse() {
            }

            @Override
            public void onAgree() {
                // Both a fresh grant and an already held permission open the picker; a refusal
                // does nothing.
                open(type, host);
            }

            @Override
            public void hasPermissions() {
                open(type, host);
            }
        });
    }

    private void open(int type, Activity host) {
        PictureSelector.create(host)
                .openGallery(type == 1 ? PictureMimeType.ofImage() : PictureMimeType.ofAll())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(Math.max(maxNum - totalList.size(), 1))
                .selectionMode(maxNum > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                .compress(true)
                .isCamera(true)
                .forResult(REQUEST);
    }

    /** true when it was the picker's result (then handled here) */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST) return false;
        if (resultCode == Activity.RESULT_OK && data != null) {
            for (LocalMedia m : PictureSelector.obtainMultipleResult(data)) {
                if (totalList.size() < maxNum) {
                    LocalMediaWithState item = new LocalMediaWithState(m);
                    totalList.add(item);
                    String mime = m.getMimeType();
                    // A pick whose MIME type starts with "video" goes to videoList; one with no
                    // type or any other type counts as an image.
                    if (mime != null && mime.startsWith("video")) videoList.add(item);
                    else imageList.add(item);
                }
            }
            // The listener gets the whole totalList, not just the new picks, and only on RESULT_OK
            // with data.
            if (listener != null) listener.selectResult(totalList);
        }
        return true;
    }

    public void removeItem(LocalMediaWithState item) {
        totalList.remove(item);
        imageList.remove(item);
        videoList.remove(item);
    }

    public void clearData() {
        totalList.clear();
        imageList.clear();
        videoList.clear();
    }
}
