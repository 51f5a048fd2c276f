/*
 * Shows a centered dialog with a fixed content-policy notice in a scrollable text view and an
 * agree button, with its layout given to the base class through setContentLayout. onCreate
 * attaches the click handler and fills the notice text. The agree handler reads agreeListener only
 * when tapped, so setOnAgreeListener may be called at any time before the tap. The agree button
 * runs that callback but does not dismiss the dialog, so closing it is left to the callback or to
 * the outside-touch setting given to showDialog.
 */
package com.live.worldmusic.dialog

import android.content.Context
import android.text.method.ScrollingMovementMethod
import androidx.appcompat.widget.AppCompatTextView
import com.live.worldmusic.R
import com.live.worldmusic.dialog.base.AbstractCenterDialog

class MusicAgreementDialog(context: Context) : AbstractCenterDialog(context) {
    private var listener:(()->Unit)?=null
    private var agreeListener:(()->Unit)?=null
    fun setOnListener(callBack:()->Unit){
        this.listener = callBack
    }
    fun setOnAgreeListener(callBack:()->Unit){
        this.agreeListener = callBack
    }
    override fun setContentLayout(): Int {
        return R.layout.music_agree_dialog
    }
    override fun onCreate() {
        super.onCreate()
        // A null agreeListener makes the tap do nothing, and the dialog stays open.
        findViewById<AppCompatTextView>(R.id.agree_btn).setOnClickListener {
            agreeListener?.invoke()
        }
        findViewById<AppCompatTextView>(R.id.notice_tv).text = "Users may not use the This App account or the Service to create, upload, copy, publish, or distribute content prohibited by the following laws, regulations, and policies:\n\n(1) Oppose the basic principles established by the Constitution;\n(2) Endanger national security, divulge state secrets, subvert state power, and undermine national unity;\n(3) Damage to national honour and interests;\n(4) Inciting national hatred, ethnic discrimination, and undermining national unity;\n(5) Destroy the state's religious policies and promote cults and feudal superstitions; (6) Spread rumors, disrupt social order, and undermine social stability;\n(7) Spreading obscenity, pornography, gambling, violence, murder, terror or abetment;\n(8) Insulting or slandering others and infringing upon the lawful rights and interests of others;\n(9) Contains other content prohibited by laws and administrative regulations.\n(10) Contains other content prohibited by laws and administrative regulations."
        // ScrollingMovementMethod lets the text view scroll its long notice within its own bounds.
        findViewById<AppCompatTextView>(R.id.notice_tv).movementMethod = ScrollingMovementMethod.getInstance()
    }
}
