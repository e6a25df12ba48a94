package com.example.rfsrobotics.repository

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.example.rfsrobotics.model.version.VersionRequest
import com.example.rfsrobotics.model.version.VersionResponse

import org.json.JSONObject

import java.net.HttpURLConnection
import java.net.URL

object MainActivityRepository {
    /**
     * Base URL of the version API. It points at this machine, where the stand-in server of
     * stubs/VersionServer.java answers.
     */
    var baseUrl = "http://127.0.0.1:8090/"

    /**
     * POSTs the request as JSON off the main thread. The LiveData gets the parsed answer, or null
     * when the call fails.
     */
    fun postVersionApiCall(versionRequest: VersionRequest): MutableLiveData<VersionResponse> {
        // Returned before the call ends. postValue is needed because the value is set from the
        // worker thread, and it hands that value to the main thread.
        val result = MutableLiveData<VersionResponse>()
        Thread {
            val response = try {
                postVersion(versionRequest)
            } catch (e: Exception) {
                Log.e("Version", "Version check failed", e)
                null
            }
            result.postValue(response)
        }.start()
        return result
    }

    /**
     * Throws on a failed connection, an HTTP error status, or a missing or mistyped key in the
     * answer. postVersionApiCall turns every one of these into a null answer.
     */
    private fun postVersion(versionRequest: VersionRequest): VersionResponse {
        val connection = URL(baseUrl + "version").openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            val body = JSONObject().put("version", versionRequest.version).toString()
            connection.outputStream.use { it.write(body.toByteArray()) }
            val answer = JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
            return VersionResponse(
                answer.getString("latestVersion"),
                answer.getBoolean("isUpdate"),
                answer.getString("url")
            )
        } finally {
            connection.disconnect()
        }
    }
}
