/*
 * Inflates a fixed layout while reporting each lifecycle step to a tracing session. onCreate reads
 * two optional string arguments that newInstance writes. onCreateView, onStart and onResume send a
 * begin notice before the matching super call and an end notice after it, and onPause reports
 * before its super call, each naming the fragment by its class name.
 */
package com.lanmelor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.fenralia.app.newsmodule.R
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

/**
 * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class UserJsbFragment : Fragment() {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    private var param1: String? = null
    private var param2: String? = null

    private var pageIndex = 1
    private var pageSize = 20

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate, and the end notice follows the argument reading,
        // so both fall inside the reported span.
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        // Without arguments both params stay null; a missing key also gives null.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(
            javaClass.name,
            "com.lanmelor.fragment.UserJsbFragment",
            container
        )
        // Inflate the layout for this fragment
        val inflate =
            inflater.inflate(R.layout.fragment_user_jsb, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(
            javaClass.name,
            "com.lanmelor.fragment.UserJsbFragment"
        )
        // The view was inflated with attachToRoot false, so it is returned unattached and the
        // framework adds it to the container.
        return inflate
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            UserJsbFragment().apply {
                // Both values go into a fresh Bundle under the shared keys, so onCreate finds them
                // again when the fragment is recreated.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }

    override fun onPause() {
        // The pause is reported before super.onPause, through the session instance rather than the
        // static helpers used in the other callbacks.
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, this)
        super.onPause()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(
            javaClass.name,
            "com.lanmelor.fragment.UserJsbFragment"
        )
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(
            javaClass.name,
            "com.lanmelor.fragment.UserJsbFragment"
        )
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(
            javaClass.name, "com.lanmelor.fragment.UserJsbFragment", this
        )
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(
            javaClass.name,
            "com.lanmelor.fragment.UserJsbFragment"
        )
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // The new visibility is reported before the base class records it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
    }
}
