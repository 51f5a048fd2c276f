/*
 * A plain value for one channel message: its two cover fields, the sender's name and the message
 * text.
 */
package com.live.worldmusic.bean

data class ChannelMessageBean(val defaultCover: Int, val cover: String?, val name: String, val content: String)
