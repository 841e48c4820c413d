/*
 * Passes each click on its view to TouchGifMenu.sendMenu, ignoring the view.
 */
package jp.co.cylavik.yuina.fortune.activity

import android.view.View

internal class TouchGifMenuClick2(private val touchGifMenu: TouchGifMenu) : View.OnClickListener {
    override fun onClick(view: View) {
        touchGifMenu.sendMenu()
    }
}
