package com.live.worldmusic.bean

/**
 * One recent conversation; head is a drawable resource.
 */
data class MessageBean(val name: String, val message: String, val head: Int, val time: String)
