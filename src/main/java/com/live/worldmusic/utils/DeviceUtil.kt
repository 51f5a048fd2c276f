/*
 * Converts dp values to whole pixel counts using the display density of the given context.
 */
package com.live.worldmusic.utils

import android.content.Context
import kotlin.math.roundToInt

object DeviceUtil {
    /**
     * The result is rounded to the nearest pixel, so 10dp at density 2.75 gives 27.5, which
     * becomes 28px.
     */
    @JvmStatic
    fun dp2px(context: Context, dpValue: Float): Int =
        (dpValue * context.resources.displayMetrics.density).roundToInt()
}
