/*
 * Finds the launcher activity through the package manager and drives it to resumed. It then walks
 * the activity window, and the latest dialog if one was shown, to print their visible texts. Both
 * views are composited into one bitmap: the activity window comes first and sets the size, and the
 * dialog is drawn centred over it.
 */
package com.live.worldmusic

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The host's part of a start: under Robolectric it launches the activity that the manifest marks
 * MAIN/LAUNCHER, prints the texts on that first screen and writes a PNG of it to
 * target/first-screen.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        // first() throws when no activity answers the launcher intent; when several do, the first
        // one the package manager returns is used.
        val name = context.packageManager.queryIntentActivities(launcher, 0).first().activityInfo.name
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>).setup().get()
        // listOfNotNull drops the dialog entry when no dialog was shown, which leaves only the
        // activity window.
        val screens = listOfNotNull(activity.window.decorView, ShadowDialog.getLatestDialog()?.window?.decorView)
        println("Started $name")
        screens.forEach { printTexts(it) }

        val root = screens.first()
        // The bitmap takes its size from the activity window, so a dialog larger than the window
        // is cut off at the edges.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        screens.forEach { view ->
            canvas.save()
            // Centres each view on the window: for a 1080x1920 window and an 800x600 dialog, the
            // dialog is offset by (140, 660), while the window itself gets (0, 0).
            canvas.translate((root.width - view.width) / 2f, (root.height - view.height) / 2f)
            view.draw(canvas)
            canvas.restore()
        }
        // The relative path is resolved against the working directory of the test run.
        val png = File("target/first-screen.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Wrote ${png.absolutePath}")
    }

    private fun printTexts(view: View) {
        // Only shown, non-blank text views print. Children are visited depth-first in child order,
        // so the texts come out in layout-tree order.
        if (view is TextView && view.isShown && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
