/*
 * Singleton bottom-sheet list picker. init builds a new dialog around a RecyclerView of strings
 * with one row highlighted, and show displays it. Tapping a row stores it as the selection, calls
 * the listener with its position and closes the sheet. init must run before show, because show
 * reads the lateinit dialog without a check while dismiss checks first. One adapter instance is
 * shared across all init calls, so its selection carries over until the next init overwrites it.
 */
package com.fenralia.app.appfactory.fragment.home

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fenralia.app.appfactory.R
import org.jetbrains.anko.textColor

/**
 * //你只管调用就行，不用管这些类
 *
 */
object TimedOffDialog {
    /**
     * Replaced on each init; calling show before the first init throws because the property is
     * still unset.
     */
    private lateinit var dialog: BottomSheetDialog // 弹框
    /**
     * Created once with the object and reattached to each new RecyclerView, so its data and
     * selectPosition carry over between dialogs.
     */
    private val contentAdapter = ContentAdapter() // dialog 列表适配器

    /**
     * 初始化
     *
     */
    fun init(
        context: Context,
        title: String, // 标题
        list: List<String>, // 列表内容
        index: Int, // 默认第几个是选中的
        dialogClickListener: DialogClickListener // 接口
    ) {
        val rootView = View.inflate(context, R.layout.bottom_dialog_layout, null)

        rootView.findViewById<TextView>(R.id.title).text = title

        // Reading dialog here is fine even though it is assigned further down: the click can only
        // happen after init has finished.
        rootView.findViewById<ImageView>(R.id.close).setOnClickListener {
            dialog.dismiss()
        }

        val content = rootView.findViewById<RecyclerView>(R.id.content)
        content.layoutManager = LinearLayoutManager(context)
        content.adapter = contentAdapter
        // Set before setNewData so the first bind already paints the row at index red.
        contentAdapter.selectPosition = index
        contentAdapter.setNewData(list)
        contentAdapter.setOnItemClickListener { _, _, position -> // 列表点击：更新选中项并回调，然后关闭弹框
            contentAdapter.selectPosition = position
            // The listener runs before the refresh and dismiss, so it sees the sheet still open
            // and the new selection already stored.
            dialogClickListener.click(position)
            contentAdapter.notifyDataSetChanged()
            dialog.dismiss()
        }
        // A new dialog on every init; the old one is no longer referenced here and is not
        // dismissed.
        dialog = BottomSheetDialog(context, R.style.MBottomSheetDialog)
        val bottomSheet = dialog.delegate.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
        bottomSheet?.setBackgroundResource(R.drawable.shape_bottom_dialog_bg)
        dialog.setContentView(rootView)

        //点击外部可dismiss
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
    }

    fun show() {
        dialog.show()
    }

    fun dismiss() {
        // Safe to call before any init; it does nothing then.
        if (::dialog.isInitialized)
            dialog.dismiss()
    }

    interface DialogClickListener {
        fun click(position: Int)
    }

    class ContentAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.bottom_dialog_item) {
        /**
         * Adapter position of the highlighted row; it defaults to 0, so the first row is red
         * unless init passes another index.
         */
        var selectPosition = 0
        override fun convert(helper: BaseViewHolder, bean: String?) {
            val textView = helper.getView<TextView>(R.id.text)
            if (null != bean) {
                textView.text = bean
                // The selected row is yl_red and every other row is black. A null item skips this,
                // so a recycled row keeps its old text and color.
                textView.textColor =
                    if (selectPosition == helper.adapterPosition) ContextCompat.getColor(
                        mContext,
                        R.color.yl_red
                    )
                    else Color.BLACK
            }
        }
    }
}
