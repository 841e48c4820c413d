/*
 * Realm model for the new-app info record. RealmManager keeps at most one record and rebuilds
 * showAlertApps from the JSON array on each save.
 */
package jp.co.cylavik.yuina.fortune.model.realm

import io.realm.RealmList
import io.realm.RealmObject

/**
 * 新着アプリ情報。showAlertAppsはお知らせを出すアプリのパッケージ名
 */
open class NewAppInfoGeneratorParams : RealmObject() {
    var version: String = ""
    var type: String = ""
    var name: String = ""
    var packageName: String = ""
    var showAlertApps: RealmList<String> = RealmList()
}
