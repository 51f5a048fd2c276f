// Stand-in for XPopup's BottomPopupView (com.lxj.xpopup.core), which no registry here serves:
// a popup across the bottom of the screen. Dragging it closed is not offered.
package com.lxj.xpopup.core

import android.content.Context
import android.view.Gravity

abstract class BottomPopupView(context: Context) : BasePopupView(context) {
    override val popupGravity = Gravity.BOTTOM
}
