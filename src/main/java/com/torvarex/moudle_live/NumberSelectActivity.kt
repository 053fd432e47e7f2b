/*
 * Shows a searchable list of selectable numbers fetched from a live search API and returns the
 * tapped entry to the caller. onCreate wires the loading and error view, starts a load with an
 * empty keyword and shows the current choice passed in the "HaoTV" extra. It then hooks up the
 * back, cancel, text-change and search-key handlers and the list adapter. One local keyword,
 * captured by the retry, cancel and search handlers, holds the last requested term. getListData
 * fetches on the io scheduler and returns to the main thread, where it parses the JSON into
 * NumberMeta and fills the adapter. Picking an item ends the activity with RESULT_OK.
 */
package com.torvarex.moudle_live

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torvarex.moudle_live.adapter.NumberSelectAdapter
import com.google.gson.Gson
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.reslib.util.DataInvokeUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

class NumberSelectActivity : BaseBackActivity4NoDetail() {
    var numberSelectAdapter: NumberSelectAdapter? = null
    override fun getLayoutResID(): Int {
        return R.layout.activity_select_number
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shared by the handlers below, so a retry after an error reloads the last searched term
        // and not always the full list.
        var keyword = "";
        loadingView = findViewById(R.id.loadingLayout)
        initStateView()
        loadingImage.setOnClickListener {
            // Ignores taps while a request is already loading, so a retry can't start a second
            // overlapping load.
            if (currentState != "loading") {
                showStateView("loading", false)
                getListData(keyword)
            }
        }

        getListData(keyword)


        //显示当前选中的号
        val cNumber = intent.getStringExtra("HaoTV")
        // The placeholder prompt means nothing is chosen yet. Any other value is shown after the
        // label, and a missing extra would appear as "null" through the string template.
        if (cNumber == "请选择榆林号") {
            findViewById<TextView>(R.id.tv_selected).text = "当前选择：无"
        } else {
            findViewById<TextView>(R.id.tv_selected).text = "当前选择：$cNumber"
        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        //点击取消按钮，返回默认列表
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            // Restores the idle layout and reloads with an empty keyword.
            findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_back).visibility = View.VISIBLE
            findViewById<EditText>(R.id.searchText).setText("")
            findViewById<EditText>(R.id.searchText).hint = "请输入榆林号名称"
            findViewById<TextView>(R.id.tv_selected).visibility = View.VISIBLE
            keyword = ""
            getListData(keyword)
        }

        findViewById<EditText>(R.id.searchText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable) {
                val searchText = findViewById<EditText>(R.id.searchText).text
                // Only swaps the back and cancel buttons. Typing alone never starts a search.
                if (searchText.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_back).visibility = View.VISIBLE

                } else {
                    findViewById<ImageView>(R.id.iv_back).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_cancel).visibility = View.VISIBLE

                }
            }
        })

        findViewById<EditText>(R.id.searchText).setOnEditorActionListener { textView, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                val text = findViewById<EditText>(R.id.searchText).text
                // Empty text falls through to return false, leaving the action to the editor,
                // while non-empty text consumes it.
                if (!TextUtils.isEmpty(text)) {
                    val content = text.toString()

                    //搜索状态就把当前选择隐藏
                    findViewById<TextView>(R.id.tv_selected).visibility = View.GONE
                    keyword = content
                    //联网搜索
                    getListData(keyword)
                    return@setOnEditorActionListener true
                }
            }
            false
        }


        findViewById<RecyclerView>(R.id.rv_list).layoutManager =
            ViewUtils.generateRecyclerLinearLayoutManager(this, true)
        numberSelectAdapter = NumberSelectAdapter(this)
        findViewById<RecyclerView>(R.id.rv_list).adapter = numberSelectAdapter
        // The tapped NumberData goes back under the "data" key, and the activity closes.
        numberSelectAdapter?.setOnitemClickListener(object :
            NumberSelectAdapter.ItemClickListener {
            override fun itemClick(data: NumberData) {
                val intent = Intent()
                intent.putExtra("data", data)
                setResult(Activity.RESULT_OK, intent)
                finish()

            }
        })

    }

    private fun getListData(keyword: String) {
        // Every load enters the loading state first, which also blocks retry taps until the
        // request ends.
        showStateView("loading", false)
        DataInvokeUtil.getLanmeLorApi().getLiveSearchNumber(keyword, 1, 1000)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<JSONObject> {
                override fun onComplete() {}
                override fun onError(e: Throwable) {
                    // Any request failure shows the network-error view, and tapping loadingImage
                    // there retries with the current keyword.
                    showStateView("network", false)
                }

                override fun onNext(t: JSONObject) {
                    // Hides the loading view before the destroyed check, so it runs even when the
                    // response is then ignored.
                    closeStateView()
                    // Drops the response if the activity went away while the request was running.
                    if (!isDestroyed && !this@NumberSelectActivity.isFinish) {
                        try {
                            val data = t.optJSONObject("data")
                            val success = t.optBoolean("state")
                            // A false "state" leaves the list exactly as it was, with no error or
                            // empty view shown.
                            if (success) {
                                val gson = Gson()
                                val numberMeta: NumberMeta =
                                    gson.fromJson(data.toString(), NumberMeta::class.java)
                                val meta = numberMeta.meta
                                // A null meta skips both setData and the no-content view. An empty
                                // list shows no-content, but the adapter keeps its previous rows.
                                if (meta !=null) {
                                    if (meta.size > 0) {
                                        // The adapter receives the keyword together with the rows
                                        // it matched.
                                        numberSelectAdapter?.setKeyWord(keyword)
                                        numberSelectAdapter?.setData(meta)
                                    }else{
                                        showStateView("noContent", false)
                                    }
                                }

                                // Refreshes whenever state is true, even if meta was null or
                                // empty.
                                numberSelectAdapter?.notifyDataSetChanged()
                            }
                        } catch (e: Exception) {
                            // Parse failures are only printed, and the list and state view stay as
                            // they were.
                            e.printStackTrace()
                        }
                    }
                }

                override fun onSubscribe(d: Disposable) {}
            })
    }

    override fun getStatusBarColor(): Int {
        return Color.WHITE
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyDown(keyCode, event)
    }
}
