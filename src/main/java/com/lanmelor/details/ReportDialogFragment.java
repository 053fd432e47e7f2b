/*
 * Shows a single-choice dialog whose list starts empty and is filled with reasons from the
 * controller each time the dialog is shown. submit requires a picked reason and sends it with the
 * author id and the current user's id. The main colour and author id live in the arguments bundle,
 * so newInstance must create the fragment before setAuthorId is called.
 */
package com.lanmelor.details;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.fenralia.app.user.model.UserInfo;
import com.lanmelor.controler.LanmeLorJuBaoController;

import java.util.ArrayList;
import java.util.List;

/** Lets the user pick a reason and report the author of the page. */
public class ReportDialogFragment extends DialogFragment {
    private LanmeLorJuBaoController juBaoController = new LanmeLorJuBaoController();
    private final List<String> reasons = new ArrayList<>();
    /**
     * Index into reasons of the picked reason: -1 while nothing is picked, and reset on every
     * reload.
     */
    private int checked = -1;

    public static ReportDialogFragment newInstance(int mainColor) {
        ReportDialogFragment fragment = new ReportDialogFragment();
        Bundle args = new Bundle();
        args.putInt("mainColor", mainColor);
        fragment.setArguments(args);
        return fragment;
    }

    public void setJuBaoController(LanmeLorJuBaoController juBaoController) {
        this.juBaoController = juBaoController;
    }

    public void setAuthorId(String authorId) {
        // requireArguments throws unless newInstance, which sets the bundle, made this fragment.
        requireArguments().putString("authorId", authorId);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle("举报")
                .setSingleChoiceItems(new CharSequence[0], -1, null)
                .setNegativeButton("取消", null)
                .setPositiveButton("提交", (d, which) -> submit())
                .create();
        dialog.setOnShowListener(d -> {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(requireArguments().getInt("mainColor"));
            // A failed load yields an empty list, leaving nothing to pick, so submit only shows
            // the hint.
            juBaoController.getReasons(list -> {
                reasons.clear();
                reasons.addAll(list);
                checked = -1;
                dialog.getListView().setAdapter(new android.widget.ArrayAdapter<>(dialog.getContext(),
                        android.R.layout.simple_list_item_single_choice, reasons));
                dialog.getListView().setOnItemClickListener((parent, view, position, id) -> checked = position);
            });
        });
        return dialog;
    }

    private void submit() {
        if (checked < 0 || checked >= reasons.size()) {
            Toast.makeText(requireContext(), "请选择举报原因", Toast.LENGTH_SHORT).show();
            return;
        }
        // The application context is used for the result toast because the answer can come after
        // this dialog is gone.
        android.content.Context context = requireContext().getApplicationContext();
        juBaoController.submit(reasons.get(checked), requireArguments().getString("authorId"), UserInfo.getUserInfo(context).getUserid(),
                ok -> Toast.makeText(context, ok ? "举报成功" : "举报失败", Toast.LENGTH_SHORT).show());
    }
}
