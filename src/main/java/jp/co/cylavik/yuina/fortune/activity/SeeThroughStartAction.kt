/*
 * Runs the see-through animation and tap handling on TopActivity. Invoking it starts an endless
 * bobbing animation and installs a tap listener. The listener checks the chosen menu item and the
 * profile, plays two timed light effects, then hands the item code to activity.sendResult. The
 * caller-owned isSeeThroughTouched ref lasts across invocations and, once set, blocks the effects
 * and result. The local isNeverTouch flag limits each installed listener to one accepted tap.
 */
package jp.co.cylavik.yuina.fortune.activity

import android.animation.ObjectAnimator
import android.content.Intent
import android.widget.Button
import android.widget.ImageView
import io.realm.RealmResults
import jp.co.cylavik.yuina.fortune.Prefix
import jp.co.cylavik.yuina.fortune.R
import jp.co.cylavik.yuina.fortune.commons.CommonMethods
import jp.co.cylavik.yuina.fortune.commons.showAlertDialog
import jp.co.cylavik.yuina.fortune.model.realm.ProfileParams
import kotlin.jvm.internal.Ref

class SeeThroughStartAction(private val activity: TopActivity, private val isSeeThroughTouched : Ref.BooleanRef, private val profileDatas : RealmResults<ProfileParams>): Function0<Unit> {
    override fun invoke() {
        // Captured by the listener below; each invoke creates a fresh flag, so a newly installed
        // listener accepts another tap.
        var isNeverTouch = true
        // With a single target value the animator starts from the current translationY, so the
        // image swings between there and 80 px, reversing every 2000 ms without end.
        val seeThroughImageAnimationY = ObjectAnimator.ofFloat(activity.findViewById<ImageView>(R.id.topSeeThrough), "translationY", 80f)
        seeThroughImageAnimationY.duration = 2000
        seeThroughImageAnimationY.repeatCount = ObjectAnimator.INFINITE
        seeThroughImageAnimationY.repeatMode = ObjectAnimator.REVERSE
        seeThroughImageAnimationY.start()
        // 透視するボタンを押した時のイベント
        activity.findViewById<ImageView>(R.id.topSeeThrough).setOnClickListener{
            if(isNeverTouch){
                // 占う項目が選択されているかどうか
                val seeThroughSelectedMenuText = activity.findViewById<Button>(R.id.seeThroughSelectedMenu)
                // The placeholder label means no item was picked; the flags below are left
                // untouched in this branch, so the user can tap again after choosing.
                if(seeThroughSelectedMenuText.text == "占う項目を選択してください▼"){
                    showAlertDialog(activity,  "占う項目を選択してください。","", "OK", EmptyAction)
                } else {
                    // The button's tag must hold a decimal index into
                    // Prefix.seeThroughRecommendItemcd; a non-numeric tag makes toInt throw.
                    val seeThroughResultItemcd = Prefix.seeThroughRecommendItemcd[activity.findViewById<Button>(R.id.seeThroughSelectedMenu).tag.toString().toInt()]
                    val contentsInfo = activity.realmManager.getContentsInfo(Prefix.appCode, seeThroughResultItemcd)
                    val profiles = activity.realmManager.getLastProfile()

                    // The && short-circuits, so the profile is dereferenced, and must be non-null,
                    // only when the content's person field is "2".
                    if(contentsInfo.person == "2" && profiles!!.targetFullName == ""){
                        showAlertDialog(activity,  Prefix.preResultProfileShortageMainMessage, Prefix.preResultProfileShortageSubMessage, "OK"){
                            // プロフィール登録画面へ遷移
                            val intent = Intent(activity, RegisterActivity::class.java)
                            activity.presentNextActivity(activity, intent, false, "right")
                        }
                    } else {
                        // Once the shared flag is true, later accepted taps skip both the effects
                        // and sendResult.
                        if(!isSeeThroughTouched.element){
                            activity.findViewById<ImageView>(R.id.topSeeThrough).bringToFront()
                            // 少し時間をおいてから光のエフェクトを出す
                            CommonMethods.delayProcess(500) {
                                val seeThroughAnimationLightAppear = ObjectAnimator.ofFloat(activity.findViewById<ImageView>(R.id.topSeeThrough4), "alpha", 0f, 1f)
                                seeThroughAnimationLightAppear.duration = 1000
                                seeThroughAnimationLightAppear.start()
                                val seeThroughAnimationLightScalingX = ObjectAnimator.ofFloat(activity.findViewById<ImageView>(R.id.topSeeThrough4), "scaleX", 400f)
                                seeThroughAnimationLightScalingX.duration = 1000
                                seeThroughAnimationLightScalingX.start()
                                val seeThroughAnimationLightScalingY = ObjectAnimator.ofFloat(activity.findViewById<ImageView>(R.id.topSeeThrough4), "scaleY", 400f)
                                seeThroughAnimationLightScalingY.duration = 1000
                                seeThroughAnimationLightScalingY.start()

                            }

                            // 少し時間をおいてから第二段階の光エフェクトを出す
                            CommonMethods.delayProcess(2000) {
                                val seeThroughAnimationLightAppear = ObjectAnimator.ofFloat(activity.findViewById<ImageView>(R.id.topSeeThroughAnimationLight), "alpha", 0f, 1f)
                                seeThroughAnimationLightAppear.duration = 2000
                                seeThroughAnimationLightAppear.start()
                                val seeThroughAnimationLightScalingX = ObjectAnimator.ofFloat(activity.findViewById<ImageView>(R.id.topSeeThroughAnimationLight), "scaleX", 1000f)
                                seeThroughAnimationLightScalingX.duration = 2000
                                seeThroughAnimationLightScalingX.start()
                                val seeThroughAnimationLightScalingY = ObjectAnimator.ofFloat(activity.findViewById<ImageView>(R.id.topSeeThroughAnimationLight), "scaleY", 1000f)
                                seeThroughAnimationLightScalingY.duration = 2000
                                seeThroughAnimationLightScalingY.start()

                            }
                            // Re-reads the tag when the delay fires, so a tag changed during the
                            // 3500 ms wait decides which item is sent.
                            CommonMethods.delayProcess(3500) {
                                 activity.sendResult(Prefix.seeThroughRecommendItemcd[activity.findViewById<Button>(R.id.seeThroughSelectedMenu).tag.toString().toInt()], profileDatas , "TopActivity")
                            }
                        }
                    }
                    // Reached on both the profile-shortage path and the effect path, so after the
                    // alert this listener ignores further taps.
                    isSeeThroughTouched.element = true
                    isNeverTouch = false
                }
            }
        }
    }
}
