/*
 * Base for bottom-sheet dialogs built on XPopup's BottomPopupView. Subclasses name their layout
 * through setContentLayout, which getImplLayoutId passes to the library. Callers open the dialog
 * with showDialog, which wraps it in an XPopup builder, turns off drag and automatic keyboard
 * opening, and applies the outside-touch and keyboard options before showing. onDismiss runs the
 * library's dismiss handling before the optional listener.
 */
package com.live.worldmusic.dialog.base

import android.content.Context
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.BottomPopupView

abstract class AbstractBottomDialog(context: Context): BottomPopupView(context) {
    abstract fun setContentLayout(): Int
    override fun getImplLayoutId(): Int {
        return setContentLayout()
    }
    fun showDialog(isDismissOnTouchOutSide: Boolean,isMoveUpToKeyboard:Boolean) {
        val asCustom = XPopup.Builder(context).dismissOnTouchOutside(isDismissOnTouchOutSide)
            .asCustom(this)
        // These flags are set on popupInfo after asCustom but before show, so they are in place
        // when the popup opens.
        asCustom.popupInfo.enableDrag = false
        asCustom.popupInfo.autoOpenSoftInput = false
        asCustom.popupInfo.isMoveUpToKeyboard = isMoveUpToKeyboard
        asCustom.show()
    }
    /**
     * use showDialog()
     * @see showDialog
     */
    @Deprecated("This method will throws NullPointException,call showDialog() instead",
        replaceWith= ReplaceWith("super.show()", "com.lxj.xpopup.core.BottomPopupView")
    )
    override fun show(): BasePopupView {
        return super.show()
    }

    private var onDismissListener:(()->Unit)?=null
    fun setOnDismissListener(dismissListener:()->Unit){
        this.onDismissListener = dismissListener
    }

    override fun onDismiss() {
        super.onDismiss()
        // The listener runs after super.onDismiss, so it sees the popup already through the
        // library's dismiss handling.
        onDismissListener?.invoke()
    }
}
