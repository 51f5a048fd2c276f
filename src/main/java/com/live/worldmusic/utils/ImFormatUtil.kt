package com.live.worldmusic.utils

object ImFormatUtil {
    private val EMAIL = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$")

    /**
     * A local part, "@", and a domain with at least one dot and a top-level part of two or more
     * letters, e.g. test123@mail.example.
     */
    @JvmStatic
    fun confirmEmailLegal(email: String): Boolean = EMAIL.matches(email)
}
