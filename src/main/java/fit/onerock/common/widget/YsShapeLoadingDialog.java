package fit.onerock.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/** Loading dialog the base screens show while a request runs. */
public class YsShapeLoadingDialog extends Dialog {
    public YsShapeLoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
    }

    public boolean isShow() {
        return isShowing();
    }
}
