/*
 * Robolectric tests that drive the popular-video and live-channel screens from the main activity.
 * They check both the views and the beans the screens save under the "music" name. Every test
 * first runs signedIn, which launches MusicFirstActivity and then the main activity. The helpers
 * openPopular and openChannel tap an entry in the main lists and return the activity that tap
 * started. Tests that rewrite a stored list launch the main activity again before opening
 * anything, so it shows the new entries.
 */
package com.live.worldmusic.video

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaPlayer
import android.net.Uri
import android.os.Environment
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.live.worldmusic.MusicMainActivity
import com.live.worldmusic.R
import com.live.worldmusic.account.MusicFirstActivity
import com.live.worldmusic.app
import com.live.worldmusic.bean.ChannelBean
import com.live.worldmusic.bean.ChannelListBean
import com.live.worldmusic.bean.FollowBean
import com.live.worldmusic.bean.PopularBean
import com.live.worldmusic.bean.PopularListBean
import com.live.worldmusic.follow
import com.live.worldmusic.idle
import com.live.worldmusic.launch
import com.live.worldmusic.list
import com.live.worldmusic.answerAlbum
import com.live.worldmusic.popup
import com.live.worldmusic.popupTap
import com.live.worldmusic.setting.MusicPersonInfoActivity
import com.live.worldmusic.startedName
import com.live.worldmusic.store
import com.live.worldmusic.stored
import com.live.worldmusic.tap
import com.live.worldmusic.tapItem
import com.live.worldmusic.toast
import com.live.worldmusic.type
import com.live.worldmusic.videoPage
import com.ypx.imagepicker.ImagePickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

/**
 * GraphicsMode NATIVE makes Robolectric use real native graphics, so bitmaps such as the 8x8 frame
 * in createdVideoBecomesAPopularEntry hold real pixels.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VideoTest {
    /**
     * Reassigned whenever a test rewrites a stored list, so the helpers tap the freshly launched
     * activity and not the one signedIn opened.
     */
    private lateinit var main: MusicMainActivity

    @Before
    fun signedIn() {
        launch<MusicFirstActivity>()
        main = launch()
    }

    /**
     * Reads the store again on every call, so assertions made after a tap see what the screen
     * saved, not an earlier copy.
     */
    private fun popular() = stored("music", "popularBean", PopularBean::class.java).popularListBeans

    /**
     * Taps the row at position in popular_rc; follow's type parameter comes from the return type.
     */
    private fun openPopular(position: Int = 0): MusicPopularVideoActivity {
        main.list(R.id.popular_rc).tapItem(position)
        return main.follow()
    }

    /**
     * Page 1 of the main pager holds channel_rc; the first channel is the one the channel tests
     * expect, "Myksim".
     */
    private fun openChannel(): MusicChannelLiveActivity {
        main.videoPage(1)
        main.list(R.id.channel_rc).tapItem(0)
        return main.follow()
    }

    @Test
    fun popularVideoSavesLikesCommentsAndFollows() {
        // a second video by the same poster keeps its own counts
        store("music", "popularBean", PopularBean(popular().apply { add(get(0).copy(videoPath = "second", likeNum = 5, commentNum = 6)) }))
        // The seeded list had four entries (createdVideoBecomesAPopularEntry counts 5 after adding
        // one), so the appended copy sits at index 4.
        main = launch()
        val video = openPopular()
        assertEquals("Tinayork", video.findViewById<AppCompatTextView>(R.id.video_user_name_tv).text.toString())
        video.tap(R.id.like_num_tv)
        // One tap adds one like: the first entry reads 201 both on screen and in the store.
        assertEquals("201", video.findViewById<AppCompatTextView>(R.id.like_num_tv).text.toString())
        assertEquals(201, popular()[0].likeNum)

        video.tap(R.id.comment_num_tv)
        // Continuing with an empty comment only shows the prompt; the popup closes only after text
        // is entered.
        popupTap(R.id.music_continue_btn)
        assertEquals("Please enter a comment!", toast())
        popup.window!!.decorView.type(R.id.video_comment_et, "Nice")
        popupTap(R.id.music_continue_btn)
        assertFalse(popup.isShowing)
        assertEquals("81", video.findViewById<AppCompatTextView>(R.id.comment_num_tv).text.toString())
        assertEquals(81, popular()[0].commentNum)
        // The copy by the same poster keeps its own 5 likes and 6 comments while entry 0 changed.
        assertEquals(5 to 6, popular()[4].let { it.likeNum to it.commentNum })

        video.tap(R.id.follow_btn)
        assertEquals(View.GONE, video.findViewById<View>(R.id.follow_btn).visibility)
        // Exactly one followed user is saved after a single tap.
        assertEquals("Tinayork", stored("music", "following", FollowBean::class.java).followListBeans.single().userName)
        // a second visit sees the saved follow
        assertEquals(View.GONE, openPopular().findViewById<View>(R.id.follow_btn).visibility)
    }

    @Test
    fun followingYourOwnPostIsRefused() {
        // The poster's name is "test", the same name createdVideoBecomesAPopularEntry finds on a
        // post the user makes.
        val own = PopularListBean(R.drawable.music_avatar, "", 0, "test", "Mine", 1, "d", 0, 0, "")
        store("music", "popularBean", PopularBean(mutableListOf(own)))
        main = launch()
        openPopular().tap(R.id.follow_btn)
        assertEquals("i 'm sorry. Can't pay attention to yourself!", toast())
        // A refused follow writes nothing under "following".
        assertNull(stored("music", "following"))
    }

    @Test
    fun blockingAPosterRemovesTheirPostsAndRestartsMain() {
        val video = openPopular()
        video.tap(R.id.report_btn)
        popupTap(R.id.im_black_btn)
        assertEquals("Block succeeded!", toast())
        // Tinayork's entry is gone and the other three keep their order.
        assertEquals(listOf("Chosian", "Shella", "Mikel jik"), popular().map { it.userName })
        // Blocking relaunches the main activity with refresh set to true and finishes the video
        // screen.
        val restart = shadowOf(video).nextStartedActivity
        assertEquals(MusicMainActivity::class.java.name, restart.component!!.className)
        assertTrue(restart.getBooleanExtra("refresh", false))
        assertTrue(video.isFinishing)
    }

    @Test
    fun createdVideoBecomesAPopularEntry() {
        // Storage must read as mounted before the create screen is used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        main.tap(R.id.create_video_btn)
        val create = main.follow<MusicCreateVideoActivity>()
        create.tap(R.id.save_btn)
        assertEquals("Please upload video!", toast())

        create.tap(R.id.upload_view)
        val picker = create.follow<ImagePickerActivity>()
        // The picker copies the chosen file into cacheDir under its own name, so picked is where
        // the 16-byte clip ends up.
        val clip = File(app.filesDir, "clip.mp4").apply { writeBytes(ByteArray(16)) }
        val picked = File(app.cacheDir, clip.name).path
        // Registers a frame for the copied path so MediaMetadataRetriever can read the clip.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(picked), 0, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
        // Answers the system pick that the picker started with RESULT_OK and the clip's file Uri.
        shadowOf(picker).receiveResult(shadowOf(picker).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.fromFile(clip)))
        create.type(R.id.video_des_et, "My song")
        create.tap(R.id.save_btn)

        val added = popular().last()
        // Four seeded entries plus the new one make 5, and the new entry comes last.
        assertEquals(5, popular().size)
        assertEquals(picked, added.videoPath)
        assertEquals("test", added.userName)
        assertEquals("My song", added.description)
        assertTrue(create.isFinishing)
    }

    @Test
    fun liveChannelChatsLikesGiftsAndFollows() {
        val live = openChannel()
        assertEquals("Myksim", live.findViewById<AppCompatTextView>(R.id.channel_person_name).text.toString())
        val chat = live.findViewById<EditText>(R.id.video_chat_et)
        // The send action with an empty field only shows a toast.
        chat.onEditorAction(EditorInfo.IME_ACTION_SEND)
        assertEquals("Please enter a message!", toast())
        chat.setText("Hello")
        chat.onEditorAction(EditorInfo.IME_ACTION_SEND)
        // Runs the work posted on the main looper, so the message list is up to date before it is
        // counted.
        idle()
        assertEquals(1, live.list(R.id.message_rc).adapter!!.itemCount)
        assertEquals("", chat.text.toString())

        live.tap(R.id.person_close_btn)
        assertEquals(View.GONE, live.list(R.id.person_head_rc).visibility)
        live.findViewById<View>(R.id.like_btn).performClick()
        // Each like adds one floating view to live_view.
        assertEquals(1, live.findViewById<FrameLayout>(R.id.live_view).childCount)

        live.tap(R.id.gift_btn)
        // Tapping gift item 2 sends the gift and closes the gift popup.
        popup.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.gift_rc).tapItem(2)
        assertEquals("Gift success!", toast())
        assertFalse(popup.isShowing)

        live.tap(R.id.channel_person_follow_btn)
        assertEquals("Myksim", stored("music", "following", FollowBean::class.java).followListBeans.single().userName)
    }

    @Test
    fun blockingAChannelRemovesEveryChannelOfThatNameAndRestartsMain() {
        val stored = stored("music", "channelBean", ChannelBean::class.java)
        // A second channel with the same name, so blocking must remove both and leave three
        // channels.
        stored.channelListBeans.add(ChannelListBean(R.drawable.channel_icon, "", 5, "Myksim", "Again", 0, mutableListOf()))
        store("music", "channelBean", stored)
        val live = openChannel()
        live.tap(R.id.channel_report_btn)
        popupTap(R.id.im_black_btn)
        val channels = stored("music", "channelBean", ChannelBean::class.java).channelListBeans
        assertEquals(listOf("Tinayork", "Heros", "Daniel"), channels.map { it.channel_name })
        assertEquals(MusicMainActivity::class.java.name, live.startedName())
    }

    @Test
    fun createdRoomBecomesAChannel() {
        main.videoPage(1)
        main.tap(R.id.create_room_btn)
        val create = main.follow<MusicCreateRoomActivity>()
        create.tap(R.id.upload_view)
        // Answers the album request with "cover.png" as the picked image.
        create.answerAlbum("cover.png")
        create.tap(R.id.save_btn)
        // A room with a cover but no description is refused.
        assertEquals("Please add video description!", toast())
        create.type(R.id.room_des_et, "Late jazz")
        create.tap(R.id.save_btn)

        val added = stored("music", "channelBean", ChannelBean::class.java).channelListBeans.last()
        assertEquals("test", added.channel_name)
        assertEquals("Late jazz", added.channel_des)
        // The saved cover path points at a file that exists on disk.
        assertTrue(File(added.cover!!).exists())
    }

    @Test
    fun profileCommentsCallsAndBlocks() {
        // A fixed 1000 ms duration lets the shadow player prepare and start the call ringtone.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        // Shella gets a second post, so blocking her must remove two entries.
        store("music", "popularBean", PopularBean(popular().apply { add(get(2).copy(videoName = "Second")) }))
        val video = openPopular(2)
        video.tap(R.id.person_view_btn)
        val person = video.follow<MusicPersonInfoActivity>()
        assertEquals("Shella", person.findViewById<AppCompatTextView>(R.id.video_user_name_tv).text.toString())
        person.tap(R.id.comment_num_tv)
        popup.window!!.decorView.type(R.id.video_comment_et, "Hi")
        popupTap(R.id.music_continue_btn)
        assertEquals("Comment succeeded!", toast())

        person.tap(R.id.person_call_btn)
        // Builds the call screen from the intent the profile started, so its setup runs and pause
        // can be called on it.
        val controller = Robolectric.buildActivity(MusicCallActivity::class.java, shadowOf(person).nextStartedActivity).setup()
        val call = controller.get()
        assertEquals("Shella", call.findViewById<AppCompatTextView>(R.id.name_tv).text.toString())
        // The player is private, so reflection reads it; after pause it is null.
        val ringtone = MusicCallActivity::class.java.getDeclaredField("mediaPlayer").apply { isAccessible = true }
        val player = ringtone.get(call) as MediaPlayer
        assertTrue(player.isPlaying && player.isLooping)
        controller.pause()
        assertNull(ringtone.get(call))
        call.tap(R.id.hang_up_btn)
        assertTrue(call.isFinishing)

        person.tap(R.id.report_btn)
        popupTap(R.id.im_black_btn)
        // Both of Shella's posts are removed and the other three names keep their order.
        assertEquals(listOf("Tinayork", "Chosian", "Mikel jik"), popular().map { it.userName })
    }
}
