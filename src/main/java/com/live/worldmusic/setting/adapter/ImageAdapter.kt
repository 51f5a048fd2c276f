/*
 * Lists picked images as strings loaded by Glide and adds a trailing "add" cell while fewer than
 * maxSize images exist. Item count and view type are worked out from the list size, and taps on
 * the add cell call the optional add listener.
 */
package com.live.worldmusic.setting.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.live.worldmusic.R
import org.raphets.roundimageview.RoundImageView

class ImageAdapter(data: List<String>, mContext: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These two view-type codes pick which layout and holder onCreateViewHolder builds.
     */
    private val VIEW = 1
    private val ADD_VIEW = 2

    /**
     * Keeps the caller's list object, so changes the caller makes to it show up only after the
     * adapter is notified.
     */
    private val uris = data
    private val maxSize = 4
    /**
     * With no listener set, tapping the add cell does nothing.
     */
    private var addListener: (() -> Unit)? = null
    private val context = mContext

    fun setOnAddListener(addListener: () -> Unit) {
        this.addListener = addListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW) {
            val view: View =
                LayoutInflater.from(context).inflate(R.layout.image_item, parent, false)
            ViewHolder(view)
        } else {
            val view: View =
                LayoutInflater.from(context).inflate(R.layout.image_add_item, parent, false)
            AddViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            // Glide takes the string as its model, which may be a path or URI.
            Glide.with(context).load(uris[position]).into(holder.ivItem)
        } else if (holder is AddViewHolder) {
            holder.ivAddItem.setOnClickListener {
                addListener?.invoke()
            }
        }
    }

    override fun getItemCount(): Int {
        // With 2 images the count is 3 and position 2 is the add cell; with 4 the count stays 4
        // and no add cell appears.
        return (if (uris.size < maxSize) uris.size + 1 else uris.size)
    }


    override fun getItemViewType(position: Int): Int {
        return if (isShowAdd(position)) ADD_VIEW else VIEW
    }

    private fun isShowAdd(position: Int): Boolean {
        // Position equal to uris.size exists only when the count includes the extra cell, so this
        // never matches once the list reaches maxSize.
        return position == uris.size
    }

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var ivItem: RoundImageView = v.findViewById<RoundImageView>(R.id.iv_item)
    }

    class AddViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var ivAddItem: AppCompatImageView = v.findViewById<AppCompatImageView>(R.id.iv_add_item)
    }
}
