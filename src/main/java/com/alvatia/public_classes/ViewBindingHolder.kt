package com.alvatia.public_classes

/**
 * View binding holder of fragment_aadhaar as AadhaarOtpFragment fills it: the root, the Aadhaar
 * and captcha fields, the captcha picture with its refresh icon, consent and continue. The index
 * names the layout it was made for.
 */
class ViewBindingHolder(val index: Int) {
    var root: Any? = null
    var btnContinue: Any? = null
    var cbConsent: Any? = null
    var etAadharNumber: Any? = null
    var etCaptchaInput: Any? = null
    var ivCaptchaCode: Any? = null
    var ivCaptchaRefresh: Any? = null
}
