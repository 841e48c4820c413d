/*
 * Stores the two callbacks given to initialize and runs one of them when a purchase started by
 * startPurchase reports back: onSuccess if paid, onFailure otherwise. Before initialize, both are
 * empty lambdas, so a result does nothing.
 */
package jp.co.cylavik.yuina.fortune.model

import android.app.Activity
import standin.BillingStandIn

/**
 * 課金管理：購入をストアに依頼し、支払われたかを初期化時の処理で返す
 */
class BillingManager {
    private var onSuccess: () -> Unit = {}
    private var onFailure: () -> Unit = {}

    fun initialize(activity: Activity, onSuccess: () -> Unit, onFailure: () -> Unit) {
        this.onSuccess = onSuccess
        this.onFailure = onFailure
    }

    fun startPurchase(activity: Activity, productId: String, isSubscription: Boolean) {
        BillingStandIn.purchase(productId) { isPaid -> if (isPaid) onSuccess() else onFailure() }
    }
}
