/*
 * A plain value for one gift: its icon id, its name and its price.
 */
package com.live.worldmusic.bean

data class MusicGiftBean(val giftIcn: Int, val giftName: String, val giftPrice: Int)
