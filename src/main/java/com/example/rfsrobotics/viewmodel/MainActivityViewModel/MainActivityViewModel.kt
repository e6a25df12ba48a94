/*
 * Passes version requests to MainActivityRepository and keeps the LiveData it returns in
 * serviceVersion, so callers observe the response.
 */
package com.example.rfsrobotics.viewmodel.MainActivityViewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.example.rfsrobotics.model.version.VersionRequest
import com.example.rfsrobotics.model.version.VersionResponse
import com.example.rfsrobotics.repository.MainActivityRepository

class MainActivityViewModel : ViewModel() {
    /**
     * Stays null until postVersion is first called.
     */
    var serviceVersion: MutableLiveData<VersionResponse>? = null

    fun postVersion(versionRequest: VersionRequest): LiveData<VersionResponse>? {
        // Each call replaces serviceVersion, so observers of an earlier LiveData stay on it.
        serviceVersion = MainActivityRepository.postVersionApiCall(versionRequest)
        return serviceVersion
    }
}
