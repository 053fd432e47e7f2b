/*
 * Builds a single-choice list of report reasons that fills in when controller.getReasons answers;
 * until then the list has no adapter. Submit sends the checked reason, the post's author id and
 * the current user's id, then toasts the result.
 */
package com.lanmelor.view;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.fenralia.app.user.model.UserInfo;
import com.lanmelor.controler.LanmeLorJuBaoController;
import com.lanmelor.model.listitem.LanmeLorListItem;

/** Reports the account of a post: pick one of the server's reasons, then submit. */
public class LanmeLorJuBaoDialog extends AlertDialog {
    public LanmeLorJuBaoDialog(Context context, LanmeLorListItem item) {
        super(context);
        LanmeLorJuBaoController controller = new LanmeLorJuBaoController();
        ListView list = new ListView(context);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        setTitle("举报");
        setView(list);
        setButton(BUTTON_NEGATIVE, "取消", (d, w) -> { });
        setButton(BUTTON_POSITIVE, "提交", (d, w) -> {
            int i = list.getCheckedItemPosition();
            // Toasts use the application context, so the later submit callback doesn't depend on
            // the dialog's context.
            Context app = context.getApplicationContext();
            // If nothing is checked or the reasons haven't loaded, only a hint is shown, and
            // AlertDialog still closes the dialog after this handler.
            if (i < 0 || list.getAdapter() == null) {
                Toast.makeText(app, "请选择举报原因", Toast.LENGTH_SHORT).show();
                return;
            }
            controller.submit((String) list.getItemAtPosition(i), item.getUserId(), UserInfo.getUserInfo(app).getUserid(),
                    ok -> Toast.makeText(app, ok ? "举报成功" : "举报失败", Toast.LENGTH_SHORT).show());
        });
        controller.getReasons(reasons -> list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, reasons)));
    }
}
