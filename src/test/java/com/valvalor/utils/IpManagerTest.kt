package com.valvalor.utils

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.valvalor.ui.LenderJourneyDriver

/** The e-sign IP: the look-up services (the lender replacement here) in order, the first answer taken. */
@RunWith(RobolectricTestRunner::class)
class IpManagerTest {
    @Test
    fun publicIpComesFromTheLookUpServicesOnAValidatedNetwork() {
        LenderJourneyDriver.server
        run {
            val context = RuntimeEnvironment.getApplication()
            LenderJourneyDriver.validatedNetwork()

            runBlocking { IpManager.fetchAndCachePublicIp(context) }
            assertEquals("127.0.0.1", IpManager.cachedPublicIp)
        }
    }

    @Test
    fun publicIpComesFromIpifyWhenCheckipIsDown() {
        LenderJourneyDriver.server
        val checkip = System.getProperty("valvalor.ip.checkip.url")
        LenderJourneyDriver.validatedNetwork()
        System.setProperty("valvalor.ip.checkip.url", "http://127.0.0.1:1/")
        try {
            runBlocking { IpManager.fetchAndCachePublicIp(RuntimeEnvironment.getApplication()) }
            assertEquals("127.0.0.1", IpManager.cachedPublicIp)
        } finally {
            System.setProperty("valvalor.ip.checkip.url", checkip)
        }
    }
}
