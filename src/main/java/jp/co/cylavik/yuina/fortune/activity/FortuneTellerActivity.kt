/*
 * Shows two fixed texts from Prefix in white and a back button that closes the screen. onCreate
 * sets the layout and hands the progress bar to the inherited initialize, then fills both
 * TextViews. The layout must contain fortuneTellerText1, fortuneTellerText2 and backButton. If one
 * is missing, findViewById returns null and the first use of it throws.
 */
package jp.co.cylavik.yuina.fortune.activity

import android.os.Bundle
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import jp.co.cylavik.yuina.fortune.Prefix
import jp.co.cylavik.yuina.fortune.R
import jp.co.cylavik.yuina.fortune.commons.getColor

class FortuneTellerActivity : CustomActivity() {

    /**
     * 画面生成処理
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fortune_teller)

        // 初期化処理
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        initialize(progressBar)

        // テキストビュー表示内容・表示色設定
        val fortuneTellerText1 = findViewById<TextView>(R.id.fortuneTellerText1)
        // Each line break in the text becomes one in the TextView, so the profile's sections stay
        // on separate lines.
        fortuneTellerText1.text = Prefix.fortuneTellerText1
        // The getColor helper imported from commons takes the context and a color resource id;
        // both texts use the same white.
        fortuneTellerText1.setTextColor(getColor(this, R.color.whiteColor))
        val fortuneTellerText2 = findViewById<TextView>(R.id.fortuneTellerText2)
        fortuneTellerText2.text = Prefix.fortuneTellerText2
        fortuneTellerText2.setTextColor(getColor(this, R.color.whiteColor))

        // 戻るボタン　押下時
        findViewById<Button>(R.id.backButton).setOnClickListener {
            // Finishing drops this screen and returns to whichever activity opened it.
            this.finish()
        }

    }

}
