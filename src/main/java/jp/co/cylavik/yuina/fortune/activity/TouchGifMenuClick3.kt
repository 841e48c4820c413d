/*
 * Tapping the view calls sendMenu on the TouchGifMenu given at construction.
 */
package jp.co.cylavik.yuina.fortune.activity

import android.view.View

internal class TouchGifMenuClick3(private val touchGifMenu: TouchGifMenu) : View.OnClickListener {
    override fun onClick(view: View) {
        touchGifMenu.sendMenu()
    }
}
