package com.valvalor.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import com.valvalor.ui.LenderJourneyDriver

/** The e-sign IP: the look-up services (the lender replacement here) in order, the text answer taken. */
@RunWith(RobolectricTestRunner::class)
class IpManagerTest {
    @Test
    fun publicIpComesFromTheCheckipServiceOnAValidatedNetwork() {
        LenderJourneyDriver.server
        run {
            val context = RuntimeEnvironment.getApplication()
            val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val validated = ShadowNetworkCapabilities.newInstance()
            shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, validated)

            runBlocking { IpManager.fetchAndCachePublicIp(context) }
            assertEquals("127.0.0.1", IpManager.cachedPublicIp)
        }
    }
}
