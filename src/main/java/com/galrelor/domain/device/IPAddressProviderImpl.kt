package com.galrelor.domain.device

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONObject

class IPAddressProviderImpl(
    private val ipEchoUrl: String,
    private val errorLogger: (Exception) -> Any,
) : IPAddressProvider {

    /**
     * Volatile so the lock-free read in getIPAddress sees a value written by another thread.
     */
    @Volatile
    private var cachedIp: String? = null

    private val mutex = Mutex()

    private suspend fun fetchIPAddress(): String {
        // Blocking socket I/O runs on the IO dispatcher, not on the caller's thread.
        return withContext(Dispatchers.IO) {
            try {
                val connection =
                    (URL(ipEchoUrl).openConnection() as HttpURLConnection).apply {
                        requestMethod = "GET"
                        // Each timeout is 5000 ms, so a slow endpoint can take about 10 s before
                        // falling back to "Unknown".
                        connectTimeout = 5000
                        readTimeout = 5000
                    }
                try {
                    if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                        BufferedReader(InputStreamReader(connection.inputStream)).run {
                            val jsonString = readText()
                            close()
                            val jsonObject = JSONObject(jsonString)
                            // A body without "ip" gives "Unknown". A body that isn't valid JSON
                            // throws, and the outer catch handles it.
                            jsonObject.optString("ip", "Unknown")
                        }
                    } else {
                        errorLogger(Exception("Failed to fetch IP address, response code: ${connection.responseCode}"))
                        "Unknown"
                    }
                } finally {
                    connection.disconnect()
                }
            } catch (e: Exception) {
                errorLogger(e)
                "Unknown"
            }
        }
    }

    override suspend fun getIPAddress(): String {
        // If an ip address is already cached we're done
        cachedIp?.let {
            return it
        }

        // If no ip address is cached have one requestee fetch it, and all subsequent
        // requesters will wait for the ip address to be fetched and cached.
        mutex.withLock {
            // Check again under the lock. Another caller may have cached the address while this
            // one was waiting.
            cachedIp?.let {
                return it
            }
            val ip = fetchIPAddress()
            // "Unknown" is not cached, so after a failed fetch a later call fetches again.
            if (ip != "Unknown") cachedIp = ip
            return ip
        }
    }
}
