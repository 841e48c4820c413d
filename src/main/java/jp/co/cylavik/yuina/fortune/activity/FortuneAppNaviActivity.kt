/*
 * Shows a web page in a WebView, with a back button and a button that opens a mail app for
 * inquiries. onCreate sets the layout and hands the progress bar to the inherited initialize
 * before fading it out. It then sets up the WebView before loading the page and wires up both
 * buttons. The inquiry mail takes its subject and body from Prefix, with device details put into
 * the body.
 */
package jp.co.cylavik.yuina.fortune.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.ProgressBar
import jp.co.cylavik.yuina.fortune.Prefix
import jp.co.cylavik.yuina.fortune.R
import jp.co.cylavik.yuina.fortune.commons.setAlphaAnimation

class FortuneAppNaviActivity : CustomActivity() {

    /**
     * 画面生成処理
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fortune_app_navi)

        // 初期化処理
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        initialize(progressBar)

        // ProgressBarアニメーション設定
        progressBar.setAlphaAnimation(1.0f, 0.0f, 5000, 1000)

        // mixed content許可（21以降で設定可能）
        if (Build.VERSION.SDK_INT >= 21) {
            val webViewBG = findViewById<WebView>(R.id.appNaviContent)
            // mixedContentMode exists only from API 21, which is why the version check is there;
            // later lines look up the same WebView id, so all settings reach one view.
            webViewBG.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }

        // WebView設定
        findViewById<WebView>(R.id.appNaviContent).settings.javaScriptEnabled = true

        // WebViewを呼び出し
        findViewById<WebView>(R.id.appNaviContent).loadUrl("https://app.vendor.example/osusume/osusumes")

        // 戻るボタン　押下時
        findViewById<Button>(R.id.backButton).setOnClickListener {
            // Closes this screen and returns to the activity below it on the back stack.
            this.finish()
        }

        // お問い合わせボタン　押下時
        findViewById<Button>(R.id.inquiryButton).setOnClickListener {

            // メールアプリを起動
            val intent = Intent()
            // ACTION_SENDTO with a mailto URI limits the choice of apps to those that handle
            // mailto links.
            intent.action = Intent.ACTION_SENDTO
            intent.type = "text/plain"
            intent.data = Uri.parse("mailto:info@vendor.example")

            // 端末情報
            val description = " 【" + Build.DEVICE + "】　Android " + Build.VERSION.RELEASE

            // 件名、本文を設定
            intent.putExtra(
                Intent.EXTRA_SUBJECT,
                Prefix.mailTitle
            )
            intent.putExtra(
                Intent.EXTRA_TEXT,
                Prefix.mailBody.replace("<description>", description)
            )

            // メールアプリの呼び出し
            this.startActivity(intent)

        }

    }
}
