/*
 * Shows the stored user's profile header and links to the statistics, settings and user detail
 * screens. onCreate builds a UserViewModel from the user's access token and the cache directory
 * and subscribes to its user info. onResume calls fetch, and each successful result is written
 * into the inflated layout by bindToView. Click handlers are wired in onViewCreated, once the
 * layout exists. Most lifecycle overrides are bracketed by NBS instrumentation calls that mark the
 * start and end of that step.
 */
package com.talberio.user.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.talberio.common.tools.UserManager
import com.talberio.common.vo.Status
import com.talberio.user.R
import com.talberio.user.SettingsActivity
import com.talberio.user.StatisticsActivity
import com.talberio.user.UserDetailActivity
import com.talberio.user.tools.UserViewModel
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

class MineFragment : Fragment() {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * Assigned in onCreate; onResume relies on that having run first, which the fragment lifecycle
     * ensures.
     */
    private lateinit var viewModel: UserViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        val user = UserManager(this.requireContext()).user
        val dir = requireContext().cacheDir.absolutePath
        val factory = UserViewModel.Factory(user.accessToken, dir)
        // ViewModelProviders scopes the model to this fragment, so the factory only builds one
        // when none is retained; after a rotation, the existing model and its token are reused.
        viewModel = ViewModelProviders.of(this, factory).get(UserViewModel::class.java)

        // With the fragment as owner, updates stop once it is destroyed. Only SUCCESS is handled,
        // so any other status leaves the current view unchanged.
        viewModel.getUserInfo().observe(this, Observer { resource ->
            when (resource.status) {
                Status.SUCCESS -> {
                    // A successful resource is expected to carry data; a null payload throws here.
                    val userInfo = resource.data!!
                    bindToView(
                        userInfo.meta.userNickName,
                        userInfo.meta.description,
                        userInfo.meta.userImage,
                        userInfo.bg_img
                    )
                }
            }
        })
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(
            javaClass.name,
            "com.talberio.user.fragment.MineFragment",
            container
        )
        val view = inflater.inflate(R.layout.fragment_mine, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(
            javaClass.name,
            "com.talberio.user.fragment.MineFragment"
        )
        return view
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(
            javaClass.name,
            "com.talberio.user.fragment.MineFragment"
        )
        super.onResume()
        // Fetching on every resume refreshes the profile each time the user comes back to this
        // screen, with results arriving through the observer set in onCreate.
        viewModel.fetch()
        NBSFragmentSession.fragmentSessionResumeEnd(
            javaClass.name,
            "com.talberio.user.fragment.MineFragment"
        )
    }


    /**
     * Reads view, so it must run only while the fragment's view exists; otherwise the first
     * findViewById call throws.
     */
    private fun bindToView(
        name: String,
        description: String,
        avatar: String,
        backgroundImageUrl: String
    ) {
        view!!.findViewById<TextView>(R.id.nameView).text = name
        view!!.findViewById<TextView>(R.id.descView).text = description

        // The avatar is cropped to a circle, and the default avatar drawable is shown both while
        // loading and when the URL fails.
        val options = RequestOptions.bitmapTransform(
            CircleCrop()
        )
        options.placeholder(R.drawable.ic_avatar_default)
        options.error(R.drawable.ic_avatar_default)
        Glide.with(this)
            .load(avatar)
            .apply(options)
            .into(view!!.findViewById<ImageView>(R.id.avatarView))


        // The header background is center-cropped to fill its view and falls back to b_mine_header
        // while loading or on failure.
        val backgroundImageOptions = RequestOptions.centerCropTransform()
        backgroundImageOptions.placeholder(R.drawable.b_mine_header)
        backgroundImageOptions.error(R.drawable.b_mine_header)
        Glide.with(this)
            .load(backgroundImageUrl)
            .apply(backgroundImageOptions)
            .into(view!!.findViewById<ImageView>(R.id.headerImageView))

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each tap starts one activity: this one opens the statistics screen, and the ones below
        // open settings and the user detail screen.
        this.view!!.findViewById<TextView>(R.id.dataStatisticsView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                NBSActionInstrumentation.onClickEventEnter(v, this)
                startActivity(
                    Intent(
                        requireContext(),
                        StatisticsActivity::class.java
                    )
                )
                NBSActionInstrumentation.onClickEventExit()
            }
        })

        this.view!!.findViewById<TextView>(R.id.settingsView)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    NBSActionInstrumentation.onClickEventEnter(v, this)
                    startActivity(
                        Intent(requireContext(), SettingsActivity::class.java)
                    )
                    NBSActionInstrumentation.onClickEventExit()
                }
            })

        this.view!!.findViewById<LinearLayout>(R.id.infoLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                NBSActionInstrumentation.onClickEventEnter(v, this)
                startActivity(Intent(requireContext(), UserDetailActivity::class.java))
                NBSActionInstrumentation.onClickEventExit()
            }
        })

    }

    override fun onStart() {

        // Registers the session start with NBS before super.onStart, then closes the step after
        // it.
        NBSFragmentSession.getInstance().fragmentSessionStarted(
            javaClass.name,
            "com.talberio.user.fragment.MineFragment",
            this
        )
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(
            javaClass.name,
            "com.talberio.user.fragment.MineFragment"
        )
    }

    /**
     * Forwards visibility changes to NBS before the framework records them.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, this)
        super.onPause()
    }
}
