/*
 * Presents a bottom sheet with a grid of four built-in gifts and reports the gift the user taps.
 * onCreate fills giftList and hands it to MusicGiftAdapter in a four-column grid. It then wires
 * the item click to the callback from setOnListener, after which the dialog closes itself.
 */
package com.live.worldmusic.dialog

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.live.worldmusic.R
import com.live.worldmusic.bean.MusicGiftBean
import com.live.worldmusic.dialog.base.AbstractBottomDialog
import com.live.worldmusic.video.adapter.MusicGiftAdapter

class MusicGiftDialog(context: Context) : AbstractBottomDialog(context) {
    private val giftList = mutableListOf<MusicGiftBean>()
    private lateinit var adapter: MusicGiftAdapter
    private var listener:((MusicGiftBean)->Unit)?=null

    fun setOnListener(callback: (MusicGiftBean) -> Unit){
        this.listener = callback
    }
    override fun setContentLayout(): Int {
        return R.layout.music_gift_dialog
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<AppCompatImageView>(R.id.gift_close_btn).setOnClickListener {
            dismiss()
        }
        // Clearing first keeps the list at four entries if onCreate runs again on the same
        // instance.
        giftList.clear()
        giftList.add(MusicGiftBean(R.drawable.gift1,"note",18))
        giftList.add(MusicGiftBean(R.drawable.gift2,"heart",22))
        giftList.add(MusicGiftBean(R.drawable.gift3,"applause",50))
        giftList.add(MusicGiftBean(R.drawable.gift4,"crown",100))
        adapter = MusicGiftAdapter(giftList)
        // Four columns and four gifts put all of them in a single row.
        findViewById<RecyclerView>(R.id.gift_rc).layoutManager = GridLayoutManager(context, 4)
        findViewById<RecyclerView>(R.id.gift_rc).adapter = adapter
        // The tapped gift is read back from the adapter's data by position. The callback runs
        // before dismiss, and with no listener the tap just closes the dialog.
        adapter.setOnItemClickListener{ baseAdapter, _, position ->
            val musicGiftBean = baseAdapter.data[position] as MusicGiftBean
            listener?.invoke(musicGiftBean)
            dismiss()
        }
    }
}
