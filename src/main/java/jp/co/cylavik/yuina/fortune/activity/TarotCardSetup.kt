/*
 * Sets up a tap-to-pick tarot spread, where each child of the tarot parent layout bobs up and down
 * until a card is tapped. A tap first checks that a menu item was chosen on the selection button
 * and, for two-person contents, that the last profile has a target name. If a check fails, it
 * shows a dialog and leaves the cards live. A tap that passes stops every bob, queues exit
 * animations for each card, then a growing light, then TouchResetAfterDelay. The local
 * isNeverTouch flag is captured by every card's listener, so only the first tap that passes starts
 * this sequence.
 */
package jp.co.cylavik.yuina.fortune.activity

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Point
import android.view.animation.AlphaAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import io.realm.RealmResults
import jp.co.cylavik.yuina.fortune.Prefix
import jp.co.cylavik.yuina.fortune.R
import jp.co.cylavik.yuina.fortune.commons.CommonMethods
import jp.co.cylavik.yuina.fortune.commons.showAlertDialog
import jp.co.cylavik.yuina.fortune.model.realm.ProfileParams

/**
 * invoke needs the activity layout to hold topTarotParentView, topTarotSelectedMenu, topTarot6,
 * topTarot7 and topTarotAnimationLight, because every findViewById result is used without a null
 * check.
 */
internal class TarotCardSetup(private val activity:TopActivity, private val profileDatas:RealmResults<*>):() -> Unit{
    override fun invoke() {
        // Shared by all listeners made below; it turns false only after a tap passes every check,
        // so rejected taps leave the cards selectable.
        var isNeverTouch = true
        // One animator is added per child in child order, so list index i always matches child i,
        // which the later loop relies on to end each card's bob.
        val neverTouchedAnimators = ArrayList<ObjectAnimator>()
        val layout :RelativeLayout = activity.findViewById(R.id.topTarotParentView)
        // With no children the range 0..-1 is empty and nothing is set up.
        for (i in 0 .. layout.childCount-1) {
            val v = activity.findViewById<RelativeLayout>(R.id.topTarotParentView).getChildAt(i)

            // With a single value the animator runs from the view's current translationY to 10 px,
            // so REVERSE with INFINITE moves the card down and back forever.
            neverTouchedAnimators.add(ObjectAnimator.ofFloat(v, "translationY", 10f))
            //アニメーション時間を1秒に設定
            neverTouchedAnimators[i].duration = 1000
            // 繰り返し回数を無限にセット
            neverTouchedAnimators[i].repeatCount = ObjectAnimator.INFINITE
            // アニメーションが終わると逆再生して繰り返す
            neverTouchedAnimators[i].repeatMode = ObjectAnimator.REVERSE
            // アニメーション開始
            neverTouchedAnimators[i].start()
            v.setOnClickListener {
                // 一度カードを選んだ後のタップは無視する
                if (!isNeverTouch) return@setOnClickListener
                // The button still showing its placeholder prompt means no item has been chosen,
                // which leads to the dialog in the else branch.
                if (activity.findViewById<Button>(R.id.topTarotSelectedMenu).text != "占う項目を選択してください▼") {

                    // The button's tag holds an index into tarotRecommendItemcds; a tag that is
                    // not an integer string makes toInt throw, and an index past the array end
                    // throws too.
                    val selectedItemcd = Prefix.tarotRecommendItemcds[activity.findViewById<Button>(R.id.topTarotSelectedMenu).tag.toString().toInt()]

                    val targetContentsInfoParams = activity.realmManager.getContentsInfo(Prefix.appCode, selectedItemcd)
                    val profileParams: ProfileParams? = activity.realmManager.lastProfile
                    // person "2" marks a two-person menu, which needs a non-empty targetFullName.
                    // lastProfile must not be null here, or !! throws.
                    if(targetContentsInfoParams.person == "2"){
                        if (profileParams!!.targetFullName == ""){
                            // After the missing-name dialog, OK sends the user to
                            // RegisterActivity.
                            showAlertDialog(
                                activity,
                                Prefix.preResultProfileShortageMainMessage,
                                Prefix.preResultProfileShortageSubMessage,
                                "OK"
                            ) {
                                val nextIntent = Intent(activity, RegisterActivity::class.java)
                                activity.presentNextActivity(activity, nextIntent, false, "right")
                            }
                            // Returning here skips the flag update at the end, so isNeverTouch
                            // stays true and the cards keep bobbing.
                            return@setOnClickListener
                        }
                    }

                    // Each child's bob is ended first; children 0 to 4 get a delayed slide,
                    // children 5 and 6 animate at once, and any child past index 6 is only
                    // stopped.
                    for (j in 0..layout.childCount-1) {

                        val selectedView = activity.findViewById<RelativeLayout>(R.id.topTarotParentView)
                            .getChildAt(j)
                        neverTouchedAnimators[j].end()
                        when (j) {
                            0 -> {
                                CommonMethods.delayProcess(1000, SlideUpLeft(selectedView))
                            }
                            1 -> {
                                CommonMethods.delayProcess(1000, SlideUpRight(selectedView))
                            }
                            2 -> {
                                CommonMethods.delayProcess(1000, SlideDownLeft(selectedView))
                            }
                            3 -> {
                                CommonMethods.delayProcess(1000, SlideDownRight(selectedView))
                            }
                            4 -> {
                                CommonMethods.delayProcess(1000, SlideUp(selectedView))
                            }
                            5 -> {

                                // Point(0, 0) makes both translations target 0, which puts the
                                // card back at its laid-out position from wherever the bob left
                                // it, while topTarot6 shrinks to 45% of its size over the same
                                // 1000 ms.
                                val moveRelativeToTarot6 = Point(0, 0)
                                // 対象のX軸に対して移動
                                ObjectAnimator.ofFloat(selectedView, "translationX", (moveRelativeToTarot6.x).toFloat())
                                    .apply {
                                        duration = 1000
                                        start()
                                    }
                                // 対象のY軸に対して移動
                                ObjectAnimator.ofFloat(selectedView, "translationY", (moveRelativeToTarot6.y).toFloat())
                                    .apply {
                                        duration = 1000
                                        start()
                                    }

                                ObjectAnimator.ofFloat(activity.findViewById<ImageView>(R.id.topTarot6), "scaleX", 0.45f).apply{
                                    duration = 1000
                                    start()
                                }
                                ObjectAnimator.ofFloat(activity.findViewById<ImageView>(R.id.topTarot6), "scaleY", 0.45f).apply{
                                    duration = 1000
                                    start()
                                }

                            }
                            6 -> {

                                // Works the same as case 5 but shrinks topTarot7, which is then
                                // also faded out.
                                val moveRelativeToTarot6 = Point(0, 0)
                                // 対象のX軸に対して移動
                                ObjectAnimator.ofFloat(selectedView, "translationX", (moveRelativeToTarot6.x).toFloat())
                                    .apply {
                                        duration = 1000
                                        start()
                                    }
                                // 対象のY軸に対して移動
                                ObjectAnimator.ofFloat(selectedView, "translationY", (moveRelativeToTarot6.y).toFloat())
                                    .apply {
                                        duration = 1000
                                        start()
                                    }

                                ObjectAnimator.ofFloat(activity.findViewById<ImageView>(R.id.topTarot7), "scaleX", 0.45f).apply{
                                    duration = 1000
                                    start()
                                }
                                ObjectAnimator.ofFloat(activity.findViewById<ImageView>(R.id.topTarot7), "scaleY", 0.45f).apply{
                                    duration = 1000
                                    start()
                                }

                                // The fade is queued with 1000, the length of the shrink, so it
                                // follows the shrink; fillAfter keeps topTarot7 at alpha 0 once
                                // the fade ends.
                                CommonMethods.delayProcess(1000, {

                                    val alphaFadeout : AlphaAnimation = AlphaAnimation(
                                        1.0f,
                                        0.0f)
                                    alphaFadeout.duration = 1000
                                    alphaFadeout.fillAfter = true

                                    activity.findViewById<ImageView>(R.id.topTarot7).startAnimation(alphaFadeout)
                                })

                            }
                        }

                    }

                    // Queued with 2000, after the 1000 used for the slides, so the light comes
                    // last; it fades from 0 to 1 while both axes scale to 1000 times.
                    CommonMethods.delayProcess(2000,{

                        val lightAnimator = ObjectAnimator.ofFloat(
                            activity.findViewById<ImageView>(R.id.topTarotAnimationLight),
                            "alpha",
                            0f, 1f // フェードイン
                        )
                        lightAnimator.duration = 2000
                        lightAnimator.start()
                        ObjectAnimator.ofFloat(activity.findViewById<ImageView>(R.id.topTarotAnimationLight), "scaleX", 1000f).apply{
                            duration = 2000
                            start()
                        }
                        ObjectAnimator.ofFloat(activity.findViewById<ImageView>(R.id.topTarotAnimationLight), "scaleY", 1000f).apply{
                            duration = 2000
                            start()
                        }

                        // TouchResetAfterDelay is queued from inside this block, so its 2000
                        // counts from when the light starts, not from the tap.
                        CommonMethods.delayProcess(2000, TouchResetAfterDelay(activity))

                    })
                    // The flag is set right after scheduling, before any delayed step runs, so
                    // taps during the animations return at the first check.
                    isNeverTouch = false

                } else {
                    // When no item is chosen, an OK-only dialog uses NoOpAction, and the flag
                    // stays true so a card can be tapped again after a choice is made.
                    showAlertDialog(
                        activity,
                        "占う項目を選択してください。",
                        "",
                        "OK",
                        NoOpAction
                    )
                }

            }
        }
    }

}
