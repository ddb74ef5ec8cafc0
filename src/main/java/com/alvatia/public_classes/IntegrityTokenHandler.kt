/*
 * Forwards a Play Integrity token to an IntegrityCheckJob on a background coroutine, together with
 * the stored nonce, labelling it Classic or Standard according to mode.
 */
package com.alvatia.public_classes

import com.google.android.play.core.integrity.IntegrityTokenResponse
import com.google.android.play.core.integrity.StandardIntegrityManager
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class IntegrityTokenHandler(
    @JvmField val requester: IntegrityTokenRequester,
    @JvmField val nonce: ByteArray?,
    @JvmField val mode: Int
) {

    fun invoke(response: Any?) {
        // Mode 0 expects a classic IntegrityTokenResponse, and any other value expects a
        // StandardIntegrityToken, so a response of the other type throws ClassCastException.
        when (mode) {
            0 -> {
                val classic = response as IntegrityTokenResponse
                val token = classic.token().toString()
                // A null nonce throws here, before any coroutine starts.
                val bytes = nonce!!
                // Each call makes a new IO-dispatcher scope, so the job runs off the caller's
                // thread and is not cancelled along with the caller.
                CoroutineScope(Dispatchers.IO).launch(
                    CoroutineName("GooglePlayAppIntegrity_sendTokenToServer")
                ) {
                    IntegrityCheckJob(
                        requester, token, "Classic", bytes
                    ).run()
                }
            }
            else -> {
                val standard = response as StandardIntegrityManager.StandardIntegrityToken
                val token = standard.token().toString()
                val bytes = nonce!!
                CoroutineScope(Dispatchers.IO).launch(
                    CoroutineName("GooglePlayAppIntegrity_sendTokenToServer")
                ) {
                    IntegrityCheckJob(
                        requester, token, "Standard", bytes
                    ).run()
                }
            }
        }
    }
}
