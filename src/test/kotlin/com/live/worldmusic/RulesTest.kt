/*
 * Checks the plain rules behind the forms and the storage. It tests which emails the pattern
 * accepts, and that the preferences helper reads each stored type back through the type of the
 * default. It also tests that the photo grid adds an add tile below four photos, and that
 * reporting needs text while blocking does not.
 */
package com.live.worldmusic

import android.widget.FrameLayout
import com.live.worldmusic.account.MusicLoginActivity
import com.live.worldmusic.dialog.MusicReportDialog
import com.live.worldmusic.setting.adapter.ImageAdapter
import com.live.worldmusic.utils.ImFormatUtil
import com.live.worldmusic.utils.SharedPreferencesHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RulesTest {

    @Test
    fun emailRule() {
        listOf("test123@mail.example", "a.b+c@x-y.co.uk").forEach { assertTrue(it, ImFormatUtil.confirmEmailLegal(it)) }
        listOf("", "plain", "a@b", "a@b.c", "@mail.example", "a b@mail.example", "a@mail.example.").forEach {
            assertFalse(it, ImFormatUtil.confirmEmailLegal(it))
        }
    }

    @Test
    fun preferencesRoundTripByTypeAndFallBackToDefault() {
        val helper = SharedPreferencesHelper(app, "rules")
        helper.put("s", "text")
        helper.put("i", 7)
        helper.put("b", true)
        helper.put("f", 1.5f)
        helper.put("l", 9L)
        // A second helper over the same file name reads the values back, so nothing depends on the
        // first helper instance.
        val again = SharedPreferencesHelper(app, "rules")
        assertEquals("text", again.getSharedPreference("s", ""))
        assertEquals(7, again.getSharedPreference("i", 0))
        assertEquals(true, again.getSharedPreference("b", false))
        assertEquals(1.5f, again.getSharedPreference("f", 0f))
        assertEquals(9L, again.getSharedPreference("l", 0L))
        assertEquals("none", again.getSharedPreference("missing", "none"))
        // A missing key returns the given default, whatever its type.
        assertEquals(false, again.getSharedPreference("missing", false))
        // Values land only in the named file, so another file does not have the key.
        assertNull(app.getSharedPreferences("other", 0).getString("s", null))
    }

    @Test
    fun imageAdapterAddsAnAddTileUntilFourPhotos() {
        val parent = FrameLayout(app)
        // Pairs of photo count and expected item count: 0 photos give 1 item, only the add tile; 2
        // give 3; 4 give 4 and no add tile.
        for ((photos, items) in listOf(0 to 1, 2 to 3, 4 to 4)) {
            val adapter = ImageAdapter(List(photos) { "p$it.png" }, app)
            assertEquals(items, adapter.itemCount)
            // Builds a holder for the view type of the last position, to see whether that position
            // is the add tile.
            val last = adapter.onCreateViewHolder(parent, adapter.getItemViewType(items - 1))
            assertEquals(photos < 4, last is ImageAdapter.AddViewHolder)
        }
    }

    @Test
    fun reportNeedsTextWhileBlockDoesNot() {
        val report = MusicReportDialog(launch<MusicLoginActivity>())
        var blocked = 0
        // The listener counts only block taps, so the report path must leave the count at 0.
        report.setOnListener { blocked++ }
        report.showDialog(false, true)
        popupTap(R.id.im_report_btn)
        assertEquals("Please enter the content!", toast())
        // An empty report leaves the popup open.
        assertTrue(popup.isShowing)
        popup.window!!.decorView.type(R.id.im_et_report, "spam")
        popupTap(R.id.im_report_btn)
        assertEquals("Report succeeded!", toast())
        assertFalse(popup.isShowing)
        assertEquals(0, blocked)

        // The popup is shown again, because the successful report closed it.
        report.showDialog(false, true)
        assertTrue(popup.isShowing)
        popupTap(R.id.im_black_btn)
        assertEquals(1, blocked)
        assertFalse(popup.isShowing)
    }
}
