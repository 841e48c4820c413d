/*
 * Runs after the tarot light effect. It sends the result for the chosen card through
 * TarotResultAction and returns every card in the tarot layout to its resting offset and scale. It
 * then hides the light image at once and rebuilds the deck with TarotCardSetup.
 */
package jp.co.cylavik.yuina.fortune.activity

import android.animation.ObjectAnimator
import android.widget.ImageView
import android.widget.RelativeLayout
import jp.co.cylavik.yuina.fortune.R

/**
 * タロットの光の後：選んだ項目の結果を送り、カードを引き直せるように戻す
 */
class TouchResetAfterDelay(private val activity: TopActivity) : () -> Unit {
    override fun invoke() {
        TarotResultAction(activity, activity.realmManager.profile)()

        val layout = activity.findViewById<RelativeLayout>(R.id.topTarotParentView)
        for (i in 0 until layout.childCount) {
            val card = layout.getChildAt(i)
            // clearAnimation does not undo property changes, so translation and scale are also
            // reset explicitly, to 0 and 1.
            card.clearAnimation()
            card.translationX = 0f
            card.translationY = 0f
            card.scaleX = 1f
            card.scaleY = 1f
        }
        // 光のアニメーションが終わりきる前でも、それを止めて消す
        for ((property, value) in listOf("alpha" to 0f, "scaleX" to 1f, "scaleY" to 1f)) {
            ObjectAnimator.ofFloat(activity.findViewById<ImageView>(R.id.topTarotAnimationLight), property, value).apply {
                // With auto-cancel, starting each zero-length animator cancels any running
                // ObjectAnimator on the same view and property. So a light fade still in progress
                // cannot overwrite the reset values.
                setAutoCancel(true)
                duration = 0
                start()
            }
        }
        TarotCardSetup(activity, activity.realmManager.profile)()
    }
}
