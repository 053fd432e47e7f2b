/*
 * Collects a new password twice and keeps the next-step button enabled only while both entries
 * match and have at least six characters. A click sends the password, along with the mobile number
 * and verify code from the fragment arguments, to UserRepository.restPassword. On success it shows
 * a toast and finishes the hosting activity; otherwise it shows the result's error. The button's
 * tint comes from the theme color in the app config and is set once when the view is created.
 */
package com.talberio.user.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.talberio.common.Utils
import com.talberio.common.load
import com.talberio.common.then
import com.talberio.config.AppConfigManager
import com.talberio.repository.UserRepository
import com.talberio.repository.model.AppConfig
import com.talberio.user.R
import com.talberio.user.showError
import com.google.android.material.button.MaterialButton

class NewPasswordFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_new_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val config: AppConfig = AppConfigManager.getInstance().get()
        // Color.parseColor throws IllegalArgumentException if the configured theme color string
        // can't be parsed.
        val enabledColor = Utils.getEnabledColorStateList(Color.parseColor(config.theme.color))

        requireView().findViewById<MaterialButton>(R.id.nextStepButton).run {
            backgroundTintList = enabledColor
        }

        // The two watchers mirror each other, so the button state is recomputed whichever field
        // was edited last. Each one compares its own new text with the other field's current text.
        requireView()
            .findViewById<EditText>(R.id.inputConfirm)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    if (s != null) {
                        // For example, with password "abc123" and confirm "abc12" the button stays
                        // disabled; typing "3" into confirm makes the length 6 and the texts
                        // equal, so it becomes enabled.
                        requireView().findViewById<MaterialButton>(R.id.nextStepButton).isEnabled =
                            s.length >= 6 && requireView().findViewById<EditText>(R.id.inputPassword).text.toString() == s.toString()
                    }
                }
            })

        requireView()
            .findViewById<EditText>(R.id.inputPassword)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    if (s != null) {
                        requireView().findViewById<MaterialButton>(R.id.nextStepButton).isEnabled =
                            s.length >= 6 && requireView().findViewById<EditText>(R.id.inputConfirm).text.toString() == s.toString()
                    }
                }
            })

        requireView().findViewById<MaterialButton>(R.id.nextStepButton).run {
            setOnClickListener {
                setNewPassword()
            }
        }

    }


    private fun setNewPassword() {
        val password = requireView().findViewById<EditText>(R.id.inputPassword).text.toString()
        val confirm = requireView().findViewById<EditText>(R.id.inputConfirm).text.toString()

        // The checks run in this order, and the first one that fails marks its field, focuses it
        // and returns before any request is sent.
        if (password.isEmpty()) {
            requireView().findViewById<EditText>(R.id.inputPassword).error =
                getString(R.string.error_password_required)
            requireView().findViewById<EditText>(R.id.inputPassword).requestFocus()
            return
        }

        if (password != confirm) {
            requireView().findViewById<EditText>(R.id.inputConfirm).error =
                getString(R.string.error_password_not_match)
            requireView().findViewById<EditText>(R.id.inputConfirm).requestFocus()
            return
        }

        // The fragment must be created with arguments, or arguments!! throws. The "mobile" and
        // "verify_code" entries are passed on as read, which may be null if they are missing.
        load {
            UserRepository.restPassword(
                requireContext(),
                arguments!!.getString("mobile"),
                password,
                arguments!!.getString("verify_code")
            )
        }.then { result ->
            if (result.state) {
                Toast.makeText(requireActivity(), R.string.la_password_rested, Toast.LENGTH_SHORT).apply {
                    show()
                }

                // Finishing the activity leaves this screen entirely once the reset succeeds.
                requireActivity().finish()
            } else {
                result?.let {
                    // On failure, error!! throws if the result carries no error.
                    showError(it.error!!)
                }
            }
        }

    }

}
