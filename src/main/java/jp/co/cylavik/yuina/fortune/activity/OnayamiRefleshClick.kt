/*
 * Click listener that runs the given OnayamiReflesh, which ignores taps during an ongoing refresh.
 */
package jp.co.cylavik.yuina.fortune.activity

import android.view.View

class OnayamiRefleshClick(private val refleshOnayamiButtons: OnayamiReflesh) : View.OnClickListener {
    override fun onClick(p0: View?) {
        refleshOnayamiButtons()
    }
}
