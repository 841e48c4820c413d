/*
 * Toggles the see-through select menu list between open and closed, using the list's alpha as the
 * state: 1.0 or more means open, anything lower means closed. Opening fills the list from the
 * see-through item codes in Prefix, and each entry gets a SeeThroughItemClickListener carrying
 * this listener and its index. Closing empties the list.
 */
package jp.co.cylavik.yuina.fortune.activity

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Button

import jp.co.cylavik.yuina.fortune.Prefix
import jp.co.cylavik.yuina.fortune.R
import jp.co.cylavik.yuina.fortune.make.classes.convertDpToPixel
import jp.co.cylavik.yuina.fortune.make.classes.makeText

/**
 * seeThroughセレクトメニュータッチ時の動作
 */
internal class SeeThroughMenuClickListener(val activity: TopActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        // OPENの場合はCLOSEする
        if (activity.findViewById<LinearLayout>(R.id.topSeeThroughAnimationSelectMenuList).alpha >= 1.0f) {
            // Closing raises the selected-menu button and the animation area above the list before
            // hiding the list with alpha 0.
            activity.findViewById<Button>(R.id.seeThroughSelectedMenu).bringToFront()
            activity.findViewById<RelativeLayout>(R.id.topSeeThroughAnimationArea).bringToFront()
            activity.findViewById<LinearLayout>(R.id.topSeeThroughAnimationSelectMenuList).alpha = 0.0f
            activity.findViewById<LinearLayout>(R.id.topSeeThroughAnimationSelectMenuList).removeAllViews()

            // 下線を追加
            val createView = View(activity, null)
            // After clearing, the closed list keeps exactly one 2px dark gray line as its only
            // child.
            val param = LinearLayout.LayoutParams(activity.matchParent, 2)
            createView.setBackgroundColor(Color.DKGRAY)
            activity.findViewById<LinearLayout>(R.id.topSeeThroughAnimationSelectMenuList).addView(createView, param)
        } else {
            activity.findViewById<LinearLayout>(R.id.topSeeThroughAnimationSelectMenuList).bringToFront()
            activity.findViewById<LinearLayout>(R.id.topSeeThroughAnimationSelectMenuList).alpha = 1.0f

            val size = Prefix.seeThroughRecommendItemcd.size
            for (i in 0 until size) {
                // Each entry is looked up on its own from the realm manager under Prefix.appCode,
                // and a name such as "A<br>B" is shown as two lines.
                val contentsInfoParams = activity.realmManager.getContentsInfo(Prefix.appCode, Prefix.seeThroughRecommendItemcd[i])
                val tv = makeText(activity, contentsInfoParams.name.replace("<br>", "\n"), 15f, Color.GRAY)
                tv.setOnClickListener(SeeThroughItemClickListener(this, contentsInfoParams, i))
                val padding = convertDpToPixel(activity, 10f)
                tv.setPadding(padding, padding, padding, padding)

                activity.findViewById<LinearLayout>(R.id.topSeeThroughAnimationSelectMenuList).addView(tv)

                // 下線を追加
                val createView = View(activity, null)
                // Every entry is followed by its own separator, so three codes add six children:
                // text, line, text, line, text, line.
                val param = LinearLayout.LayoutParams(activity.matchParent, 2)
                createView.setBackgroundColor(Color.DKGRAY)
                activity.findViewById<LinearLayout>(R.id.topSeeThroughAnimationSelectMenuList).addView(createView, param)
            }
        }
    }
}
