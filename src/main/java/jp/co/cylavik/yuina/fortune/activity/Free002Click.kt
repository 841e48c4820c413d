/*
 * Click listener that starts the free basic fortune for Prefix.basicFortuneItemcd1 through the
 * given PreResultSender.
 */
package jp.co.cylavik.yuina.fortune.activity

import android.view.View
import jp.co.cylavik.yuina.fortune.Prefix

class Free002Click(private val touchFreeBasicFortuneButton: PreResultSender) : View.OnClickListener {
    override fun onClick(it: View?) {
        touchFreeBasicFortuneButton(Prefix.basicFortuneItemcd1)
    }
}
