/*
 * Click listener that forwards every tap to the wrapped TouchGifMenu's sendMenu.
 */
package jp.co.cylavik.yuina.fortune.activity

import android.view.View

internal class TouchGifMenuClick1(private val touchGifMenu: TouchGifMenu) : View.OnClickListener {
    override fun onClick(view: View) {
        touchGifMenu.sendMenu()
    }
}
