/*
 * Password dialog for encrypted PDFs that reports its outcome to the viewer's view model through
 * presenter. With no presenter, entering or cancelling does nothing.
 */
package com.alvatia.public_classes

import android.net.Uri
import android.widget.EditText
import kotlinx.coroutines.flow.update

open class PdfPasswordDialogFragment : PasswordDialogFragment() {
  var presenter: DigiLockerBinding? = null

  final override fun onResume() {
    // only touches the presenter; no other effect
    presenter?.javaClass
    super.onResume()
  }

  final override fun onPasswordEntered(passwordField: EditText) {
    presenter?.let { presenter ->
      val view = presenter.viewer as PdfViewerFragment
      // Tries again to open the document stored under documentUri, now with the typed password.
      view.viewModel.openDocument(
        source = view.viewModel.savedState.get<Uri>("documentUri"),
        password = passwordField.text.toString(),
      )
    }
  }

  final override fun onPasswordCancelled() {
    presenter?.let { presenter ->
      val view = presenter.viewer as PdfViewerFragment
      val viewModel = view.viewModel
      // Cancelling ends loading and sets an error state.
      viewModel.isLoading = false
      viewModel.state.update {
        PdfViewModel.ViewState.ErrorResult(
          error = PdfError("Password cancelled. Cannot open PDF.")
        )
      }
    }
  }
}
