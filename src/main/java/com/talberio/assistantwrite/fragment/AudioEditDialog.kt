/*
 * A dialog for editing an audio item's title, tags and description, prefilled from the given
 * Audio. Confirming checks the fields, then submit runs the repository update in a main-thread
 * coroutine behind a loading spinner. On an OK status the Audio is changed in place and passed to
 * the listener set by setOnSuccessListener, then the dialog closes. The pending Deferred is kept
 * in a field so that dismiss can cancel it.
 */
package com.talberio.assistantwrite.fragment

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import cc.cloudist.acplibrary.ACProgressFlower

import com.talberio.assistantwrite.App
import com.talberio.assistantwrite.R
import com.talberio.assistantwrite.bean.Audio
import com.talberio.repository.model.ResponseMessage

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AudioEditDialog(context: Context, val audio: Audio) :Dialog(context) {
    /**
     * Starts as a no-op, so a successful save works even if setOnSuccessListener is never called.
     */
    private var listener:(Audio)->Unit = {}
    /**
     * Written by submit and read by dismiss; it stays null until the first submit.
     */
    var deferred: Deferred<ResponseMessage<Void>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.material_edit_pop)
        findViewById<TextView>(R.id.cancel).setOnClickListener {
            this@AudioEditDialog.dismiss()
        }
        findViewById<EditText>(R.id.title).setText(audio.title)
        findViewById<EditText>(R.id.keyword).setText(audio.tags)
        findViewById<EditText>(R.id.summary).setText(audio.description)

        findViewById<TextView>(R.id.makeSure).setOnClickListener {
            val title = findViewById<EditText>(R.id.title).text.toString()
            val keyword = findViewById<EditText>(R.id.keyword).text.toString()
            val summary = findViewById<EditText>(R.id.summary).text.toString()
            when {
                // A title made only of spaces passes this check, while the keyword check below
                // uses isBlank and rejects it.
                title.isEmpty() ->{
                    Toast.makeText(context,"\u6807\u9898\u4e0d\u80fd\u4e3a\u7a7a",Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                keyword.isBlank() -> {
                    Toast.makeText(context,"\u5173\u952e\u8bcd\u4e0d\u80fd\u4e3a\u7a7a",Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
            }
            submit(title,keyword,summary)
        }
    }

    /**
     * Neither an outside tap nor the back key can close the spinner, so only submit dismisses it.
     */
    internal fun getLoadingDialog(): Dialog = ACProgressFlower.Builder(context).direction(100)
        .bgColor(Color.parseColor("#ff555555"))
        .bgAlpha(0.9f)
        .sizeRatio(0.2f)
        .themeColor(Color.WHITE)
        .fadeColor(Color.DKGRAY).build().apply {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }

    private fun submit(title: String, tags:String, desc:String) {
        GlobalScope.launch(Dispatchers.Main) {
            val loadingDialog = getLoadingDialog().apply {
                show()
            }
            deferred = App.getInstance()
                    .getRepository().updateAudio(title,tags, desc, audio.material_id)
            val result = deferred?.await()
            loadingDialog.dismiss()
            // Skips the result handling when the request was cancelled.
            if (deferred?.isCancelled == true){
                return@launch
            }
            // Any other status, or a null result, shows nothing and leaves the dialog open.
            when(result?.status){
                ResponseMessage.OK -> {
                    // The Audio fields change only after the update reports OK, so the listener
                    // gets the saved values.
                    audio.title = title
                    audio.tags = tags
                    audio.description = desc
                    listener(audio)
                    Toast.makeText(context,"保存成功",Toast.LENGTH_SHORT).show()
                    this@AudioEditDialog.dismiss()
                }
                ResponseMessage.ERROR -> {
                    Toast.makeText(context,"修改失败",Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    fun setOnSuccessListener(e:(Audio)->Unit){
        listener = e
    }

    override fun dismiss() {
        // Both the cancel button and a successful save close through here, and any update still
        // running is cancelled.
        deferred?.cancel()
        super.dismiss()
    }
}
