/*
 * Announces another app in an alert dialog when invoked. It reads the new-app record from the
 * activity's realmManager. The dialog is shown only if oldVersion is non-empty, differs from the
 * record's version, and the record's showAlertApps contains this app's package name. The download
 * button opens the record's packageName in the store, and the later button does nothing.
 */
package jp.co.cylavik.yuina.fortune.activity

import android.content.Intent
import android.net.Uri

import jp.co.cylavik.yuina.fortune.Prefix
import jp.co.cylavik.yuina.fortune.commons.showAlertDialog
import jp.co.cylavik.yuina.fortune.model.realm.NewAppInfoGeneratorParams

class NewAppInfoAlert(private val topActivity: TopActivity, private val oldVersion: String) : () -> Unit {
    override fun invoke() {
        val newAppInfoGeneratorParams = topActivity.realmManager.getNewAppInfoGenerator()
        if (oldVersion != "" && oldVersion != newAppInfoGeneratorParams.version && newAppInfoGeneratorParams.showAlertApps.contains(Prefix.packageName)) {
            // A record type of "NewApp" selects the new-release wording. The popular-app and
            // renewal wording is used whenever then returns null.
            val mainTitle = topActivity.then(newAppInfoGeneratorParams.type == "NewApp", "新着アプリ")
                    ?: "人気アプリ"
            val actionTitle = topActivity.then(newAppInfoGeneratorParams.type == "NewApp", "リリース")
                    ?: "リニューアル"
            showAlertDialog(topActivity,
                    mainTitle, newAppInfoGeneratorParams.name + "が" + actionTitle + "されました。",
                    "ダウンロード", "あとで",
                    {
                        // The market scheme opens the store listing for the record's packageName,
                        // not for this app.
                        val uri = Uri.parse("market://details?id=" + newAppInfoGeneratorParams.packageName)
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        topActivity.startActivity(intent)
                    },
                    {})
        }
    }
}
