package com.live.worldmusic.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One chat message. message_type 1 is text, any other value a voice message; itemType 1 is
 * received and 2 is sent; duration is a voice message's length, 0 for text.
 */
data class ChatBean(
    val content: String,
    val message_type: Int,
    override val itemType: Int,
    val duration: Int
) : MultiItemEntity
