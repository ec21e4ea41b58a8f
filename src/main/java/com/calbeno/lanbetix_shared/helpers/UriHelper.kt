package com.calbeno.lanbetix_shared.helpers

import java.net.MalformedURLException
import java.net.URL

/**
 * URI validation and manipulation helper
 */
class UriHelper {
    companion object {
        /**
         * Validates if a string is a valid URL
         * @param url The URL string to validate
         * @return True if valid, false otherwise
         */
        fun isValidUrl(url: String): Boolean {
            // Only checks that java.net.URL can parse it, which needs a protocol with an installed
            // handler; no host check or connection is made.
            return try {
                URL(url)
                true
            } catch (e: MalformedURLException) {
                false
            }
        }

        /**
         * Validates if a URL uses HTTPS protocol
         * @param url The URL string to check
         * @return True if HTTPS, false otherwise
         */
        fun isHttpsUrl(url: String): Boolean {
            return try {
                val urlObj = URL(url)
                urlObj.protocol == "https"
            } catch (e: MalformedURLException) {
                false
            }
        }

        /**
         * Ensures a URL uses HTTPS protocol, converting if necessary
         * @param url The URL to process
         * @return HTTPS version of the URL
         */
        fun ensureHttps(url: String): String {
            return try {
                val urlObj = URL(url)
                // A URL of another protocol is rebuilt as https with the same authority (host and
                // port) and file; an https URL is returned exactly as passed in.
                if (urlObj.protocol != "https") {
                    "https://${urlObj.authority}${urlObj.file}"
                } else {
                    url
                }
            } catch (e: MalformedURLException) {
                // Input java.net.URL cannot parse is returned unchanged, not converted.
                url
            }
        }
    }
}
