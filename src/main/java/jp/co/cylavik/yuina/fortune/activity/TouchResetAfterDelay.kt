package jp.co.cylavik.yuina.fortune.activity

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
            card.clearAnimation()
            card.translationX = 0f
            card.translationY = 0f
            card.scaleX = 1f
            card.scaleY = 1f
        }
        val light = activity.findViewById<ImageView>(R.id.topTarotAnimationLight)
        light.alpha = 0f
        light.scaleX = 1f
        light.scaleY = 1f
        TarotCardSetup(activity, activity.realmManager.profile)()
    }
}
