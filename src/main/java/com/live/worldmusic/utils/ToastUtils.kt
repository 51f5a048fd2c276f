package com.live.worldmusic.utils

import android.content.Context
import android.widget.Toast

object ToastUtils {
    /**
     * A null context (a detached fragment) shows nothing.
     */
    @JvmStatic
    fun showToast(context: Context?, msg: String) {
        if (context == null) return
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
