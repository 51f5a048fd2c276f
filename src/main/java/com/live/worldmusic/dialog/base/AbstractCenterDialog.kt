/*
 * Base for centered dialogs on XPopup's CenterPopupView. Subclasses supply the layout id through
 * setContentLayout, and getImplLayoutId returns it. showDialog wraps the dialog in an XPopup
 * builder with the given outside-touch setting and shows it.
 */
package com.live.worldmusic.dialog.base

import android.content.Context
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView

abstract class AbstractCenterDialog(context: Context): CenterPopupView(context) {
    abstract fun setContentLayout(): Int
    override fun getImplLayoutId(): Int {
        return setContentLayout()
    }
    fun showDialog(isDismissOnTouchOutSide: Boolean) {
        val asCustom = XPopup.Builder(context).dismissOnTouchOutside(isDismissOnTouchOutSide)
            .asCustom(this)
        // isMoveUpToKeyboard is set to false on the info of the popup that show returns, after
        // show has already been called.
        asCustom.show().popupInfo.isMoveUpToKeyboard = false
    }
    /**
     * use showDialog()
     * @see showDialog
     */
    @Deprecated("This method will throws NullPointException,call showDialog() instead",
        replaceWith= ReplaceWith("super.show()", "com.lxj.xpopup.core.CenterPopupView")
    )
    override fun show(): BasePopupView {
        return super.show()
    }

}
