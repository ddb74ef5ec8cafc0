package com.alvatia.public_classes

import com.alvatia.public_classes.common.IntelligenceResponse
import java.security.SecureRandom
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Seals an IntelligenceResponse: HMAC-SHA256 of its values under a key made once per process, so a
 * response changed after it was sealed no longer verifies.
 */
internal object IntelligenceSigner {
    private val key = SecretKeySpec(ByteArray(32).also { SecureRandom().nextBytes(it) }, "HmacSHA256")

    fun sign(response: IntelligenceResponse): ByteArray {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(key)
        return mac.doFinal(response.toString().toByteArray(Charsets.UTF_8))
    }
}
