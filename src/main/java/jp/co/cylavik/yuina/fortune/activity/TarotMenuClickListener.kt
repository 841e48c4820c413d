/*
 * Opens or closes the tarot select menu list, reading the list's alpha as its state: at 1.0 or
 * more it is open. Opening builds one text entry per code in Prefix.tarotRecommendItemcds, each
 * wired to a TarotItemClickListener with its index. Closing, whether here or from an entry tap,
 * hides the list and removes its children.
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
 * タロットセレクトメニュータッチ時の動作
 */
internal class TarotMenuClickListener(val activity: TopActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        // OPENの場合はCLOSEする
        if (activity.findViewById<LinearLayout>(R.id.topTarotAnimationSelectMenuList).alpha >= 1.0f) {
            // Raising the button and then the animation area puts both above the list before the
            // list is made invisible.
            activity.findViewById<Button>(R.id.topTarotSelectedMenu).bringToFront()
            activity.findViewById<RelativeLayout>(R.id.topTarotAnimationArea).bringToFront()
            activity.findViewById<LinearLayout>(R.id.topTarotAnimationSelectMenuList).alpha = 0.0f
            activity.findViewById<LinearLayout>(R.id.topTarotAnimationSelectMenuList).removeAllViews()

            // 下線を追加
            val createView = View(activity, null)
            // The closed list is left holding a single 2px dark gray line.
            val param = LinearLayout.LayoutParams(activity.matchParent, 2)
            createView.setBackgroundColor(Color.DKGRAY)
            activity.findViewById<LinearLayout>(R.id.topTarotAnimationSelectMenuList).addView(createView, param)
        } else {
            // The list is not cleared here, so a line left by the close branch above stays as the
            // first child, above the entries.
            activity.findViewById<LinearLayout>(R.id.topTarotAnimationSelectMenuList).bringToFront()
            activity.findViewById<LinearLayout>(R.id.topTarotAnimationSelectMenuList).alpha = 1.0f

            // 占い項目をすべてリストアップ
            val size = Prefix.tarotRecommendItemcds.size
            for (i in 0 until size) {
                val contentsInfoParams = activity.realmManager.getContentsInfo(Prefix.appCode, Prefix.tarotRecommendItemcds[i])
                val tv = makeText(activity, contentsInfoParams.name.replace("<br>", "\n"), 16f, Color.GRAY)
                tv.setOnClickListener(TarotItemClickListener(this, contentsInfoParams, i))
                // Padding is 10dp converted to pixels and is applied on all four sides of every
                // entry.
                val padding = convertDpToPixel(activity, 10f)
                tv.setPadding(padding, padding, padding, padding)

                activity.findViewById<LinearLayout>(R.id.topTarotAnimationSelectMenuList).addView(tv)

                // 下線を追加
                val createView = View(activity, null)
                val param = LinearLayout.LayoutParams(activity.matchParent, 2)
                createView.setBackgroundColor(Color.DKGRAY)
                activity.findViewById<LinearLayout>(R.id.topTarotAnimationSelectMenuList).addView(createView, param)
            }
        }
    }
}
