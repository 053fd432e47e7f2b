/*
 * Collects a mobile number and a verification code, enables the next-step button only while both
 * are filled and the number is exactly 11 characters long, and hands both to the host through
 * onSwitch. Requesting a code checks the number, calls AppRepository.verifyCode through load/then,
 * and on a valid response runs a 60-second countdown on the request link. The host must implement
 * OnFragmentInteractionListener, which onAttach enforces. The countdown subscription is disposed
 * in onDestroyView.
 */
package com.talberio.user.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.talberio.common.Utils
import com.talberio.common.load
import com.talberio.common.then
import com.talberio.config.AppConfigManager
import com.talberio.repository.AppRepository
import com.talberio.user.R
import com.google.android.material.button.MaterialButton
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * A simple [Fragment] subclass.
 * Activities that contain this fragment must implement the
 * [OnFragmentInteractionListener] interface
 * to handle interaction events.
 */
class ResetPasswordFragment : Fragment() {

  /**
   * Set in onAttach and cleared in onDetach, so the ?. calls below do nothing while the fragment
   * is detached.
   */
  private var listener: OnFragmentInteractionListener? = null
  /**
   * Countdown stream built after a successful code request and replaced on each new request.
   */
  var flowable: Flowable<Long>? = null
  /**
   * Subscription to flowable, disposed in onDestroyView so its callbacks stop touching the
   * destroyed view.
   */
  private var countdownDisposable: Disposable? = null

  /**
   * Throws a RuntimeException at attach time if the host does not implement the interface, rather
   * than failing later on a click.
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

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // Inflate the layout for this fragment
    return inflater.inflate(R.layout.fragment_reset_password, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val config = AppConfigManager.instance.get()
    // The parsed theme colour feeds both the button tint and the link text colour, so their
    // enabled and disabled states stay visually consistent.
    val colorStateList = Utils.getEnabledColorStateList(Color.parseColor(config.theme.color))
    view.findViewById<MaterialButton>(R.id.nextStepButton).backgroundTintList = colorStateList
    view.findViewById<TextView>(R.id.requestVerfication).setTextColor(colorStateList)
    // LengthFilter(11) drops any 12th character, so the length == 11 checks in the watchers mean
    // the field is full.
    val filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11))
    view.findViewById<EditText>(R.id.inputMobile).filters = filters
    view.findViewById<MaterialButton>(R.id.nextStepButton).setOnClickListener { nextStep() }
    view.findViewById<TextView>(R.id.requestVerfication).setOnClickListener {
      requestVerifyCode()
    }
    // The button starts disabled, and only the two watchers below can enable it.
    view.findViewById<MaterialButton>(R.id.nextStepButton).isEnabled = false
    view.findViewById<EditText>(R.id.inputVerify).addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

      // For example, code "1234" with a 10-digit mobile keeps the button disabled, and typing the
      // 11th digit in the mobile field enables it through the other watcher.
      override fun afterTextChanged(s: Editable?) {
        val mobile = view.findViewById<EditText>(R.id.inputMobile).text
        view.findViewById<MaterialButton>(R.id.nextStepButton).isEnabled =
            !s.isNullOrEmpty() && (!mobile.isNullOrEmpty() && mobile.length == 11)
      }
    })
    view.findViewById<EditText>(R.id.inputMobile).addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

      override fun afterTextChanged(s: Editable?) {
        if (s != null) {
          val verifyCode = view.findViewById<EditText>(R.id.inputVerify).text
          view.findViewById<MaterialButton>(R.id.nextStepButton).isEnabled =
              !verifyCode.isNullOrEmpty() && s.length == 11
          // Whether the request link is enabled depends only on the mobile length, not on the code
          // field.
          view.findViewById<TextView>(R.id.requestVerfication).isEnabled =
              s.length == 11
        }
      }
    })
  }

  /**
   * Checks run in order (empty mobile, empty code, then Utils.isMobileNumberValid). The first
   * failure shows its message on the mobile field, focuses it and returns.
   */
  private fun nextStep() {
    val mobileNumber = getView()!!.findViewById<EditText>(R.id.inputMobile).text.toString()
    val verifyCode = getView()!!.findViewById<EditText>(R.id.inputVerify).text.toString()
    if (mobileNumber.isEmpty()) {
      getView()!!.findViewById<EditText>(R.id.inputMobile).error =
          getString(R.string.error_mobile_number_required)
      getView()!!.findViewById<EditText>(R.id.inputMobile).requestFocus()
      return
    }
    if (verifyCode.isEmpty()) {
      getView()!!.findViewById<EditText>(R.id.inputMobile).error =
          getString(R.string.error_verfication_code_required)
      getView()!!.findViewById<EditText>(R.id.inputMobile).requestFocus()
      return
    }
    if (!Utils.isMobileNumberValid(mobileNumber)) {
      getView()!!.findViewById<EditText>(R.id.inputMobile).error =
          getString(R.string.error_mobile_number)
      getView()!!.findViewById<EditText>(R.id.inputMobile).requestFocus()
      return
    }
    // The host receives 0 and a Bundle holding the keys "mobile" and "verify_code", and must read
    // those exact keys.
    listener?.onSwitch(0, Bundle().apply {
      putString("mobile", mobileNumber)
      putString("verify_code", verifyCode)
    })
  }

  private fun requestVerifyCode() {
    // The link is disabled before validation and the network call, so repeated taps cannot start a
    // second request.
    getView()!!.findViewById<TextView>(R.id.requestVerfication).isEnabled = false
    val mobileNumber = getView()!!.findViewById<EditText>(R.id.inputMobile).text.toString()
    if (mobileNumber.isEmpty()) {
      getView()!!.findViewById<EditText>(R.id.inputMobile).error =
          getString(R.string.error_mobile_number_required)
      getView()!!.findViewById<EditText>(R.id.inputMobile).requestFocus()
      return
    }
    if (!Utils.isMobileNumberValid(mobileNumber)) {
      getView()!!.findViewById<EditText>(R.id.inputMobile).error =
          getString(R.string.error_mobile_number)
      getView()!!.findViewById<EditText>(R.id.inputMobile).requestFocus()
      return
    }
    // load wraps the repository call and then receives its result, which is force-unwrapped and
    // checked with isValid().
    load {
      AppRepository.verifyCode(context!!, mobileNumber, "2")
    } then { value ->
      if (value!!.isValid()) {
        // intervalRange(1, 60, 0, 1s) emits 1 to 60 once a second starting immediately, and the
        // map turns these into 59 down to 0. The first label therefore shows 59 and the last shows
        // 0.
        Toast.makeText(context, value.message, Toast.LENGTH_SHORT).show()
        // Count down the seconds until a new code may be requested
        flowable = Flowable.intervalRange(1, 60, 0, 1, TimeUnit.SECONDS)
          .map { elapsed -> 60 - elapsed }
          .observeOn(AndroidSchedulers.mainThread())
          .doOnSubscribe {
            getView()!!.findViewById<TextView>(R.id.requestVerfication).isEnabled = false
          }
          .doOnNext { remain ->
            getView()!!.findViewById<TextView>(R.id.requestVerfication).text =
                getString(R.string.message_countdown_template, remain.toInt())
          }
          .doOnComplete {
            // Runs after the 0 tick to re-enable the link and restore its original label.
            getView()!!.findViewById<TextView>(R.id.requestVerfication).run {
              isEnabled = true
              text = getString(R.string.button_click_to_get_verify_code)
            }
          }
        // The countdown only starts once subscribed here; the returned Disposable is kept so the
        // stream can be cancelled when the view is destroyed.
        countdownDisposable = flowable?.subscribe()
      } else {
        // On a failed response, the link is re-enabled so the user can retry, and the response
        // message is shown.
        getView()!!.findViewById<TextView>(R.id.requestVerfication).isEnabled = true
        Toast.makeText(context, value.message, Toast.LENGTH_SHORT).show()
      }
    }
  }

  override fun onDestroyView() {
    flowable?.unsubscribeOn(AndroidSchedulers.mainThread())
    // Disposing stops the timer before the view is gone, so doOnNext and doOnComplete cannot reach
    // getView()!! on a destroyed view.
    countdownDisposable?.dispose()
    countdownDisposable = null
    super.onDestroyView()
  }

  override fun onDestroy() {
    flowable?.unsubscribeOn(AndroidSchedulers.mainThread())
    super.onDestroy()
  }
}
