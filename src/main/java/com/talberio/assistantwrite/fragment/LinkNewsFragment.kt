/*
 * Lets the user enter a title and URL for a link-type manuscript, then either passes it to
 * NextSettingActivity or saves it as a draft. The manuscript comes in through the fragment
 * arguments and is held in a single field. toNext, exit and onActivityResult all update that
 * field. The Next button is enabled only while both text fields are non-empty. The URL must match
 * the same pattern before it is sent onward or saved.
 */
package com.talberio.assistantwrite.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import cc.cloudist.acplibrary.ACProgressConstant
import cc.cloudist.acplibrary.ACProgressFlower

import com.talberio.assistantwrite.R
import com.talberio.assistantwrite.ui.settings.NextSettingActivity
import com.talberio.common.load
import com.talberio.common.then
import com.talberio.common.Utils
import com.talberio.common.tools.UserManager
import com.talberio.config.AppConfigManager
import com.talberio.repository.ArticleRepository
import com.talberio.repository.model.manuscript.Manuscript
import com.google.android.material.bottomsheet.BottomSheetDialog

import java.util.regex.Pattern

import kotlinx.android.synthetic.main.fragment_link_news.*

import org.jetbrains.anko.backgroundColor

class LinkNewsFragment : Fragment() {

    /**
     * Shared by every handler here; rebuilt in onCreate and replaced by the copy returned from
     * NextSettingActivity under result 1003.
     */
    private lateinit var manuscript: Manuscript

    companion object {
        /**
         * Arguments are set only for a non-null manuscript, so a null input leaves onCreate to
         * start from a fresh Manuscript.
         */
        fun newInstance(manuscript: Manuscript?): LinkNewsFragment {
            val fragment = LinkNewsFragment()
            manuscript?.let {
                val bundle = Bundle()
                bundle.putParcelable("manuscript", it)
                fragment.arguments = bundle
            }
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The default is assigned first so the lateinit field is initialised even when no
        // arguments were supplied.
        this.manuscript = Manuscript()
        arguments?.let {
            this.manuscript = it.getParcelable("manuscript")
        }
        // Forced to 4 whether the manuscript was passed in or newly created.
        manuscript.type = 4
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_link_news, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The theme colour strings go through Color.parseColor, which throws on a value it cannot
        // parse.
        val appConfig = AppConfigManager.getInstance().get()
        val primaryColor = Color.parseColor(appConfig.theme.color)
        val primaryTextColor = Color.parseColor(appConfig.theme.topbarColor)
        requireActivity().window.statusBarColor = primaryColor

        topBarLayout.backgroundColor = primaryColor

        titleClose.imageTintList = Utils.getColorStateList(primaryTextColor)
        titleClose.setOnClickListener { exit() }
        nextStep.setTextColor(Utils.getEnabledColorStateList(primaryTextColor))
        nextStep.setOnClickListener { toNext() }
        nextStep.isEnabled = false

        // Both watchers run the same check, so the button is enabled only while both fields hold
        // text, whichever field changed.
        linkTitleView.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val address = linkAddressView.text.toString()
                val title = s.toString()
                nextStep.isEnabled = address.isNotEmpty() && title.isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        linkAddressView.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val address = s.toString()
                val title = linkTitleView.text.toString()
                nextStep.isEnabled = address.isNotEmpty() && title.isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        // These calls come after the watchers are registered, so prefilled values also update the
        // Next button; in the reverse order the button would stay disabled until the next edit.
        linkTitleView.setText(manuscript.title)
        linkAddressView.setText(manuscript.url)
    }

    /**
     * The title is checked again even though the button needs both fields; the URL is checked only
     * by the pattern.
     */
    private fun toNext() {
        val title = linkTitleView.text.toString()
        val url = linkAddressView.text.toString()
        if (title.isEmpty()) {
            Toast.makeText(requireActivity(), "标题不能为空！", Toast.LENGTH_SHORT).show()
            return
        }
        val urlPattern = "^([hH][tT]{2}[pP]:/*|[hH][tT]{2}[pP][sS]:/*|[fF][tT][pP]:/*)[A-Za-z0-9-~](?:(?:(?![A-Za-z0-9-~]).)?[A-Za-z0-9-~])*.[A-Za-z0-9-~\\/](?:[A-Za-z0-9-~\\/]++(?<=[A-Za-z0-9-~])(?:\\=\\&{0,1}|\\&)|[A-Za-z0-9-~\\/]*+\\?{0,1})(?:[A-Za-z0-9-~]++\\={0,1}\\&{0,1})*\$"
        if (!Pattern.compile(urlPattern).matcher(url).matches()) {
            Toast.makeText(requireActivity(), "缺少http或者https,请填写完整网址信息！", Toast.LENGTH_SHORT).show()
            return
        }
        // The manuscript is changed only after both checks pass, so a rejected attempt leaves it
        // untouched.
        manuscript.url = url
        manuscript.title = title

        val bundle = Bundle()
        bundle.putParcelable("manuscript", manuscript)
        val intent = Intent(requireContext(), NextSettingActivity::class.java)
        intent.putExtras(bundle)
        // The edited manuscript is sent as a Parcelable extra; onActivityResult acts on the result
        // code only and ignores this request code.
        startActivityForResult(intent, 110)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (resultCode) {
            // These two codes are passed up to the host activity unchanged, and the activity then
            // finishes.
            1002, 1001 -> {
                requireActivity().setResult(resultCode)
                requireActivity().finish()
            }
            1003 -> { // 下一步更新
                // The !! throws if the result arrives without data; this returned copy replaces
                // the one held here.
                manuscript = data!!.getParcelableExtra("manuscript")
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * With both fields empty it closes without asking; otherwise the typed text is stored
     * unvalidated so that a draft save can use it.
     */
    private fun exit() {
        val title = linkTitleView.text.toString()
        val url = linkAddressView.text.toString()
        if (title.isEmpty() && url.isEmpty()) {
            requireActivity().finish()
        } else {
            manuscript.title = title
            manuscript.url = url
            showExitDialog()
        }
    }

    private fun showExitDialog() {
        val dialog = BottomSheetDialog(requireContext())
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_exit_b, null)
        val abandon = view.findViewById<TextView>(R.id.action_abandon)
        val saveAsDraft  = view.findViewById<TextView>(R.id.action_save_manuscript)
        val candel = view.findViewById<TextView>(R.id.action_candel)
        // Abandon closes the host activity without saving; Cancel only hides the sheet and keeps
        // editing.
        abandon.setOnClickListener {
            dialog.dismiss()
            requireActivity().finish()
        }
        saveAsDraft.setOnClickListener {
            saveAsManuscript()
            dialog.dismiss()
        }
        candel.setOnClickListener { dialog.dismiss() }

        dialog.setContentView(view)
        dialog.show()
    }

    /**
     * Only the URL is checked here; the title and URL are saved as exit() copied them into
     * manuscript.
     */
    private fun saveAsManuscript() {
        val url = linkAddressView.text.toString()
        val urlPattern = "^([hH][tT]{2}[pP]:/*|[hH][tT]{2}[pP][sS]:/*|[fF][tT][pP]:/*)[A-Za-z0-9-~](?:(?:(?![A-Za-z0-9-~]).)?[A-Za-z0-9-~])*.[A-Za-z0-9-~\\/](?:[A-Za-z0-9-~\\/]++(?<=[A-Za-z0-9-~])(?:\\=\\&{0,1}|\\&)|[A-Za-z0-9-~\\/]*+\\?{0,1})(?:[A-Za-z0-9-~]++\\={0,1}\\&{0,1})*\$"
        if (!Pattern.compile(urlPattern).matcher(url).matches()) {
            Toast.makeText(requireActivity(), "缺少http或者https,请填写完整网址信息！", Toast.LENGTH_SHORT).show()
            return
        }
        val flower = ACProgressFlower.Builder(requireContext())
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .bgColor(Color.parseColor("#ffCCCCCC"))
                .bgAlpha(0.9f)
                .sizeRatio(0.2f)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build()
        // Tapping outside does not dismiss the progress indicator; it closes only in the then
        // block.
        flower?.setCanceledOnTouchOutside(false)
        flower.show()
        // The save runs with the current user's access token; the then block gets the result, and
        // its state chooses between closing with a success toast or staying with a failure toast.
        load {
            ArticleRepository.save(manuscript, UserManager(requireContext()).getUser().accessToken,false)
        }.then {
            flower.dismiss()
            if (it.state) {
                Toast.makeText(requireActivity(), getString(R.string.save_success), Toast.LENGTH_SHORT).show()
                requireActivity().finish()
            } else {
                Toast.makeText(requireActivity(), getString(R.string.save_fail), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
