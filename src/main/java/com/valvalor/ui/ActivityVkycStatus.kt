/*
 * Shows a status screen and polls the customer's workflow state until it leaves INITIATED. A
 * status-button tap checks for a validated internet connection, disables the button and calls
 * getState with the token loaded in onCreate. The getStateResponse observer then either schedules
 * the next getState after statusPollDelay or, for any other state or empty data, opens
 * ActivityWelcome in a fresh task. Errors re-enable the button. A separate error-message stream
 * shows an alert whose button closes the task.
 */
package com.valvalor.ui

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.valvalor.R
import com.valvalor.models.CustomerStateResponse
import com.valvalor.viewmodel.VkycStatusViewModel
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.snackbar.Snackbar
import com.alvatia.public_classes.Api30WindowInsetsController
import com.alvatia.public_classes.Api35WindowInsetsController
import com.alvatia.public_classes.ApiError
import com.alvatia.public_classes.DecorViewController
import com.alvatia.public_classes.EdgeToEdgeHelper
import com.alvatia.public_classes.LegacyWindowInsetsController
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.LoadingEvent
import com.alvatia.public_classes.PaddingInsetsListener
import com.alvatia.public_classes.PreferenceStore
import com.alvatia.public_classes.SuccessResult
import com.alvatia.public_classes.TwoValueHolder
import com.alvatia.public_classes.ViewInsetsCompat
import com.alvatia.public_classes.ViewUtils
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ActivityVkycStatus : Hilt_ActivityVkycStatus() {

   /**
    * Activity-scoped view model from the viewModels() delegate, so it survives configuration
    * changes; both observers and every poll use it.
    */
   val viewModel: VkycStatusViewModel by viewModels()

   /**
    * Read from preferences under xcc-auth in onCreate and passed unchanged, possibly null, to
    * every getState call.
    */
   var authToken: String? = null

   /**
    * Milliseconds between polls while the state stays INITIATED; 3000 means each next getState is
    * posted three seconds after the previous answer arrived, not on a fixed clock.
    */
   var statusPollDelay: Long = 3000

   /** The poll delay under the name StepDispatcher (kind 22) doubles and resets. */
   var retryDelay: Long
      get() = statusPollDelay
      set(value) { statusPollDelay = value }

   lateinit var loadingDialog: LoadingDialog

   companion object {
      const val INITIAL_STATE6 = 0
   }

   /**
    * Click handler for the status button. It requests a fresh state only when the active network
    * reports both INTERNET and VALIDATED, the latter meaning the system has confirmed the
    * connection really reaches the internet; otherwise it shows a snackbar on the root layout.
    */
   fun onClickStatus(view: View) {

      val connectivityManager =
         getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
      // activeNetwork is null with no connection, which leaves the capabilities null and sends
      // control to the snackbar branch.
      val network = connectivityManager.activeNetwork
      val networkCapabilities =
         if (network != null) connectivityManager.getNetworkCapabilities(network) else null

      if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && networkCapabilities.hasCapability(
            NetworkCapabilities.NET_CAPABILITY_VALIDATED
         )
      ) {
         (binding.second as MaterialButton).isEnabled = false
         // The button stays disabled from here through the whole polling loop; only an error, or a
         // final state just before the screen change, enables it again.
         viewModel.getState(authToken)
      } else {
         val snackbarMessage = getResources().getString(R.string.no_internet_connection)
         // -1 is Snackbar's short-duration constant.
         Snackbar.make(binding.first as ConstraintLayout, snackbarMessage, -1)
            .show()
      }
   }

   override fun touchStates() {
      // Intentionally empty.
   }

   // first holds the root layout, second the status button.
   lateinit var binding: TwoValueHolder

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)

      EdgeToEdgeHelper.enable(this)
      val activityWindow = window
      val decorController = DecorViewController(window.decorView)
      // The insets controller is chosen by SDK level: 35 and above, 30 to 34, and below 30 each
      // get their own class, and the status-bar setting is applied through whichever one was
      // built.
      val sdkInt = Build.VERSION.SDK_INT
      (if (sdkInt >= 35) Api35WindowInsetsController(activityWindow, decorController)
      else if (sdkInt >= 30) Api30WindowInsetsController(activityWindow, decorController)
      else LegacyWindowInsetsController(activityWindow, decorController)).setLightStatusBars(false)

      // Inflate the layout and make sure every required view is present.
      binding = run {
         val view = layoutInflater.inflate(R.layout.activity_vkyc_status, null, false)
         // missingId is moved to each view's ID just before that view is looked up, so a failed
         // lookup throws with that view's name; for example, with btnStatus absent the message
         // names btnStatus and the later IDs are never checked.
         var missingId = R.id.VkycCard
         if ((ViewUtils.findChildViewById(view, R.id.VkycCard) as TextView?) != null) {
            missingId = R.id.VkycStatusCard
            if ((ViewUtils.findChildViewById(view, R.id.VkycStatusCard) as MaterialCardView?) != null) {
               missingId = R.id.btnStatus
               val button = ViewUtils.findChildViewById(view, R.id.btnStatus) as MaterialButton?
               if (button != null) {
                  missingId = R.id.imgPro
                  if ((ViewUtils.findChildViewById(view, R.id.imgPro) as ImageView?) != null) {
                     missingId = R.id.lottieViewProcess
                     if ((ViewUtils.findChildViewById(view, R.id.lottieViewProcess) as LottieAnimationView?) != null) {
                        val layout = view as ConstraintLayout
                        missingId = R.id.topBackground
                        if ((ViewUtils.findChildViewById(view, R.id.topBackground) as View?) != null) {
                           missingId = R.id.tvStatusDesc
                           if ((ViewUtils.findChildViewById(view, R.id.tvStatusDesc) as TextView?) != null) {
                              missingId = R.id.tvStatusTitle
                              if ((ViewUtils.findChildViewById(view, R.id.tvStatusTitle) as TextView?) != null) {
                                 // Only the root and the button are kept; the other views are
                                 // checked for presence only.
                                 return@run TwoValueHolder(23, layout, button)
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
         throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
         )
      }

      setContentView(binding.first as ConstraintLayout)

      authToken = PreferenceStore(this@ActivityVkycStatus, 6).getString("xcc-auth")

      // Each getState answer arrives here; LoadingEvent changes nothing.
      viewModel.getStateResponse.observe(this) { result ->
         when (result) {
            is SuccessResult -> {
               val response = result.data
               if (response != null) {
                  // Any other state, including a null state inside non-null data, takes the else
                  // branch and ends polling.
                  if ((response as CustomerStateResponse).response?.data?.state == "INITIATED") {

                     (binding.second as MaterialButton).postDelayed({
                        viewModel.getState(authToken)
                     }, statusPollDelay)

                  } else {
                     // NEW_TASK together with CLEAR_TASK replaces every activity in the task with
                     // ActivityWelcome, so back cannot return to this screen.
                     val intent1 =
                        Intent(
                           this@ActivityVkycStatus,
                           ActivityWelcome::class.java
                        )
                        .addFlags(
                           Intent.FLAG_ACTIVITY_NEW_TASK
                                 or
                                 Intent.FLAG_ACTIVITY_CLEAR_TASK
                        )
                     (binding.second as MaterialButton).isEnabled = true

                     startActivity(intent1)

                  }

               } else {
                  // Success without any data is handled like a final state.
                  val intent2 =
                     Intent(
                        this@ActivityVkycStatus,
                        ActivityWelcome::class.java
                     )
                     .addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                              or
                              Intent.FLAG_ACTIVITY_CLEAR_TASK
                     )

                  (binding.second as MaterialButton).isEnabled = true
                  startActivity(intent2)

               }
            }

            is ApiError -> {
               (binding.second as MaterialButton).isEnabled = true
            }

            is LoadingEvent -> {
            }
         }
      }

      // A server message ends the flow on success and on failure alike: the alert's button calls
      // finishAffinity, closing this activity and those below it with the same affinity.
      viewModel.updateErrorMessageResponse.observe(this) { messageResult ->
         when (messageResult) {
            is SuccessResult -> {
               showAlertDialog((messageResult.data!! as CustomerStateResponse).responseMessage,
                  object : AlertCallback {
                     override fun onButtonClick(which: Int) {
                        finishAffinity()
                     }
                  }
               )
            }

            is ApiError -> {
               showAlertDialog(messageResult.responseMessage,
                  object : AlertCallback {
                     override fun onButtonClick(which: Int) {
                        finishAffinity()
                     }
                  }
               )
            }

            is LoadingEvent -> {
            }
         }
      }


      loadingDialog = LoadingDialog(this, 10)


      ViewInsetsCompat.setInsetsListener(
         findViewById(R.id.main), PaddingInsetsListener(23)
      )

      // Back closes the whole affinity stack instead of returning to an earlier screen.
      onBackPressedDispatcher.addCallback(this) { finishAffinity() }
   }

   override fun onDestroy() {
      super.onDestroy()
      loadingDialog.dismissDialog()
   }
}
