// Stand-in for SafeDK's Logger (com.safedk.android.utils, ad-SDK instrumentation), which no
// registry here serves: the message goes to the Android log.
package com.safedk.android.utils

import android.util.Log

object Logger {
    @JvmStatic
    fun d(message: String) {
        Log.d("SafeDK", message)
    }
}
