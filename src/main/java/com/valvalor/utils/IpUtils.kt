/*
 * Finds the device's public IP by asking IP echo services in turn, after checking that the active
 * network has validated internet access. Each attempt moves the blocking fetchIp call onto the IO
 * dispatcher and is cut off after eight seconds, and the first non-null answer wins. When every
 * attempt fails, it logs an event and returns null. The two Retrofit builders, one with a Gson
 * converter and one with a scalars converter, are shared as static fields through @JvmField.
 */
package com.valvalor.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

import com.alvatia.public_classes.fetchIp
import com.alvatia.public_classes.IpRequestConfig
import com.alvatia.public_classes.logEvent

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object IpUtils {
    @JvmField
    val gsonRetrofitBuilder: Retrofit.Builder =
        Retrofit.Builder().addConverterFactory(GsonConverterFactory.create())

    @JvmField
    val scalarRetrofitBuilder: Retrofit.Builder =
        Retrofit.Builder().addConverterFactory(ScalarsConverterFactory.create())


    /**
     * Tried in list order; the first non-null answer is returned. The services' addresses are
     * settings (system properties valvalor.ip.ipify.url / valvalor.ip.checkip.url, this machine by
     * default; api.ipify.org and checkip.amazonaws.com in the field).
     */
    private val ipifyUrl get() = System.getProperty("valvalor.ip.ipify.url", "http://127.0.0.1:18080/ip/ipify/")
    private val checkipUrl get() = System.getProperty("valvalor.ip.checkip.url", "http://127.0.0.1:18080/ip/checkip/")
    /**
     * Because this is a getter, the list and the system properties are read again on each access;
     * the list holds each of the two services twice, giving four attempts in alternating order.
     */
    private val ipServices get() = listOf(
        IpRequestConfig(ipifyUrl, "ipify"),
        IpRequestConfig(checkipUrl, "checkip"),
        IpRequestConfig(ipifyUrl, "ipify"),
        IpRequestConfig(checkipUrl, "checkip")
    )

    suspend fun fetchFromService(service: IpRequestConfig): String? =
        withContext(Dispatchers.IO) { fetchIp(service) }

    suspend fun getPublicIp(context: Context): String? {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Returns null without trying any service when there is no active network or its
        // capabilities are unknown.
        val network = cm.activeNetwork ?: return null
        val caps = cm.getNetworkCapabilities(network) ?: return null
        // VALIDATED is required as well, so a network behind a captive portal, which has INTERNET
        // but fails validation, is skipped.
        if (!caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            || !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) return null
        ipServices.forEach {
            try {
                // A timeout gives null and moves on to the next service; if all four attempts time
                // out, the call takes about 32 seconds.
                val res = withTimeoutOrNull(8_000L) {
                    fetchFromService(it)
                }
                if (res != null) {
                    return res
                }
            } catch (e: CancellationException) {
                // Rethrown so that cancelling the calling coroutine stops the loop instead of
                // being swallowed by the catch below.
                throw e
            } catch (e: Exception) {
                // fall through to the next service
            }
        }
        // ipServices.size is 4 here, because the getter builds the same list again.
        logEvent(
            "IP Fetch Error: All services failed, Tried ${ipServices.size} services",
            "ip_fetch_failed"
        )
        return null
    }
}
