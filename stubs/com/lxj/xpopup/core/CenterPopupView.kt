// Stand-in for XPopup's CenterPopupView (com.lxj.xpopup.core), which no registry here serves:
// a popup in the middle of the screen.
package com.lxj.xpopup.core

import android.content.Context
import android.view.Gravity

abstract class CenterPopupView(context: Context) : BasePopupView(context) {
    override val popupGravity = Gravity.CENTER
}
