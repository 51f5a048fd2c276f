/*
 * Drives the main screen under Robolectric. Launching it must write the built-in popular and
 * channel lists to the music preferences, unless a non-empty list is already stored there. The
 * bottom tabs must show one fragment and hide the others, also after recreation. The video tab's
 * two pages must list their items and open details. Shared test helpers launch screens, tap tabs
 * and read the values stored with Gson.
 */
package com.live.worldmusic

import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager
import com.live.worldmusic.bean.ChannelBean
import com.live.worldmusic.bean.ChannelListBean
import com.live.worldmusic.bean.PopularBean
import com.live.worldmusic.bean.PopularListBean
import com.live.worldmusic.msg.MusicRecentFragment
import com.live.worldmusic.setting.MusicSettingFragment
import com.live.worldmusic.video.MusicPopularVideoActivity
import com.live.worldmusic.video.MusicVideoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainTest {

    @Test
    fun mainScreenWritesBuiltInListsAndSwitchesTabs() {
        // The controller is kept so that this same activity can be recreated later. setup() drives
        // it to resumed, and by then both built-in lists must already be stored.
        val controller = Robolectric.buildActivity(MusicMainActivity::class.java).setup()
        val main = controller.get()
        assertEquals(4, stored("music", "popularBean", PopularBean::class.java).popularListBeans.size)
        assertEquals(4, stored("music", "channelBean", ChannelBean::class.java).channelListBeans.size)

        val fragments = main.supportFragmentManager
        // Fragments are found by their class name used as the tag. A tab switch hides the previous
        // fragment, and that hidden fragment must still be findable.
        main.bottomTab(1)
        assertFalse(fragments.findFragmentByTag(MusicRecentFragment::class.java.name)!!.isHidden)
        assertTrue(fragments.findFragmentByTag(MusicVideoFragment::class.java.name)!!.isHidden)
        main.bottomTab(2)
        assertFalse(fragments.findFragmentByTag(MusicSettingFragment::class.java.name)!!.isHidden)
        main.bottomTab(0)
        assertFalse(fragments.findFragmentByTag(MusicVideoFragment::class.java.name)!!.isHidden)
        assertTrue(fragments.findFragmentByTag(MusicSettingFragment::class.java.name)!!.isHidden)
        // Back on the main screen must be consumed, with onKeyDown returning true.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))

        // recreated, as after a rotation, the restored fragments are reused and only one shows
        main.bottomTab(2)
        // recreate() rebuilds the activity from saved state. With tab 2 active, only the settings
        // fragment may be visible afterwards.
        val again = controller.recreate().get()
        // This is a lambda, so the visible list is worked out again after each tab switch.
        val shown = { again.supportFragmentManager.fragments.filter { !it.isHidden }.map { it.javaClass } }
        assertEquals(listOf(MusicSettingFragment::class.java), shown())
        again.bottomTab(0)
        assertEquals(listOf(MusicVideoFragment::class.java), shown())
    }

    @Test
    fun storedNonEmptyListIsKeptAndEmptyOrBrokenOnesRewritten() {
        // A single entry of our own, with a blank cover and video path, shows that a non-empty
        // stored list survives the launch unchanged.
        val own = PopularListBean(R.drawable.music_avatar, "", 0, "Own", "Mine", 1, "d", 0, 0, "")
        store("music", "popularBean", PopularBean(mutableListOf(own)))
        // An empty channel list is treated like a missing one and is replaced by the four built-in
        // channels.
        store("music", "channelBean", ChannelBean(mutableListOf()))
        launch<MusicMainActivity>()
        assertEquals(listOf(own), stored("music", "popularBean", PopularBean::class.java).popularListBeans)
        assertEquals(4, stored("music", "channelBean", ChannelBean::class.java).channelListBeans.size)

        store("music", "popularBean", PopularBean(mutableListOf()))
        // The literal string "null" makes Gson return null, which is the broken case. commit()
        // writes synchronously, before the next launch reads it.
        app.getSharedPreferences("music", 0).edit().putString("channelBean", "null").commit()
        launch<MusicMainActivity>()
        assertEquals(4, stored("music", "popularBean", PopularBean::class.java).popularListBeans.size)
        assertEquals(4, stored("music", "channelBean", ChannelBean::class.java).channelListBeans.size)
    }

    @Test
    fun videoTabPagesPopularAndLiveChannelGrids() {
        val main = launch<MusicMainActivity>()
        val popular = main.list(R.id.popular_rc)
        assertEquals(4, popular.adapter!!.itemCount)
        // Item 1 must open the video screen and pass its bean, whose user is Chosian, as a
        // Serializable extra named popularBean.
        popular.tapItem(1)
        val opened = org.robolectric.Shadows.shadowOf(main).nextStartedActivity
        assertEquals(MusicPopularVideoActivity::class.java.name, opened.component!!.className)
        assertEquals("Chosian", (opened.getSerializableExtra("popularBean") as PopularListBean).userName)

        // Switching to page 1 lays out the channel list, so its holders can be found.
        main.videoPage(1)
        val channels = main.list(R.id.channel_rc)
        assertEquals(4, channels.adapter!!.itemCount)
        // Reads the viewer-count label of the row at position i; it throws when that row is not
        // laid out.
        val count = { i: Int -> channels.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<AppCompatTextView>(R.id.channel_person_num_iv).text.toString() }
        // 1200 viewers are capped, 200 are shown as they are
        assertEquals("999+", count(0))
        assertEquals("200", count(1))

        // its view rebuilt, the video tab still has its two pages
        val video = main.supportFragmentManager.findFragmentByTag(MusicVideoFragment::class.java.name)!!
        // Detaching and then attaching destroys and rebuilds the fragment's view, so the pager and
        // its adapter are created again.
        main.supportFragmentManager.beginTransaction().detach(video).commitNow()
        main.supportFragmentManager.beginTransaction().attach(video).commitNow()
        assertEquals(2, main.findViewById<ViewPager>(R.id.video_pager).adapter!!.count)
    }
}
