/*
 * Shows a two-column grid of channels that are read from JSON in preferences. Tapping a channel
 * opens its live screen, and a button opens room creation. The fragment owns one list, and the
 * adapter is built around that list in onViewCreated. Each onResume refills the same list from
 * preferences and asks the adapter to redraw. The lifecycle runs onViewCreated before onResume, so
 * the lateinit adapter exists when initData uses it.
 */
package com.live.worldmusic.video

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.live.worldmusic.R
import com.live.worldmusic.bean.ChannelBean
import com.live.worldmusic.bean.ChannelListBean
import com.live.worldmusic.utils.SharedPreferencesHelper
import com.live.worldmusic.video.adapter.ChannelListAdapter

class MusicLiveChannelFragment : Fragment() {
    private lateinit var adapter: ChannelListAdapter
    /**
     * The adapter keeps this exact list instance, so it must be cleared and refilled, never
     * reassigned, or the grid would keep showing the old items.
     */
    private val channelList: MutableList<ChannelListBean> = ArrayList()

    companion object {
        fun newInstance() = MusicLiveChannelFragment().apply {
            arguments = Bundle()
        }

        // Copies the caller's Bundle, so later changes to it do not alter this fragment's
        // arguments.
        fun newInstance(args: Bundle) = MusicLiveChannelFragment().apply {
            arguments = Bundle(args)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_live_channel, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = ChannelListAdapter(channelList)
        requireView().findViewById<RecyclerView>(R.id.channel_rc).layoutManager = GridLayoutManager(requireContext(),2)
        requireView().findViewById<RecyclerView>(R.id.channel_rc).itemAnimator = DefaultItemAnimator()
        requireView().findViewById<RecyclerView>(R.id.channel_rc).adapter = adapter
        // The lambda's adapter shadows the field, and its data is channelList, so position indexes
        // straight into the shown channels.
        adapter.setOnItemClickListener { adapter, view, position ->
            val channelBean = adapter.data[position] as ChannelListBean
            val intent = Intent(context, MusicChannelLiveActivity::class.java)
            // The whole bean travels as an intent extra under "channelBean", so the receiving
            // activity must read it with that same key.
            intent.putExtra("channelBean",channelBean)
            context?.startActivity(intent)
        }

        requireView().findViewById<AppCompatImageView>(R.id.create_room_btn).setOnClickListener {
            startActivity(Intent(context, MusicCreateRoomActivity::class.java))
        }
    }

    /**
     * Reloading here rather than once in onViewCreated means stored changes show up each time the
     * fragment returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        initData()
    }

    private fun initData() {
        if (channelList.size != 0) {
            channelList.clear()
        }

        // Reads the "channelBean" entry from the "music" preferences, defaulting to an empty
        // string; Gson maps the JSON onto ChannelBean and only its channelListBeans are kept.
        val channelJson = SharedPreferencesHelper(requireContext(), "music").getSharedPreference("channelBean", "")
        val channelBean = Gson().fromJson(channelJson.toString(), ChannelBean::class.java)
        channelList.addAll(channelBean.channelListBeans)
        // A full refresh is used because every item may have changed.
        adapter.notifyDataSetChanged()
    }

}
