/*
 * Slides the view up-left in 2000 ms, with both targets computed from its width at invoke time,
 * e.g. width 200 gives translationX -230 and translationY -140.
 */
package jp.co.cylavik.yuina.fortune.activity

import android.animation.ObjectAnimator
import android.graphics.Point
import android.view.View

class SlideUpLeft(private val childView: View) : Function0<Unit> {
    override fun invoke() {
        val moveDistance = Point(-(childView.width + 30), -(childView.width - 60))
        val animX = ObjectAnimator.ofFloat(childView, "translationX", moveDistance.x.toFloat())
        animX.duration = 2000
        animX.start()
        val animY = ObjectAnimator.ofFloat(childView, "translationY", moveDistance.y.toFloat())
        animY.duration = 2000
        animY.start()
    }
}
