package com.alvatia.public_classes

/**
 * mode 0 reads the response as a classic token, and any other mode reads it as a standard one.
 * Both paths send the token on the background scope under the same job name.
 */
class IntegrityTokenHandler(
    @JvmField val requester: IntegrityTokenRequester,
    @JvmField val nonce: ByteArray?,
    @JvmField val mode: Int
) : SingleArgFunction {

    override fun invoke(response: Any?): Any? {
        when (mode) {
            0 -> {
                val classic = response as ClassicIntegrityResponse
                val token = classic.token.toString()
                // nonce must be non-null here, or this throws before any job is launched.
                val bytes = nonce!!
                CommonUtils.launch(
                    BundleUtils.createScope(CoroutineContexts.BACKGROUND),
                    JobName("GooglePlayAppIntegrity_sendTokenToServer"),
                    null,
                    IntegrityCheckJob(
                        requester, token, "Classic", bytes, null
                    ),
                    2
                )
            }
            else -> {
                val standard = response as StandardIntegrityResponse
                val token = standard.token.toString()
                val bytes = nonce!!
                CommonUtils.launch(
                    BundleUtils.createScope(CoroutineContexts.BACKGROUND),
                    JobName("GooglePlayAppIntegrity_sendTokenToServer"),
                    null,
                    IntegrityCheckJob(
                        requester, token, "Standard", bytes, null
                    ),
                    2
                )
            }
        }
        return UnitResult.INSTANCE
    }
}
