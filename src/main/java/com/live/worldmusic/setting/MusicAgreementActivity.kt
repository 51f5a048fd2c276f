package com.live.worldmusic.setting

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.live.worldmusic.dialog.MusicAgreementDialog

/**
 * The usage notice opened from settings: the same popup as on the first screen, and agreeing
 * closes this screen.
 */
class MusicAgreementActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val agreementDialog = MusicAgreementDialog(this)
        agreementDialog.setOnAgreeListener {
            agreementDialog.dismiss()
            finish()
        }
        agreementDialog.showDialog(false)
    }
}
