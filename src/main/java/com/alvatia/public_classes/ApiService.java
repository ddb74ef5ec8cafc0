/*
 * Declares the Retrofit HTTP endpoints for login OTP, customer workflow, KYC, bank, loan and
 * document calls. Each method is the Java form of a Kotlin suspend function: the trailing
 * Continuation carries the coroutine and the Object return holds either the result or the
 * suspension marker. Every method wraps its model in a Retrofit Response, so non-2xx status codes
 * come back as values to check with isSuccessful() instead of being thrown, while network failures
 * still throw. Most workflow and KYC steps share CustomerStateResponse as their result.
 */
package com.alvatia.public_classes;

import com.valvalor.models.AaRedirectCallbackRequest;
import com.valvalor.models.AccountRequest;
import com.valvalor.models.AlternateLoanAppResponse;
import com.valvalor.models.BankResponse;
import com.valvalor.models.ConfirmAadhaarwithOTPRequest;
import com.valvalor.models.ConfirmAadharOTPRequest;
import com.valvalor.models.ConfirmPanRequest;
import com.valvalor.models.CustomerProfileResponse;
import com.valvalor.models.CustomerStateResponse;
import com.valvalor.models.DynamicContentResponse;
import com.valvalor.models.EmailValidationResponse;
import com.valvalor.models.ExistingAccount;
import com.valvalor.models.FaceMatchScoreRequest;
import com.valvalor.models.FaceMatchScoreResponse;
import com.valvalor.models.FetchAadharRequest;
import com.valvalor.models.FullRequest;
import com.valvalor.models.GetBankDetailsResponse;
import com.valvalor.models.GetCKYCOTPResponse;
import com.valvalor.models.InAppURLResponse;
import com.valvalor.models.LoanDetailsResposne;
import com.valvalor.models.LoanDisbursalResponse;
import com.valvalor.models.LoanDocumentResponse;
import com.valvalor.models.LoanHistoryRequest;
import com.valvalor.models.LoanHistoryResponse;
import com.valvalor.models.LoanMetaDataResponse;
import com.valvalor.models.LoanRepaymentModel;
import com.valvalor.models.LoanSummaryRequest;
import com.valvalor.models.MobileNumberRequest;
import com.valvalor.models.MobileNumberResponse;
import com.valvalor.models.OtpVerifyRequest;
import com.valvalor.models.PayInRequest;
import com.valvalor.models.PayInResponseModel;
import com.valvalor.models.SelectedInstituteRequest;
import com.valvalor.models.SelfieScoreRequest;
import com.valvalor.models.SubmitDocumentOTP;
import com.valvalor.models.SubmitOTPRequest;
import com.valvalor.models.SubmitOTPResponse;
import com.valvalor.models.UpdateLocationUpdateRequest;
import com.valvalor.models.UpdatePANRequest;

import kotlin.coroutines.Continuation;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * The path is relative, so Retrofit resolves it against the base URL's path; the xcc-auth
     * header carries the session token.
     */
    @POST("payin/v2/initiate")
    Object initiatePayIn(@Header("xcc-auth") String token, @Body PayInRequest request, Continuation<? super Response<PayInResponseModel>> $completion);

    /**
     * One of three calls with no xcc-auth header, along with submitOtp and getDynamicScreens.
     */
    @POST("auth/initiate-otp")
    Object initiateOtp(@Body MobileNumberRequest request, Continuation<? super Response<MobileNumberResponse>> $completion);

    /**
     * Answers with SubmitOTPResponse rather than CustomerStateResponse, so its result is read
     * through a different model than the workflow steps.
     */
    @POST("auth/submit-otp")
    Object submitOtp(@Body SubmitOTPRequest request, Continuation<? super Response<SubmitOTPResponse>> $completion);

    /**
     * Has no body, so the xcc-auth token is the only input sent.
     */
    @POST("customer/create-customer-workflow")
    Object createCustomerWorkflow(@Header("xcc-auth") String token, Continuation<? super Response<CustomerStateResponse>> $completion);

    /**
     * A GET with only the token that returns the same CustomerStateResponse type as the step
     * calls.
     */
    @GET("customer/state")
    Object getCustomerState(@Header("xcc-auth") String token, Continuation<? super Response<CustomerStateResponse>> $completion);

    /**
     * Both move-back calls post no body; each names its step in a fixed path.
     */
    @POST("customer/move-back-from/authenticate-okyc")
    Object moveBackFromAuthenticateOkyc(@Header("xcc-auth") String token, Continuation<? super Response<CustomerStateResponse>> $completion);

    @POST("customer/move-back-from/confirm-pan")
    Object moveBackFromConfirmPan(@Header("xcc-auth") String token, Continuation<? super Response<CustomerStateResponse>> $completion);

    /**
     * errorStep fills the {errorStep} segment and Retrofit URL-encodes it, so a value containing a
     * slash stays within one segment.
     */
    @POST("customer/work-flow-module-error/{errorStep}")
    Object reportWorkflowError(@Header("xcc-auth") String token, @Path("errorStep") String errorStep, Continuation<? super Response<CustomerStateResponse>> $completion);

    /**
     * Shares the UpdateLocationUpdateRequest body type with submitInitialAppPermission, though the
     * two post to different paths.
     */
    @POST("customer/create-customer-application")
    Object createCustomerApplication(@Header("xcc-auth") String token, @Body UpdateLocationUpdateRequest request, Continuation<? super Response<CustomerStateResponse>> $completion);

    /**
     * The FullRequest body is serialized by whatever converter the Retrofit instance is built
     * with.
     */
    @POST("user-kyc/personal-details")
    Object submitPersonalDetails(@Header("xcc-auth") String token, @Body FullRequest request, Continuation<? super Response<CustomerStateResponse>> $completion);

    @POST("log-app-consent/initial-app-permission")
    Object submitInitialAppPermission(@Header("xcc-auth") String token, @Body UpdateLocationUpdateRequest request, Continuation<? super Response<CustomerStateResponse>> $completion);

    /**
     * This call, refreshCaptcha and confirmPan share the user-kyc prefix and the
     * CustomerStateResponse result.
     */
    @POST("user-kyc/fetch-pan")
    Object fetchPan(@Header("xcc-auth") String token, @Body UpdatePANRequest request, Continuation<? super Response<CustomerStateResponse>> $completion);

    @POST("user-kyc/refresh-captcha")
    Object refreshCaptcha(@Header("xcc-auth") String token, Continuation<? super Response<CustomerStateResponse>> $completion);

    @POST("user-kyc/confirm-pan")
    Object confirmPan(@Header("xcc-auth") String token, @Body ConfirmPanRequest request, Continuation<? super Response<CustomerStateResponse>> $completion);

    @POST("user-kyc/capture-selfie")
    Object captureSelfie(@Header("xcc-auth") String token, @Body SelfieScoreRequest request, Continuation<? super Response<CustomerStateResponse>> $completion);

    /**
     * Unlike captureSelfie above, the face-match call returns its own FaceMatchScoreResponse.
     */
    @POST("user-kyc/face-match/score")
    Object scoreFaceMatch(@Header("xcc-auth") String token, @Body FaceMatchScoreRequest request, Continuation<? super Response<FaceMatchScoreResponse>> $completion);

    @POST(".")
    Object confirmAadhaarWithOtp(@Header("xcc-auth") String token, @Body ConfirmAadhaarwithOTPRequest request, Continuation<? super Response<CustomerStateResponse>> $completion);

    @POST(".")
    Object fetchAadhar(@Header("xcc-auth") String token, @Body FetchAadharRequest request, Continuation<? super Response<CustomerStateResponse>> $completion);

    @POST("user-kyc/authenticate-okyc")
    Object authenticateOkyc(@Header("xcc-auth") String token, @Body ConfirmAadharOTPRequest request, Continuation<? super Response<CustomerStateResponse>> $completion);

    /**
     * The leading slash makes this path absolute: Retrofit resolves it from the host root and
     * drops any path in the base URL; the same holds for the other paths here that start with a
     * slash.
     */
    @GET("/ckyc/get-otp")
    Object getCkycOtp(@Header("xcc-auth") String token, Continuation<? super Response<GetCKYCOTPResponse>> $completion);

    @POST("/ckyc/submit-otp")
    Object submitCkycOtp(@Header("xcc-auth") String token, @Body OtpVerifyRequest request, Continuation<? super Response<CustomerStateResponse>> $completion);

    /**
     * isSuccessful becomes a query parameter, sent as ?isSuccessful=true or ?isSuccessful=false;
     * confirmVkycRedirect works the same way.
     */
    @POST("user-kyc/digilocker-redirect-confirmation")
    Object confirmDigilockerRedirect(@Header("xcc-auth") String token, @Query("isSuccessful") boolean isSuccessful, Continuation<? super Response<CustomerStateResponse>> $completion);

    @POST("user-kyc/vkyc-redirect-confirmation")
    Object confirmVkycRedirect(@Header("xcc-auth") String token, @Query("isSuccessful") boolean isSuccessful, Continuation<? super Response<CustomerStateResponse>> $completion);

    @POST("user-account-aggregator/aa-redirect-callback")
    Object sendAaRedirectCallback(@Header("xcc-auth") String token, @Body AaRedirectCallbackRequest request, Continuation<? super Response<CustomerStateResponse>> $completion);

    @POST("user-account-aggregator/selected-institute-aa-verification")
    Object verifySelectedInstituteAa(@Header("xcc-auth") String token, @Body SelectedInstituteRequest request, Continuation<? super Response<CustomerStateResponse>> $completion);

    /**
     * Returns BankResponse, while the /customer/bank-accounts call below uses a separate
     * GetBankDetailsResponse model.
     */
    @GET("banks")
    Object getBanks(@Header("xcc-auth") String token, Continuation<? super Response<BankResponse>> $completion);

    /**
     * saveBankAccount and captureBankDetails post to the same path and differ only in body type:
     * AccountRequest here, ExistingAccount there.
     */
    @POST("user-kyc/capture-bank-details")
    Object saveBankAccount(@Header("xcc-auth") String token, @Body AccountRequest request, Continuation<? super Response<CustomerStateResponse>> $completion);

    @GET("/customer/bank-accounts")
    Object getBankAccounts(@Header("xcc-auth") String token, Continuation<? super Response<GetBankDetailsResponse>> $completion);

    @POST("user-kyc/capture-bank-details")
    Object captureBankDetails(@Header("xcc-auth") String token, @Body ExistingAccount request, Continuation<? super Response<CustomerStateResponse>> $completion);

    /**
     * Sends a LoanHistoryRequest body, while the single-loan call below takes loanId as a path
     * segment instead.
     */
    @POST("loan/history")
    Object fetchLoanHistory(@Header("xcc-auth") String token, @Body LoanHistoryRequest request, Continuation<? super Response<LoanHistoryResponse>> $completion);

    /**
     * loanId fills {loanId} and is URL-encoded.
     */
    @GET("/loan/history/{loanId}")
    Object getLoanHistoryDetails(@Header("xcc-auth") String token, @Path("loanId") String loanId, Continuation<? super Response<LoanDetailsResposne>> $completion);

    @POST("loan-offer/acceptance")
    Object acceptLoanOffer(@Header("xcc-auth") String token, @Body LoanSummaryRequest request, Continuation<? super Response<CustomerStateResponse>> $completion);

    /**
     * Takes only the token; submitDocSigningOtp below carries the SubmitDocumentOTP body.
     */
    @POST("loan-document/generate-doc-signing-otp")
    Object generateDocSigningOtp(@Header("xcc-auth") String token, Continuation<? super Response<CustomerStateResponse>> $completion);

    @POST("loan-document/submit-doc-signing-otp")
    Object submitDocSigningOtp(@Header("xcc-auth") String token, @Body SubmitDocumentOTP request, Continuation<? super Response<CustomerStateResponse>> $completion);

    /**
     * The document type is fixed in each path; the sanction letter and key fact statement calls
     * send a LoanSummaryRequest, while the loan agreement call sends no body.
     */
    @POST("loan-document/view/SANCTION_LETTER")
    Object viewSanctionLetter(@Header("xcc-auth") String token, @Body LoanSummaryRequest request, Continuation<? super Response<LoanDocumentResponse>> $completion);

    @POST("loan-document/view/KEY_FACT_STATEMENT")
    Object viewKeyFactStatement(@Header("xcc-auth") String token, @Body LoanSummaryRequest request, Continuation<? super Response<LoanDocumentResponse>> $completion);

    @POST("loan-document/view/LOAN_AGREEMENT")
    Object viewLoanAgreement(@Header("xcc-auth") String token, Continuation<? super Response<LoanDocumentResponse>> $completion);

    /**
     * No xcc-auth header, so this screen content can be fetched without a session token.
     */
    @GET("public-static-content/screens")
    Object getDynamicScreens(Continuation<? super Response<DynamicContentResponse>> $completion);

    /**
     * The static-content calls differ only in the fixed key at the end of the path and in their
     * response model.
     */
    @GET("static-content/get-data/PERSONAL_DETAILS")
    Object getPersonalDetailsContent(@Header("xcc-auth") String token, Continuation<? super Response<LoanMetaDataResponse>> $completion);

    /**
     * The email goes into the query string, URL-encoded by Retrofit.
     */
    @GET("customer/verify-email")
    Object verifyEmail(@Header("xcc-auth") String token, @Query("email") String email, Continuation<? super Response<EmailValidationResponse>> $completion);

    @GET("/static-content/get-data/IN_APP_WEB_URLS")
    Object getInAppWebUrls(@Header("xcc-auth") String token, Continuation<? super Response<InAppURLResponse>> $completion);

    @GET("static-content/get-data/AFFILIATE_MARK_LOAN_APPS")
    Object getAffiliateLoanApps(@Header("xcc-auth") String token, Continuation<? super Response<AlternateLoanAppResponse>> $completion);

    @GET("loan/get-disbursal-details")
    Object getDisbursalDetails(@Header("xcc-auth") String token, Continuation<? super Response<LoanDisbursalResponse>> $completion);

    /**
     * getDisbursalDetails and getLoanDetails are token-only GETs returning LoanDisbursalResponse
     * and LoanRepaymentModel.
     */
    @GET("loan/get-loan-details")
    Object getLoanDetails(@Header("xcc-auth") String token, Continuation<? super Response<LoanRepaymentModel>> $completion);

    @GET("/customer/profile")
    Object getCustomerProfile(@Header("xcc-auth") String token, Continuation<? super Response<CustomerProfileResponse>> $completion);
}
