/*
 * Shows a two-tab video screen. Once its view exists, it fills a ViewPager with a popular page and
 * a live-channel page, titles them from string resources, binds the TabLayout to the pager and
 * selects the first tab.
 */
package com.live.worldmusic.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.live.worldmusic.R
import com.live.worldmusic.video.adapter.VideoPagerAdapter

class MusicVideoFragment : Fragment() {
    private val fragmentList = mutableListOf<Fragment>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_music_video, container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initFragment()
    }

    private fun initFragment() {
        // Page order must match the title order below, because tabs are paired with pages by
        // index. A rebuilt view starts from an empty list, so it keeps two pages for two titles.
        fragmentList.clear()
        fragmentList.add(MusicPopularFragment.newInstance())
        fragmentList.add(MusicLiveChannelFragment.newInstance())
        val title = arrayListOf<String>()
        title.add(getString(R.string.popular))
        title.add(getString(R.string.live_channels))
        // childFragmentManager is used because the pages are nested inside this fragment and must
        // follow its lifecycle.
        val videoPagerAdapter = VideoPagerAdapter(childFragmentManager, title, fragmentList)
        requireView().findViewById<ViewPager>(R.id.video_pager).adapter = videoPagerAdapter
        // With two pages and a limit of 2, both pages are kept alive, so switching tabs doesn't
        // rebuild either one.
        requireView().findViewById<ViewPager>(R.id.video_pager).offscreenPageLimit = 2
        requireView().findViewById<TabLayout>(R.id.video_tab_layout)
            .setupWithViewPager(requireView().findViewById<ViewPager>(R.id.video_pager))
        // The popular page is chosen whenever the view is built.
        requireView().findViewById<TabLayout>(R.id.video_tab_layout).getTabAt(0)?.select()
    }

    companion object {
        fun newInstance() = MusicVideoFragment().apply {
            // An empty Bundle means arguments is never null for callers that read it.
            arguments = Bundle()
        }

        fun newInstance(args: Bundle) = MusicVideoFragment().apply {
            // The incoming arguments are copied into a new Bundle, so later changes to args don't
            // reach the fragment.
            arguments = Bundle(args)
        }
    }
}
