/*
 * Result screen. It reads the stored selection, clears the selection's pending screen name and
 * shows the menu name as the title. It then posts the last profile, with Basic credentials, to the
 * result endpoint and shows the reply's "result" field. If the request fails, it shows the
 * connection-error dialog instead.
 */
package jp.co.cylavik.yuina.fortune.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import jp.co.cylavik.yuina.fortune.Prefix
import jp.co.cylavik.yuina.fortune.R
import jp.co.cylavik.yuina.fortune.commons.CommonMethods
import org.json.JSONObject

/**
 * 結果画面：選んだ項目と最後のプロフィールで鑑定結果を取得して表示する
 */
class ResultActivity : CustomActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_result)

        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        initialize(progressBar)

        val selectedData = realmManager.selectedData
        val appCode = selectedData.appCode
        val itemcd = selectedData.itemcd
        // 結果を開いたので、登録画面はもう結果を待たない
        realmManager.saveSelectedData(appCode, itemcd, "", -1)

        findViewById<TextView>(R.id.resultTitle).text = realmManager.getContentsInfo(appCode, itemcd).name.replace("<br>", "\n")

        // 戻るボタン
        findViewById<Button>(R.id.backButton).setOnClickListener {
            finish()
        }

        progressBar.visibility = View.VISIBLE
        // The credentials are the id and password joined by a colon, which request Base64-encodes
        // into the Authorization header. The progress bar stays visible until one of the two
        // callbacks runs on the main thread.
        CommonMethods.request(Prefix.resultUrl(appCode, itemcd), realmManager.lastProfile, Prefix.resultApiAuthId() + ":" + Prefix.resultApiAuthPassword(), {
            progressBar.visibility = View.INVISIBLE
            showConnectionError()
        }) {
            progressBar.visibility = View.INVISIBLE
            findViewById<TextView>(R.id.resultText).text = JSONObject(it).getString("result")
        }
    }
}
