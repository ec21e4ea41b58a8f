/*
 * Names the Android platform by its SDK level, e.g. "Android 34" when SDK_INT is 34.
 */
package com.calbeno.lanbetix_shared

import android.os.Build

class AndroidPlatform : Platform {
    override val name: String = "Android ${Build.VERSION.SDK_INT}"
}
