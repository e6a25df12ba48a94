package com.example.rfsrobotics.model.version

/**
 * Body of the version API's request: the installed app's versionName.
 */
data class VersionRequest(val version: String)
