package com.fenralia.app.newsmodule.utils;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.lanmelor.controler.LanmeLorJuBaoController;
import com.lanmelor.details.ReportDialogFragment;

/** The "more" actions of a posted item. */
public class BaoLiaoItemMoreHandler {

    /** Opens the report sheet (reasons from the server) against the user uid. */
    public static void showReportDialog(Context context, String uid, FragmentManager fragmentManager) {
        ReportDialogFragment dialog = ReportDialogFragment.newInstance(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor());
        dialog.setJuBaoController(new LanmeLorJuBaoController());
        dialog.setAuthorId(uid);
        dialog.show(fragmentManager, ReportDialogFragment.class.getName());
    }
}
