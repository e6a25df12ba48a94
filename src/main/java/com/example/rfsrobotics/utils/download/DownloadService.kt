/*
 * Declares DownloadService as an empty class with no fields or methods.
 */
package com.example.rfsrobotics.utils.download

class DownloadService {
}
