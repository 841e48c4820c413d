package jp.co.cylavik.yuina.fortune

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start example: starts the server stand-in, points the app at it, launches
 * TopActivity, waits for the menu, writes target/top-screen.png and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class StartExample {

    @Test
    fun start() {
        val server = startServer()
        try {
            storeProfile()
            val top = launchTop()
            drawFrames(top)
            val screen = top.window.decorView
            // Robolectric draws no frames of its own, so fades stay at their first frame: show them ended
            endFades(screen)
            val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
            screen.draw(Canvas(bitmap))
            File("target/top-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            printTexts(screen)
        } finally {
            server.stop()
        }
    }

    private fun endFades(view: View) {
        view.clearAnimation()
        if (view is ViewGroup) (0 until view.childCount).forEach { endFades(view.getChildAt(it)) }
    }

    private fun printTexts(view: View) {
        if (view is TextView && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
