package com.alvatia.public_classes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import androidx.fragment.app.viewModels
import com.valvalor.R
import com.valvalor.ui.LoanStepsActivity
import com.valvalor.viewmodel.SelfieViewModel

/**
 * The selfie step (step 3 of LoanStepsActivity): the consent check box and the button that starts
 * the face kit's liveness capture (ActionClickListener 3). FaceResultCallback receives the image;
 * SelfieUploadHandler scores it (user-kyc/face-match/score), sends the score with the selfie
 * (user-kyc/capture-selfie) and routes the state that comes back.
 */
class FaceVerificationFragment : HiltBaseFragment() {
    var binding: FaceVerificationBinding? = null
    var customerId: String? = null
    lateinit var loadingDialog: LoadingDialog
    var timeout = 3000L
    var selfieImageBase64: String? = null
    private val viewModel: SelfieViewModel by viewModels()

    fun obtainViewModel(): SelfieViewModel = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        customerId = activity?.let { PreferenceStore(it).getString("xcc-auth") }
        loadingDialog = LoadingDialog(requireActivity(), 10)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_face_verification, container, false)
        binding = FaceVerificationBinding(view, view.findViewById<CheckBox>(R.id.cbConsent), view.findViewById<Button>(R.id.btnContinue))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as? LoanStepsActivity)?.let {
            it.updateProgressBars(3)
            it.setTitleText(it.resources.getString(R.string.take_selfie))
            it.setBackVisibility("", false)
        }
        viewModel.initiateFaceMatchResponse.observe(viewLifecycleOwner, ObserverAdapter(29, SelfieUploadHandler(this, 1)))
        viewModel.getStateResponse.observe(viewLifecycleOwner, ObserverAdapter(29, SelfieUploadHandler(this, 0)))
        viewModel.updateErrorMessageResponse.observe(viewLifecycleOwner, ObserverAdapter(29, SelfieUploadHandler(this, 3)))
        binding!!.button.setOnClickListener(ActionClickListener(3, this, customerId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        loadingDialog.dismissDialog()
        binding = null
    }
}
