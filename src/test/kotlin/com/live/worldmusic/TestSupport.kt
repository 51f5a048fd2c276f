package com.live.worldmusic

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.huantansheng.easyphotos.models.album.entity.Photo
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Shared steps of the tests: start screens, tap views, read what is stored or shown. */
val app get() = RuntimeEnvironment.getApplication()

fun idle() = shadowOf(Looper.getMainLooper()).idle()

inline fun <reified T : Activity> launch(intent: Intent? = null): T =
    Robolectric.buildActivity(T::class.java, intent).setup().get()

/** Starts the screen that [from] asked for last, with the intent it built. */
inline fun <reified T : Activity> Activity.follow(): T {
    val next = shadowOf(this).nextStartedActivity
    check(next.component?.className == T::class.java.name) { "started ${next.component}" }
    return launch(next)
}

fun Activity.startedName(): String? = shadowOf(this).nextStartedActivity?.component?.className

fun View.tap(id: Int) {
    findViewById<View>(id).performClick()
    idle()
}

fun Activity.tap(id: Int) = window.decorView.tap(id)

fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

fun Activity.type(id: Int, text: String) = window.decorView.type(id, text)

val popup: Dialog get() = ShadowDialog.getLatestDialog()

fun popupTap(id: Int) = popup.window!!.decorView.tap(id)

fun toast(): String? = ShadowToast.getTextOfLatestToast()

fun stored(file: String, key: String): String? = app.getSharedPreferences(file, 0).getString(key, null)

fun <T> stored(file: String, key: String, type: Class<T>): T = Gson().fromJson(stored(file, key), type)

fun store(file: String, key: String, value: Any) {
    val editor = app.getSharedPreferences(file, 0).edit()
    if (value is Boolean) editor.putBoolean(key, value) else editor.putString(key, Gson().toJson(value))
    editor.commit()
}

fun RecyclerView.tapItem(position: Int) {
    findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    idle()
}

/** Answers the album that this screen opened last with a new image file, as the picker would. */
fun Activity.answerAlbum(name: String) {
    val file = File(app.filesDir, name)
    val bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888)
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    val photos = arrayListOf(Photo(file.name, file.path))
    shadowOf(this).receiveResult(shadowOf(this).nextStartedActivity, Activity.RESULT_OK,
        Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult", photos))
}

/** Taps the main screen's bottom tab at [index] (video, messages, settings). */
fun MusicMainActivity.bottomTab(index: Int) {
    val tabs = findViewById<com.flyco.tablayout.CommonTabLayout>(R.id.tab_layout).getChildAt(0) as android.view.ViewGroup
    tabs.getChildAt(index).performClick()
    idle()
}

/** Selects the video tab's page at [index] (popular, live channels). */
fun MusicMainActivity.videoPage(index: Int) {
    findViewById<com.google.android.material.tabs.TabLayout>(R.id.video_tab_layout).getTabAt(index)!!.select()
    idle()
}

fun Activity.list(id: Int): RecyclerView = findViewById(id)
