/*
 * Wraps one private preferences file with two typed properties. Each get reads the file, and each
 * set writes through apply, which updates memory at once and saves to disk in the background.
 */
package jp.co.cylavik.yuina.fortune.model

import android.content.Context

/**
 * SharedPreferencesに保存する設定値
 */
class SharedPreferencesManager(context: Context) {
    private val preferences = context.getSharedPreferences("YuinaFortune", Context.MODE_PRIVATE)

    // レビュー依頼に答えたか
    var isReviewd: Boolean
        get() = preferences.getBoolean("isReviewd", false)
        set(value) = preferences.edit().putBoolean("isReviewd", value).apply()

    // 月額契約日（yyyy-MM-dd HH:mm:ss.SSS+09:00）、未契約は空
    var contractDate: String
        get() = preferences.getString("contractDate", "") ?: ""
        set(value) = preferences.edit().putString("contractDate", value).apply()
}
