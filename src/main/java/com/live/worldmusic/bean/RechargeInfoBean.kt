/*
 * Holds an Int taken value paired with a price kept as a String.
 */
package com.live.worldmusic.bean

data class RechargeInfoBean(val taken: Int, val price: String)
