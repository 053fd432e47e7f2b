/*
 * One numeric EditText, limited to six characters and spaced out and centred, takes the whole
 * code. A text watcher compares each new length with the length before the edit. It then tells the
 * listener whether text was removed, the code is complete, or a digit was added.
 */
package com.fenralia.app.appfactory.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/** Six boxes, one digit each, for a texted verification code. */
public class VerificationCodeInputView extends LinearLayout {

    public interface InputCompleteListener {
        /** A digit was entered, the code is not complete yet. */
        void inputComplete();

        void deleteContent();

        /** All six digits are in. */
        void inputCompleteAll();
    }

    private static final int LENGTH = 6;
    private final EditText input;
    private InputCompleteListener listener;

    public VerificationCodeInputView(Context context) {
        this(context, null);
    }

    public VerificationCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter drops input beyond six characters, so the text never exceeds LENGTH.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        input.setGravity(Gravity.CENTER);
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        // A letter spacing of 1 em spreads the digits apart, and setEms makes the field eight ems
        // wide.
        input.setLetterSpacing(1f);
        input.setEms(LENGTH + 2);
        input.setHint("验证码");
        input.addTextChangedListener(new TextWatcher() {
            int before;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The length before the edit, read in afterTextChanged to tell deletions from
                // additions.
                before = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int b, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener == null) return;
                // A shorter text means a deletion. Otherwise six characters means the code is
                // complete, and any other length is a partial entry. Pasting all six digits at
                // once reports inputCompleteAll directly.
                if (s.length() < before) listener.deleteContent();
                else if (s.length() == LENGTH) listener.inputCompleteAll();
                else listener.inputComplete();
            }
        });
        addView(input, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * The result may hold fewer than six digits if this is called before the code is complete.
     */
    public String getTextContent() {
        return input.getText().toString();
    }
}
