/*
 * Slides the view straight up in 2000 ms. The X animation targets 0, returning any horizontal
 * offset to zero. The Y target is -(height + 60), e.g. height 100 gives -160.
 */
package jp.co.cylavik.yuina.fortune.activity

import android.animation.ObjectAnimator
import android.graphics.Point
import android.view.View

class SlideUp(private val childView: View) : Function0<Unit> {
    override fun invoke() {
        val moveDistance = Point(0, -(childView.height + 60))
        val animX = ObjectAnimator.ofFloat(childView, "translationX", moveDistance.x.toFloat())
        animX.duration = 2000
        animX.start()
        val animY = ObjectAnimator.ofFloat(childView, "translationY", moveDistance.y.toFloat())
        animY.duration = 2000
        animY.start()
    }
}
