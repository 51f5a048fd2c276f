/*
 * Hosts a two-page tab screen with a followers list and a following list, each a fragment shown
 * through a ViewPager whose page titles feed a TabLayout. onCreate wires the back button first and
 * then builds the pages, and the integer extra "current" picks which page opens.
 */
package com.live.worldmusic.setting

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.live.worldmusic.R
import com.live.worldmusic.video.adapter.VideoPagerAdapter

class MusicFollowActivity : AppCompatActivity() {
    private val fragmentList = ArrayList<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_follow)
        findViewById<AppCompatTextView>(R.id.follow_back_btn).setOnClickListener {
            finish()
        }
        initFragment()
    }

    private fun initFragment() {
        if (intent == null) {
            return
        }
        // The "current" extra is a page index, 0 for followers and 1 for following, and it
        // defaults to 0 when absent.
        val current = intent.getIntExtra("current", 0)
        fragmentList.add(MusicFollowersFragment.newInstance())
        fragmentList.add(FollowingFragment.newInstance())
        val tabNames = ArrayList<String>()
        tabNames.add(getString(R.string.music_followers))
        tabNames.add(getString(R.string.music_following))
        val tabLayout = findViewById<TabLayout>(R.id.follow_tab_layout)
        // The TabLayout takes its tab titles from the pager adapter, so the tabs appear once the
        // adapter is assigned below.
        tabLayout.setupWithViewPager(findViewById(R.id.follow_pager))
        val pagerAdapter =
            VideoPagerAdapter(
                supportFragmentManager,
                tabNames,
                fragmentList
            )
        findViewById<ViewPager>(R.id.follow_pager).adapter = pagerAdapter
        // There are only two pages, so a limit of 2 keeps both fragments alive while swiping.
        findViewById<ViewPager>(R.id.follow_pager).offscreenPageLimit = 2
        println("==============>current:$current")
        findViewById<ViewPager>(R.id.follow_pager).currentItem = current
        tabLayout.getTabAt(current)?.select()
    }
}
