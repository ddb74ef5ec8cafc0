/*
 * Hosts a KYC step screen that inflates fragment_digilocker, checks that its required views exist
 * and wires the continue button. onCreateView builds the binding, which onViewCreated and onResume
 * dereference with !!, so both rely on it having run, and onDestroyView clears it. When the host
 * is a LoanStepsActivity, onViewCreated also sets its progress, title and back button, and it
 * keeps the captcha_base64 argument when one is given.
 */
package com.alvatia.public_classes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.valvalor.R
import com.valvalor.ui.LoanStepsActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DigiLockerFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; only the continue button is stored in it.
     */
    var binding: DigiLockerBinding? = null

    /**
     * Stays null when the fragment has no captcha_base64 argument.
     */
    var captchaBase64: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment and check that every bound view is present
        val view = inflater.inflate(R.layout.fragment_digilocker, container, false)
        // missingId is moved ahead before each lookup, so a null lookup leaves it naming that
        // view; a missing cardHeader, for instance, reports R.id.cardHeader.
        var missingId = R.id.btnContinue
        val button = ViewLookup.findChildViewById(view, R.id.btnContinue) as Button?
        if (button != null) {
            missingId = R.id.cardCkycDetails
            if ((ViewLookup.findChildViewById(view, R.id.cardCkycDetails) as CardView?) != null) {
                missingId = R.id.cardHeader
                if ((ViewLookup.findChildViewById(view, R.id.cardHeader) as CardView?) != null) {
                    missingId = R.id.tvCompleteKYC
                    if ((ViewLookup.findChildViewById(view, R.id.tvCompleteKYC) as TextView?) != null) {
                        missingId = R.id.tvVerifyYourAadhaarDetails
                        if ((ViewLookup.findChildViewById(view, R.id.tvVerifyYourAadhaarDetails) as TextView?) != null) {
                            // The cast assumes the layout's root is a ConstraintLayout; the cards
                            // and texts are only checked for presence, not kept.
                            val layout = view as ConstraintLayout
                            val newBinding = DigiLockerBinding()
                            newBinding.btnContinue = button
                            binding = newBinding
                            return layout
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed, and the message gives that view's full resource name.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as? LoanStepsActivity)?.updateProgressBars(2)
        (activity as? LoanStepsActivity)?.setTitleText(resources.getString(R.string.enter_aadhaar_number))
        (activity as? LoanStepsActivity)?.setBackVisibility("",false)
        val data = arguments?.getString("captcha_base64")
        try {
            if(data != null)
            {
                captchaBase64 = data
            }
        } catch (e: Exception) {
        }

        (binding!!.btnContinue as Button).setOnClickListener(IndexedClickListener(7, this))

    }

    /**
     * Re-enables continue on every resume.
     */
    override fun onResume() {
        super.onResume()
        (binding!!.btnContinue as Button).isEnabled = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
