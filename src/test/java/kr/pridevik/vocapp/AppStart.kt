/*
 * Boots the app once, waits for idle, gathers texts from the unmerged semantics tree and draws the
 * decor view into a bitmap; WordScreenTest also reads card colours through screenshot.
 */
package kr.pridevik.vocapp

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start under Robolectric, the app's host here (not a test of the suite): launches MainActivity
 * from the manifest, through VocApp, prints the texts on the screen and writes its picture to
 * target/screen.png. Run: mvn clean test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        rule.waitForIdle()
        // Unmerged, so a Text inside a merged row is reached as its own node.
        println("VocApp screen: " + texts(rule.onRoot(useUnmergedTree = true).fetchSemanticsNode()))
        File("target/screen.png").outputStream().use {
            screenshot(rule.activity).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        println("Picture: target/screen.png")
    }

    /**
     * Order per node: its texts, then its content descriptions, then its children in turn.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() +
            node.children.flatMap { texts(it) }
}

/** The activity's window as it is drawn now. */
fun screenshot(activity: Activity): Bitmap {
    val view = activity.window.decorView
    // The view must be laid out already: a zero width or height makes createBitmap throw.
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    // On the UI thread runOnUiThread draws at once, filling the bitmap before return; from another
    // thread it only posts the draw.
    activity.runOnUiThread { view.draw(Canvas(bitmap)) }
    return bitmap
}
