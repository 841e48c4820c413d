/*
 * Slides the view down-right in 2000 ms: both translations start together, with targets taken from
 * its size at invoke time, e.g. width 200, height 100 gives X 230 and Y 40.
 */
package jp.co.cylavik.yuina.fortune.activity

import android.animation.ObjectAnimator
import android.graphics.Point
import android.view.View

class SlideDownRight(private val childView: View) : Function0<Unit> {
    override fun invoke() {
        val moveDistance = Point(childView.width + 30, childView.height - 60)
        val animX = ObjectAnimator.ofFloat(childView, "translationX", moveDistance.x.toFloat())
        animX.duration = 2000
        animX.start()
        val animY = ObjectAnimator.ofFloat(childView, "translationY", moveDistance.y.toFloat())
        animY.duration = 2000
        animY.start()
    }
}
