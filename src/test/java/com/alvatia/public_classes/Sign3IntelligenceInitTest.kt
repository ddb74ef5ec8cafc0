package com.alvatia.public_classes

import android.Manifest
import com.alvatia.public_classes.common.Options
import com.alvatia.public_classes.common.UpdateOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sdk.Sign3Server
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class Sign3IntelligenceInitTest {

    private fun initAsync(): Any? {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        val reported = LinkedBlockingQueue<Any>()
        Sign3Intelligence.getInstance(app).initAsync(
            Options.Builder()
                .setClientId(System.getProperty("stub.sign3.clientId"))
                .setClientSecret(System.getProperty("stub.sign3.clientSecret"))
                .setEnvironment(Options.ENV_PROD)
                .build(),
            object : ActionCallback {
                override fun invoke(initialized: Any?): Any? = reported.put(initialized!!)
            }
        )
        return reported.poll(30, TimeUnit.SECONDS)
    }

    @Test
    fun initAsyncFetchesTheServersConfigAndReportsInitialised() {
        server.setClientSecret(SECRET)
        assertEquals(true, initAsync())
        assertEquals(Sign3Server.CONFIG_VERSION, ConfigManager.config?.version)
        assertTrue(Sign3Intelligence.getInstance(RuntimeEnvironment.getApplication()).getSessionId().isNotEmpty())
    }

    @Test
    fun refusedCredentialsLeaveTheDefaultConfig() {
        server.setClientSecret("revoked")
        val refusedBefore = server.refused.get()
        initAsync()
        assertTrue(server.refused.get() > refusedBefore)
        assertEquals(0, ConfigManager.config?.version)
    }

    @Test
    fun updateOptionsChangesOnlyTheFieldsItSets() {
        server.setClientSecret(SECRET)
        initAsync()
        Options.userId = "user-1"
        Options.merchantId = "merchant-1"
        Sign3Intelligence.getInstance(RuntimeEnvironment.getApplication())
            .updateOptions(UpdateOptions.Builder().setMerchantId("merchant-2").build())
        assertEquals("user-1", Options.userId)
        assertEquals("merchant-2", Options.merchantId)
    }

    companion object {
        const val SECRET = "valvalor-secret"
        val server: Sign3Server by lazy { Sign3Server.start("valvalor-client", SECRET) }
    }
}
