// Stands in for the Tencent IM UI kit (TUIKit): the panel of more input actions.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore;

import androidx.fragment.app.Fragment;

public class InputMoreFragment extends Fragment {
}
