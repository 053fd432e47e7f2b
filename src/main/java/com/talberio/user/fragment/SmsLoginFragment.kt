/*
 * Shows the SMS login screen. Clicks on the password-login link and the login button go to the
 * host's onSwitch with the clicked view's id, and the forgot-password link opens
 * ResetPasswordActivity. The host must implement OnFragmentInteractionListener, which onAttach
 * enforces.
 */
package com.talberio.user.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.talberio.user.R
import com.talberio.user.ResetPasswordActivity
import com.google.android.material.button.MaterialButton

/**
 * A simple [Fragment] subclass.
 */
class SmsLoginFragment : Fragment() {

  private var listener: OnFragmentInteractionListener? = null

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_sms_login, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Passing it.id lets the host tell passwordLogin apart from loginButton with a single
    // callback.
    view.findViewById<TextView>(R.id.passwordLogin).setOnClickListener {
      listener?.onSwitch(it.id)
    }
    view.findViewById<TextView>(R.id.forgetPasswordButton).setOnClickListener {
      startActivity(Intent(context, ResetPasswordActivity::class.java))
    }
    view.findViewById<MaterialButton>(R.id.loginButton).setOnClickListener {
      listener?.onSwitch(it.id)
    }
  }

  /**
   * Throws if the host lacks the interface. Because onDetach clears the listener, clicks after
   * detaching are ignored.
   */
  override fun onAttach(context: Context) {
    super.onAttach(context)
    if (context is OnFragmentInteractionListener) {
      listener = context
    } else {
      throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
    }
  }

  override fun onDetach() {
    super.onDetach()
    listener = null
  }
}
