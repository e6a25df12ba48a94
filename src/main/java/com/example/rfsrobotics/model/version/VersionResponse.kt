package com.example.rfsrobotics.model.version

/**
 * The version API's answer: the latest version, whether the installed one should update to it,
 * and where its APK is downloaded from.
 */
data class VersionResponse(val latestVersion: String, val isUpdate: Boolean, val url: String)
