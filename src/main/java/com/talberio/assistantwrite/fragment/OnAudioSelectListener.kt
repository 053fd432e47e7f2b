package com.talberio.assistantwrite.fragment

import com.talberio.assistantwrite.bean.Audio

/** The audio picker: told the audio the user chose on a library page. */
interface OnAudioSelectListener {
    fun onSelected(audio: Audio)
}
