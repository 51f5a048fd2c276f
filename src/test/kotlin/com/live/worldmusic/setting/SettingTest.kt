/*
 * Exercises the screens reached from the main screen after a signed-in start. It covers recent
 * conversations and a chat that sends, the settings counts and sign-out, profile editing, the
 * follow lists with unfollowing, the recharge packages and the agreement. Before each test, the
 * first screen is launched to store the built-in account, and one followed user is stored, so the
 * following count and list each hold one entry. Every test then gets a newly launched main screen
 * in main.
 */
package com.live.worldmusic.setting

import android.app.Activity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.live.worldmusic.MusicMainActivity
import com.live.worldmusic.R
import com.live.worldmusic.account.MusicFirstActivity
import com.live.worldmusic.app
import com.live.worldmusic.bean.AccountBean
import com.live.worldmusic.bean.FollowBean
import com.live.worldmusic.bean.FollowListBean
import com.live.worldmusic.bottomTab
import com.live.worldmusic.follow
import com.live.worldmusic.launch
import com.live.worldmusic.list
import com.live.worldmusic.msg.MusicChatActivity
import com.live.worldmusic.answerAlbum
import com.live.worldmusic.popup
import com.live.worldmusic.popupTap
import com.live.worldmusic.startedName
import com.live.worldmusic.store
import com.live.worldmusic.stored
import com.live.worldmusic.tap
import com.live.worldmusic.tapItem
import com.live.worldmusic.toast
import com.live.worldmusic.type
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingTest {
    /**
     * This is set anew before each test, so no test sees another test's screen.
     */
    private lateinit var main: MusicMainActivity

    @Before
    fun signedIn() {
        launch<MusicFirstActivity>()
        // isFollow 2 offers unfollow, so this user starts out as followed.
        store("music", "following", FollowBean(mutableListOf(FollowListBean(R.drawable.user_photo_icon, "Tinayork", "@Tinayork", 2))))
        main = launch()
    }

    /**
     * Reads the current text of a text view as a plain string.
     */
    private fun text(activity: Activity, id: Int) = activity.findViewById<AppCompatTextView>(id).text.toString()

    @Test
    fun recentConversationOpensChatThatSends() {
        main.bottomTab(1)
        assertEquals(4, main.list(R.id.message_rc).adapter!!.itemCount)
        main.list(R.id.message_rc).tapItem(0)
        // Tapping a conversation starts the chat screen. follow launches it from that intent, so
        // its title can be checked.
        val chat = main.follow<MusicChatActivity>()
        assertEquals("Pandora", text(chat, R.id.music_name_tv))
        val messages = chat.list(R.id.voc_chat_rc)
        // The chat opens with one message already in the list.
        assertEquals(1, messages.adapter!!.itemCount)

        chat.tap(R.id.chat_send_btn)
        // An empty message is refused with a toast and adds nothing to the list.
        assertEquals("Please enter a message!", toast())
        chat.type(R.id.chat_et, "Hi there")
        chat.tap(R.id.chat_send_btn)
        chat.type(R.id.chat_et, "Again")
        // The keyboard's send action sends just as the button does. That makes 3 items: the first
        // message plus the two sent.
        chat.findViewById<EditText>(R.id.chat_et).onEditorAction(EditorInfo.IME_ACTION_SEND)
        assertEquals(3, messages.adapter!!.itemCount)
        // The input field is cleared after each send.
        assertEquals("", chat.findViewById<EditText>(R.id.chat_et).text.toString())
    }

    @Test
    fun settingsShowsCountsAndSignsOut() {
        main.bottomTab(2)
        assertEquals("test", text(main, R.id.person_name))
        assertEquals("0", text(main, R.id.follower_num_tv))
        // The follower count 0 comes from the account, and the following count 1 comes from the
        // seeded follow list.
        assertEquals("1", text(main, R.id.following_num_tv))
        main.tap(R.id.recharge_btn)
        assertEquals(MusicRechargeActivity::class.java.name, main.startedName())
        main.tap(R.id.sign_out_btn)
        // Sign-out clears isLogin. The default here is true, so a missing key would fail the
        // check.
        assertFalse(app.getSharedPreferences("Account", 0).getBoolean("isLogin", true))
        assertEquals(MusicFirstActivity::class.java.name, main.startedName())
    }

    @Test
    fun editProfileAddsPhotoAndSaves() {
        main.bottomTab(2)
        main.tap(R.id.edit_btn)
        val edit = main.follow<MusicEditPeronActivity>()
        val photos = edit.list(R.id.photo_rc)
        // With no photos, the grid holds only the add tile.
        assertEquals(1, photos.adapter!!.itemCount)
        // Taps the add tile in the first row, which opens the album that answerAlbum answers.
        photos.findViewHolderForAdapterPosition(0)!!.itemView.tap(R.id.iv_add_item)
        edit.answerAlbum("beach.png")
        // The returned photo plus the add tile make two items.
        assertEquals(2, photos.adapter!!.itemCount)
        edit.type(R.id.edit_des, "Singer")
        edit.tap(R.id.person_save_btn)

        assertEquals("Modification succeeded!", toast())
        val account = stored("Account", "user", AccountBean::class.java)
        assertEquals("Singer", account.about)
        // The saved account holds the one added photo; the add tile is not stored.
        assertEquals(1, account.photos.size)
        assertTrue(edit.isFinishing)
        // the next visit is prefilled
        assertEquals("Singer", launch<MusicEditPeronActivity>().findViewById<EditText>(R.id.edit_des).text.toString())
    }

    @Test
    fun followListsShowFollowingAndUnfollow() {
        main.bottomTab(2)
        main.tap(R.id.following_btn)
        val lists = main.follow<MusicFollowActivity>()
        val pages = lists.supportFragmentManager.fragments
        // Both pages are in the fragment manager at once. single() fails if either page appears
        // more than once or not at all.
        val followers = pages.filterIsInstance<MusicFollowersFragment>().single().requireView()
        // The account has no followers, so the empty view shows.
        assertEquals(View.VISIBLE, followers.findViewById<View>(R.id.empty_view).visibility)
        val following = pages.filterIsInstance<FollowingFragment>().single().requireView().findViewById<RecyclerView>(R.id.comment_rc)
        assertEquals(1, following.adapter!!.itemCount)

        following.tapItem(0)
        // Tapping a followed user opens that user's profile screen.
        assertEquals(MusicPersonInfoActivity::class.java.name, lists.startedName())
        // On a followed user, the follow button unfollows: the row is removed and the stored list
        // is rewritten without it.
        following.findViewHolderForAdapterPosition(0)!!.itemView.tap(R.id.follow_btn)
        assertEquals("Cancellation succeeded!", toast())
        assertEquals(0, following.adapter!!.itemCount)
        assertTrue(stored("music", "following", FollowBean::class.java).followListBeans.isEmpty())
    }

    @Test
    fun rechargeListsTheSixPackages() {
        val recharge = launch<MusicRechargeActivity>()
        val rows = recharge.list(R.id.recharge_rc)
        assertEquals(6, rows.adapter!!.itemCount)
        val first = rows.findViewHolderForAdapterPosition(0)!!.itemView
        // The first package shows 60 for $0.99.
        assertEquals("60", first.findViewById<AppCompatTextView>(R.id.taken_tv).text.toString())
        assertEquals("$0.99", first.findViewById<AppCompatTextView>(R.id.price_tv).text.toString())
    }

    @Test
    fun agreementOpensFromSettingsAndAgreeingCloses() {
        main.bottomTab(2)
        // The agreement entry in settings opens the agreement screen, which shows the popup.
        main.tap(R.id.agree_btn)
        val agreement = main.follow<MusicAgreementActivity>()
        assertTrue(popup.isShowing)
        assertTrue(popup.findViewById<AppCompatTextView>(R.id.notice_tv).text.startsWith("Users may not use"))
        popupTap(R.id.agree_btn)
        assertFalse(popup.isShowing)
        // Agreeing both closes the popup and finishes the screen.
        assertTrue(agreement.isFinishing)
    }
}
