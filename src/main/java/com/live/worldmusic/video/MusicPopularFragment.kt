/*
 * Shows a two-column grid of popular videos whose data is read from JSON in preferences. Tapping
 * an item opens the video screen for that item, and a button opens video creation. onViewCreated
 * binds a single list to the adapter and wires the clicks. Each onResume empties that list,
 * repopulates it from storage and triggers a redraw. The adapter is set in onViewCreated, which
 * runs before onResume, so initData can rely on it.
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
import com.live.worldmusic.bean.PopularBean
import com.live.worldmusic.bean.PopularListBean
import com.live.worldmusic.utils.SharedPreferencesHelper
import com.live.worldmusic.video.adapter.PopularListAdapter

class MusicPopularFragment : Fragment() {
    private lateinit var adapter: PopularListAdapter
    /**
     * Shared by reference with the adapter; refresh works only because this instance is mutated in
     * place.
     */
    private val popularList: MutableList<PopularListBean> = ArrayList()

    companion object {
        fun newInstance() = MusicPopularFragment().apply {
            arguments = Bundle()
        }

        fun newInstance(args: Bundle) = MusicPopularFragment().apply {
            // The arguments get their own copy of args, detached from the caller's Bundle.
            arguments = Bundle(args)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_popular, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = PopularListAdapter(popularList)
        requireView().findViewById<RecyclerView>(R.id.popular_rc).layoutManager = GridLayoutManager(requireContext(),2)
        requireView().findViewById<RecyclerView>(R.id.popular_rc).itemAnimator = DefaultItemAnimator()
        requireView().findViewById<RecyclerView>(R.id.popular_rc).adapter = adapter


        requireView().findViewById<AppCompatImageView>(R.id.create_video_btn).setOnClickListener() {
            startActivity(Intent(context, MusicCreateVideoActivity::class.java))
        }
        // Here adapter is the callback parameter, not the field; its data is popularList, so
        // position maps directly to the tapped bean.
        adapter.setOnItemClickListener { adapter, view, position ->
            val popularListBean = adapter.data[position] as PopularListBean
            val intent = Intent(context, MusicPopularVideoActivity::class.java)
            // Sent under the key "popularBean", which the video activity has to use when reading
            // the extra.
            intent.putExtra("popularBean",popularListBean)
            context?.startActivity(intent)
        }
    }

    /**
     * Runs initData on every resume, so videos saved while another screen was open appear on
     * return.
     */
    override fun onResume() {
        super.onResume()
        initData()
    }

    private fun initData() {
        if (popularList.size != 0) {
            popularList.clear()
        }

        // Fetches the "popularBean" JSON from the "music" preferences with an empty-string
        // default, and keeps only popularListBeans from the parsed PopularBean.
        val popularJson = SharedPreferencesHelper(requireContext(), "music").getSharedPreference("popularBean", "")
        val popularBean = Gson().fromJson(popularJson.toString(), PopularBean::class.java)
        popularList.addAll(popularBean.popularListBeans)
        // Redraws the whole grid, since the list contents were replaced wholesale.
        adapter.notifyDataSetChanged()
    }

}
