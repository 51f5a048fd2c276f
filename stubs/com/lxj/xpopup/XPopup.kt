// Stand-in for the XPopup library (com.lxj.xpopup), which no registry here serves: only the
// builder calls the app makes, written from its callers.
package com.lxj.xpopup

import android.content.Context
import com.lxj.xpopup.core.BasePopupView

object XPopup {
    class Builder(private val context: Context) {
        private var dismissOnTouchOutside = true

        fun dismissOnTouchOutside(dismissOnTouchOutside: Boolean): Builder {
            this.dismissOnTouchOutside = dismissOnTouchOutside
            return this
        }

        /**
         * Gives the popup these settings; it is shown by its own show().
         */
        fun asCustom(popupView: BasePopupView): BasePopupView {
            popupView.popupInfo.isDismissOnTouchOutside = dismissOnTouchOutside
            return popupView
        }
    }
}
