/*
 * Replaces the three recommendation buttons with three distinct random entries from
 * osusumeContentsInfoDatas. The buttons fade out over 1000 ms, and their texts are swapped once
 * that fade ends. The chosen entries are stored in onayamiContentsInfos for other code holding the
 * same Ref. isOnayamiRefleshing is shared through a Ref as well: it blocks overlapping refreshes
 * until 2000 ms after the start.
 */
package jp.co.cylavik.yuina.fortune.activity

import android.widget.Button

import io.realm.RealmResults

import java.util.Random

import jp.co.cylavik.yuina.fortune.R
import jp.co.cylavik.yuina.fortune.commons.CommonMethods
import jp.co.cylavik.yuina.fortune.commons.setAlphaAnimation
import jp.co.cylavik.yuina.fortune.model.realm.ContentsInfoParams

import kotlin.jvm.internal.Ref

class OnayamiReflesh(
        private val topActivity: TopActivity,
        private val isOnayamiRefleshing: Ref.BooleanRef,
        private val onayamiContentsInfos: Ref.ObjectRef<ArrayList<ContentsInfoParams>>,
        private val osusumeContentsInfoDatas: RealmResults<ContentsInfoParams>
) : () -> Unit {
    override fun invoke() {
        // While a refresh is running, further calls return at once.
        if (!isOnayamiRefleshing.element) {
            isOnayamiRefleshing.element = true
            setAlphaAnimation(topActivity.findViewById<Button>(R.id.topOnayamiButton1), 1.0f, 0.0f, 1000)
            setAlphaAnimation(topActivity.findViewById<Button>(R.id.topOnayamiButton2), 1.0f, 0.0f, 1000)
            setAlphaAnimation(topActivity.findViewById<Button>(R.id.topOnayamiButton3), 1.0f, 0.0f, 1000)
            // A fresh list is assigned rather than cleared, so the previous list object is left
            // unchanged.
            onayamiContentsInfos.element = arrayListOf<ContentsInfoParams>()
            // Random indices are drawn until three different entries are collected, and the
            // contains check skips repeats. The source needs at least three distinct entries, or
            // the loop never ends. If the source is empty, nextInt(0) throws
            // IllegalArgumentException.
            do {
                val rand = Random().nextInt(osusumeContentsInfoDatas.size)
                if (!onayamiContentsInfos.element.contains(osusumeContentsInfoDatas[rand]!!)) {
                    onayamiContentsInfos.element.add(osusumeContentsInfoDatas[rand]!!)
                }
            } while (onayamiContentsInfos.element.size < 3)
            // The swap waits 1000 ms, which is the length of the fade-out, so the texts change
            // while the buttons are invisible.
            CommonMethods.delayProcess(1000) {
                // Names mark line breaks with "<br>", which becomes a newline on the button.
                topActivity.findViewById<Button>(R.id.topOnayamiButton1).text = onayamiContentsInfos.element[0].name.replace("<br>", "\n")
                topActivity.findViewById<Button>(R.id.topOnayamiButton2).text = onayamiContentsInfos.element[1].name.replace("<br>", "\n")
                topActivity.findViewById<Button>(R.id.topOnayamiButton3).text = onayamiContentsInfos.element[2].name.replace("<br>", "\n")
            }
            // The flag is cleared at 2000 ms, which covers both 1000 ms fades.
            CommonMethods.delayProcess(2000) {
                isOnayamiRefleshing.element = false
            }
            setAlphaAnimation(topActivity.findViewById<Button>(R.id.topOnayamiButton1), 0.0f, 1.0f, 1000, 1000)
            setAlphaAnimation(topActivity.findViewById<Button>(R.id.topOnayamiButton2), 0.0f, 1.0f, 1000, 1000)
            setAlphaAnimation(topActivity.findViewById<Button>(R.id.topOnayamiButton3), 0.0f, 1.0f, 1000, 1000)
        }
    }
}
