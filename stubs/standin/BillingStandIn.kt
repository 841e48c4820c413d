/*
 * Stand-in for Google Play Billing, which is not served here. It answers every purchase as unpaid;
 * only a test's own call that sets answersPaid makes it answer paid. The answer comes later on the
 * main thread, as a store's would.
 */
package standin

import android.os.Handler
import android.os.Looper

object BillingStandIn {
    // 開始された購入のproductId
    val startedPurchases = arrayListOf<String>()
    var answersPaid = false

    fun purchase(productId: String, onAnswer: (Boolean) -> Unit) {
        startedPurchases.add(productId)
        val isPaid = answersPaid
        Handler(Looper.getMainLooper()).post { onAnswer(isPaid) }
    }
}
