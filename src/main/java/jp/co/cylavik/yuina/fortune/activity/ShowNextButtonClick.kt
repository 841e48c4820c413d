/*
 * Click listener that runs the given touchProcess action and ignores the clicked view.
 */
package jp.co.cylavik.yuina.fortune.activity

import android.view.View

class ShowNextButtonClick(private val touchProcess: () -> Unit) : View.OnClickListener {
    override fun onClick(it: View?) {
        touchProcess()
    }
}
