// Stand-in for the speech-recognition (ASR) assistant screen: no recogniser is built in, so it says so and closes.
package com.fenralia.app.asr;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/** Opened from the bottom bar's voice item (its icon url in Intent.ACTION_ATTACH_DATA). */
public class VoiceHelper extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "没有开启语音功能", Toast.LENGTH_SHORT).show();
        finish();
    }
}
