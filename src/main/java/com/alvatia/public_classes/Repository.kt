package com.alvatia.public_classes

import com.valvalor.data.ApiClient
import com.valvalor.models.AaRedirectCallbackRequest
import com.valvalor.models.AccountRequest
import com.valvalor.models.ConfirmAadhaarwithOTPRequest
import com.valvalor.models.ConfirmAadharOTPRequest
import com.valvalor.models.ConfirmPanRequest
import com.valvalor.models.ExistingAccount
import com.valvalor.models.FaceMatchScoreRequest
import com.valvalor.models.FetchAadharRequest
import com.valvalor.models.FullRequest
import com.valvalor.models.LoanHistoryRequest
import com.valvalor.models.LoanSummaryRequest
import com.valvalor.models.MobileNumberRequest
import com.valvalor.models.OtpVerifyRequest
import com.valvalor.models.PayInRequest
import com.valvalor.models.SelectedInstituteRequest
import com.valvalor.models.SelfieScoreRequest
import com.valvalor.models.SubmitDocumentOTP
import com.valvalor.models.SubmitOTPRequest
import com.valvalor.models.UpdateLocationUpdateRequest
import com.valvalor.models.UpdatePANRequest
import org.json.JSONObject
import retrofit2.Response
import java.util.TreeMap
import kotlin.coroutines.cancellation.CancellationException

/**
 * The ViewModels' one way to the lender: every call answers SuccessResult (body and response
 * headers, names in lower case), or ApiError (the error body's responseMessage or message, the
 * error body, the HTTP code; or the failure's message).
 */
class Repository(private val apiClient: ApiClient) {

    private val api get() = apiClient.apiService

    private suspend fun <T> result(block: suspend () -> Response<T>): ApiResult = try {
        val response = block()
        if (response.isSuccessful) {
            // Header names are case-insensitive (xcc-auth may come as Xcc-auth)
            SuccessResult(response.body(), response.headers().associateTo(TreeMap(String.CASE_INSENSITIVE_ORDER)) { it.first to it.second })
        } else {
            val errorBody = response.errorBody()?.string()
            val message = runCatching { JSONObject(errorBody ?: "").run { optString("responseMessage").ifBlank { optString("message") } } }.getOrNull()
            ApiError(if (message.isNullOrBlank()) "Error ${response.code()}" else message, errorBody, response.code())
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        ApiError(e.message ?: "Something went wrong")
    }

    suspend fun sendOtp(request: MobileNumberRequest) = result { api.initiateOtp(request) }
    suspend fun submitOtp(request: SubmitOTPRequest) = result { api.submitOtp(request) }
    suspend fun updateCustomerWorkFlow(token: String?) = result { api.createCustomerWorkflow(token) }
    suspend fun getState(token: String?) = result { api.getCustomerState(token) }
    suspend fun updateBackFromAadhaar(token: String?) = result { api.moveBackFromAuthenticateOkyc(token) }
    suspend fun updateBackFromPan(token: String?) = result { api.moveBackFromConfirmPan(token) }
    suspend fun updateErrorMessage(token: String?, message: String) = result { api.reportWorkflowError(token, message) }
    suspend fun createCustomerState(token: String?, request: UpdateLocationUpdateRequest) = result { api.createCustomerApplication(token, request) }
    suspend fun updatePersonalInfo(token: String?, request: FullRequest) = result { api.submitPersonalDetails(token, request) }
    suspend fun updateCustomerLocation(token: String?, request: UpdateLocationUpdateRequest) = result { api.submitInitialAppPermission(token, request) }
    suspend fun updatePan(token: String?, request: UpdatePANRequest) = result { api.fetchPan(token, request) }
    suspend fun refreshCaptcha(token: String?) = result { api.refreshCaptcha(token) }
    suspend fun confirmPAN(token: String?, request: ConfirmPanRequest) = result { api.confirmPan(token, request) }
    suspend fun updateSelfieScore(token: String?, request: SelfieScoreRequest) = result { api.captureSelfie(token, request) }
    suspend fun fetchFaceMatchScore(token: String?, request: FaceMatchScoreRequest) = result { api.scoreFaceMatch(token, request) }
    suspend fun initiateAadharView(token: String?, request: ConfirmAadhaarwithOTPRequest) = result { api.confirmAadhaarWithOtp(token, request) }
    suspend fun initiateAadhaar(token: String?, request: FetchAadharRequest) = result { api.fetchAadhar(token, request) }
    suspend fun initiateAadhaarOtp(token: String?, request: ConfirmAadharOTPRequest) = result { api.authenticateOkyc(token, request) }
    suspend fun generateOTP(token: String?) = result { api.getCkycOtp(token) }
    suspend fun submitOTP(token: String?, request: OtpVerifyRequest) = result { api.submitCkycOtp(token, request) }
    suspend fun updateDigilockerStatus(token: String?, isSuccessful: Boolean) = result { api.confirmDigilockerRedirect(token, isSuccessful) }
    suspend fun updateVideoKycStatus(token: String?, isSuccessful: Boolean) = result { api.confirmVkycRedirect(token, isSuccessful) }
    suspend fun submitCallback(token: String?, isSuccessful: Boolean) = result { api.sendAaRedirectCallback(token, AaRedirectCallbackRequest(isSuccessful)) }
    suspend fun selectInstitute(token: String?, instituteId: Int) = result { api.verifySelectedInstituteAa(token, SelectedInstituteRequest(instituteId)) }
    suspend fun getBankList(token: String?) = result { api.getBanks(token) }
    suspend fun initiatePanny(token: String?, request: AccountRequest) = result { api.saveBankAccount(token, request) }
    suspend fun getBankDetails(token: String?) = result { api.getBankAccounts(token) }
    suspend fun initiatePanny(token: String?, request: ExistingAccount) = result { api.captureBankDetails(token, request) }
    suspend fun getLoanHistory(token: String?, request: LoanHistoryRequest) = result { api.fetchLoanHistory(token, request) }
    suspend fun getLoanDetails(token: String?, loanId: String?) = result { api.getLoanHistoryDetails(token, loanId) }
    suspend fun initiateAcceptanceLetter(token: String?, request: LoanSummaryRequest) = result { api.acceptLoanOffer(token, request) }
    suspend fun generateDocSigningOtp(token: String?) = result { api.generateDocSigningOtp(token) }
    suspend fun submitOTP(token: String?, request: SubmitDocumentOTP) = result { api.submitDocSigningOtp(token, request) }
    suspend fun initiateSansionLetter(token: String?, request: LoanSummaryRequest) = result { api.viewSanctionLetter(token, request) }
    suspend fun initiateKFA(token: String?, request: LoanSummaryRequest) = result { api.viewKeyFactStatement(token, request) }
    suspend fun initiateAggrementLetter(token: String?) = result { api.viewLoanAgreement(token) }
    suspend fun getDynamicContent() = result { api.getDynamicScreens() }
    suspend fun getDummyData(token: String?) = result { api.getPersonalDetailsContent(token) }
    suspend fun emailValidation(token: String?, email: String?) = result { api.verifyEmail(token, email) }
    suspend fun getInAppURLs(token: String?) = result { api.getInAppWebUrls(token) }
    suspend fun getAlternateApps(token: String?) = result { api.getAffiliateLoanApps(token) }
    suspend fun getAccountDetails(token: String?) = result { api.getDisbursalDetails(token) }
    suspend fun getLoanRepaymentDetails(token: String?) = result { api.getLoanDetails(token) }
    suspend fun getCustomerProfile(token: String?) = result { api.getCustomerProfile(token) }
    suspend fun initiatePayIn(token: String?, request: PayInRequest) = result { api.initiatePayIn(token, request) }
    suspend fun getSslRemoteConfig() = result { apiClient.sslRemoteConfigApi.getSslConfig() }
    suspend fun updateApp() = result { apiClient.authApiService.getAppUpdate() }
}
