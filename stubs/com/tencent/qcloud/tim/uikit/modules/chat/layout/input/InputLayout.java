// Stands in for the Tencent IM UI kit (TUIKit): the chat's input bar.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreFragment;

public class InputLayout extends LinearLayout {
    /** Read and set by callers through reflection. */
    private InputMoreFragment mInputMoreFragment;

    public InputLayout(Context context) {
        super(context);
    }

    public void disableSendFileAction(boolean disable) {
    }

    public void disableMoreInput(boolean disable) {
    }
}
