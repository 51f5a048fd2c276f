/*
 * Walks the sign-in and sign-up flows under Robolectric. It covers the first screen's agreement
 * popup and buttons, the skip ahead when a login flag is stored, login checks against the stored
 * account, and a sign-up that needs an album avatar before it stores the account. Launching the
 * first screen stores the built-in account, so tests that sign in launch it first. follow chains
 * the screens: it starts the next activity from the intent that the previous one recorded.
 */
package com.live.worldmusic.account

import android.view.KeyEvent
import com.live.worldmusic.MusicMainActivity
import com.live.worldmusic.R
import com.live.worldmusic.bean.AccountBean
import com.live.worldmusic.follow
import com.live.worldmusic.launch
import com.live.worldmusic.answerAlbum
import com.live.worldmusic.popup
import com.live.worldmusic.popupTap
import com.live.worldmusic.startedName
import com.live.worldmusic.store
import com.live.worldmusic.stored
import com.live.worldmusic.tap
import com.live.worldmusic.toast
import com.live.worldmusic.type
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountTest {

    @Test
    fun firstScreenShowsAgreementOpensScreensAndSwallowsBack() {
        val first = launch<MusicFirstActivity>()
        assertTrue(popup.isShowing)
        popupTap(R.id.agree_btn)
        assertFalse(popup.isShowing)
        // The privacy link brings the agreement popup back, even after it was agreed to.
        first.tap(R.id.privacy_tv)
        assertTrue(popup.isShowing)

        first.tap(R.id.sign_up_btn)
        assertEquals(MusicSignUpActivity::class.java.name, first.startedName())
        first.tap(R.id.sign_in_btn)
        assertEquals(MusicLoginActivity::class.java.name, first.startedName())
        // Each startedName call takes the recorded start out of the queue, so after two checks
        // nothing is left.
        assertNull(first.startedName())
        // Back on the first screen must be consumed, with onKeyDown returning true.
        assertTrue(first.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        // The built-in account exists after the first launch, with the email that the sign-in
        // tests use.
        assertEquals("test123@mail.example", stored("Account", "user", AccountBean::class.java).email)
    }

    @Test
    fun storedLoginGoesOnToMainScreen() {
        // store writes a Boolean as a real boolean, which matches how the screen reads the flag.
        store("Account", "isLogin", true)
        assertEquals(MusicMainActivity::class.java.name, launch<MusicFirstActivity>().startedName())
    }

    @Test
    fun signInWithBuiltInAccountOpensMainScreen() {
        val first = launch<MusicFirstActivity>()
        first.tap(R.id.sign_in_btn)
        val login = first.follow<MusicLoginActivity>()
        login.type(R.id.email_et, "test123@mail.example")
        // A valid email makes the check mark show while it is typed.
        assertTrue(login.findViewById<android.view.View>(R.id.email_check).isShown)
        login.type(R.id.password_et, "635413")
        login.tap(R.id.login_btn)
        assertEquals(MusicMainActivity::class.java.name, login.startedName())
        assertTrue(login.isFinishing)
        // A successful login sets the isLogin flag in the Account file.
        assertTrue(app().getSharedPreferences("Account", 0).getBoolean("isLogin", false))
    }

    @Test
    fun signInChecksEmailPasswordAndStoredAccount() {
        launch<MusicFirstActivity>()
        val login = launch<MusicLoginActivity>()
        // The checks run in order: email format, then password length, then the stored account.
        // Each failing step stops with its own toast and starts nothing.
        login.type(R.id.email_et, "test123@mail")
        login.type(R.id.password_et, "635413")
        login.tap(R.id.login_btn)
        assertEquals("Please enter the correct mailbox!", toast())
        login.type(R.id.email_et, "test123@mail.example")
        // Five characters are refused, while the built-in password has six.
        login.type(R.id.password_et, "63541")
        login.tap(R.id.login_btn)
        assertEquals("Please enter a password with more than 6 digits!", toast())
        // The length is right, but the password does not match the stored one.
        login.type(R.id.password_et, "635414")
        login.tap(R.id.login_btn)
        assertEquals("Wrong email or password!", toast())
        assertNull(login.startedName())
    }

    @Test
    fun signUpNeedsAvatarThenStoresAccount() {
        val signUp = launch<MusicSignUpActivity>()
        signUp.type(R.id.full_name_et, "Ann")
        signUp.type(R.id.email_et, "ann@mail.example")
        signUp.type(R.id.password_et, "secret1")
        // All text fields are filled but no avatar is chosen, so sign-up is refused.
        signUp.tap(R.id.sign_up_btn)
        assertEquals("Please upload your Avatar!", toast())

        signUp.tap(R.id.upload_avatar_btn)
        // Answers the album, which the upload button opened, with a PNG written to the files
        // directory.
        signUp.answerAlbum("face.png")
        signUp.tap(R.id.sign_up_btn)

        val account = stored("Account", "user", AccountBean::class.java)
        assertEquals("Ann", account.name)
        assertEquals("ann@mail.example", account.email)
        // The stored avatar is the path of a file that exists.
        assertTrue(File(account.avatar!!).exists())
        assertTrue(app().getSharedPreferences("Account", 0).getBoolean("isLogin", false))
        assertEquals(MusicMainActivity::class.java.name, signUp.startedName())

        // signed out, the same details sign in again from the first screen
        store("Account", "isLogin", false)
        val first = launch<MusicFirstActivity>()
        first.tap(R.id.sign_in_btn)
        val login = first.follow<MusicLoginActivity>()
        login.type(R.id.email_et, "ann@mail.example")
        login.type(R.id.password_et, "secret1")
        login.tap(R.id.login_btn)
        assertEquals(MusicMainActivity::class.java.name, login.startedName())
    }

    /**
     * Reads the shared test application from the test support.
     */
    private fun app() = com.live.worldmusic.app
}
