package com.valvalor.viewmodel

import androidx.lifecycle.LiveData
import com.alvatia.public_classes.Event
import com.alvatia.public_classes.LoadingEvent
import com.valvalor.models.ApplicationData
import com.valvalor.models.ConfirmAadhaarwithOTPRequest
import com.valvalor.models.ConfirmAadharOTPRequest
import com.valvalor.models.CustomerData
import com.valvalor.models.ExistingAccount
import com.valvalor.models.FetchAadharRequest
import com.valvalor.models.FullRequest
import com.valvalor.models.LoanSummaryRequest
import com.valvalor.models.SelfieScoreRequest
import com.valvalor.models.UpdatePANRequest
import com.valvalor.ui.LenderJourneyDriver
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The KYC and loan calls whose screens show their loader from the stream: it holds the loading marker while the request runs. */
@RunWith(RobolectricTestRunner::class)
class LoadingStatesTest {

    @Test
    fun eachCallShowsLoadingWhileItsRequestRuns() {
        val journey = LenderJourneyDriver(LenderJourneyDriver.server, "9876500041").login()
        val repository = journey.repository
        val token = journey.token
        val aadhaar = AadharInitiateViewModel(repository)
        val aadhaarOtp = AadharOTPViewModel(repository)
        val bankList = BankListViewModel(repository)
        val ckyc = CkycViewModel(repository)
        val confirmAadhaar = ConfirmAadharViewModel(repository)
        val digiLocker = DigiLockerViewModel(repository)
        val agreement = LoanAggrementViewModel(repository)
        val summary = LoanSummaryViewModel(repository)
        val pan = PanVerificationViewModel(repository)
        val pennyDrop = PannydropViewModel(repository)
        val details = PersonalDetailsViewModel(repository)
        val selfie = SelfieViewModel(repository)
        val calls = listOf<Pair<() -> Unit, LiveData<*>>>(
            { aadhaar.initiateAadhar(token, FetchAadharRequest("234123412346", "ABC12")) } to aadhaar.initiateAadhaarResponse,
            { aadhaarOtp.initiateAadhar(token, ConfirmAadharOTPRequest("123456")) } to aadhaarOtp.initiateAadhaarOTPResponse,
            { bankList.initiatePanny(token, ExistingAccount("USE_EXISTING", "ACC1")) } to bankList.initiatePannydropResponse,
            { ckyc.generateOTP(token) } to ckyc.initiateOTPResponse,
            { confirmAadhaar.initiateAadharView(token, ConfirmAadhaarwithOTPRequest("234123412346", "CONFIRMED")) } to confirmAadhaar.initiateAadhaarViewResponse,
            { digiLocker.initiateAadhar(token, FetchAadharRequest("234123412346", "ABC12")) } to digiLocker.initiateAadhaarResponse,
            { agreement.generateOTP(token) } to agreement.initiateOTPResponse,
            { agreement.initiateAggrementLetter(token) } to agreement.initiateAggrementLetterResponse,
            { summary.initiateKFA(token, LoanSummaryRequest()) } to summary.initiateKFAResponse,
            { summary.initiateSansionLetter(token, LoanSummaryRequest()) } to summary.initiateSansionLetterResponse,
            { pan.updatePAN(token, UpdatePANRequest("ABCPK1234Q")) } to pan.updatePANResponse,
            { pan.getState(token) } to pan.getStateResponse,
            { pan.updateErrorMessage(token, "camera") } to pan.updateErrorMessageResponse,
            { pennyDrop.initiatePanny(token, com.valvalor.models.AccountRequest("NEW", com.valvalor.models.AccountDetails("123456789012", "SBIN0001234", "SAVINGS", "State Bank of India"))) } to pennyDrop.initiatePannydropResponse,
            { details.emailValidation(token, "asha@example.in") } to details.getEmailStatusResponse(),
            { details.getDummyData(token) } to details.getInitiateDummyDataResponse(),
            { details.getState(token) } to details.getGetStateResponse(),
            { details.updateErrorMessage(token, "camera") } to details.getUpdateErrorMessageResponse(),
            { details.updatePersonalInfo(token, FullRequest(CustomerData(), ApplicationData())) } to details.personalInfoResponse,
            { selfie.updateSelfieScore(token, SelfieScoreRequest(90.0, "photo")) } to selfie.updateFaceMatchScoreResponse,
        )
        for ((call, stream) in calls) {
            call()
            assertTrue("$stream", (stream.value as Event<*>).peekContent() is LoadingEvent)
        }
        // The answers arrive before the next test starts.
        LenderJourneyDriver.waitUntil { calls.all { (it.second.value as Event<*>).peekContent() !is LoadingEvent } }
    }
}
