/*
 * Small view builders: converting dp to whole pixels by screen density, and creating a TextView
 * with its text, size in sp and colour.
 */
package jp.co.cylavik.yuina.fortune.make.classes

import android.content.Context
import android.widget.TextView

fun convertDpToPixel(context: Context, dp: Float): Int {
    // The product is truncated, so 4 dp gives 11 px at density 2.75 and 6 px at density 1.5.
    return (dp * context.resources.displayMetrics.density).toInt()
}

fun makeText(context: Context, text: String, sizeSp: Float, color: Int): TextView {
    val textView = TextView(context)
    textView.text = text
    textView.textSize = sizeSp
    textView.setTextColor(color)
    return textView
}
