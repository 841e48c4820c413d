/*
 * Runs a subscription purchase screen where every contract button starts the same monthly purchase
 * through a BillingManager. The progress bar's visibility also serves as a busy flag. A successful
 * purchase stores today's date as the contract date and closes the screen. billingManager is
 * assigned and initialized inside onCreate, before any button handler can reach startPurchase.
 */
package jp.co.cylavik.yuina.fortune.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import jp.co.cylavik.yuina.fortune.R
import jp.co.cylavik.yuina.fortune.model.BillingManager
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class InductionActivity: CustomActivity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_induction)
		
		val progressBar = findViewById<ProgressBar>(R.id.progressBar)
		initialize(progressBar)
		
		// 課金管理オブジェクト
		billingManager = BillingManager()
		// Runs from the first callback given to billingManager.initialize; it writes
		// spm.contractDate as zero-padded year-month-day plus a fixed noon +09:00 time.
		fun billingSuccessAction() {
			// 本日の日付
			val todayCalendar = Calendar.getInstance(
				TimeZone.getTimeZone("Asia/Tokyo"),
				Locale.JAPAN
			)
			// The calendar uses the Asia/Tokyo zone, so the stored day is the Japanese date
			// regardless of the device's zone.
			todayCalendar.time = Date()
			
			// グルグル消去
			val progressBar = findViewById<ProgressBar>(R.id.progressBar)
			progressBar.visibility = View.INVISIBLE
			
			// 契約日情報を更新
			spm.contractDate = "%04d".format(todayCalendar.get(Calendar.YEAR)) + "-" +
				"%02d".format(todayCalendar.get(Calendar.MONTH) + 1) + "-" +
				"%02d".format(todayCalendar.get(Calendar.DAY_OF_MONTH)) + " 12:00:00.000+09:00"
			
			// 自身を終了
			finish()
		}
		fun touchContractButton() {
			// グルグル表示
			val progressBar = findViewById<ProgressBar>(R.id.progressBar)
			// Buttons only act while the bar is hidden, so repeated taps cannot start a second
			// purchase until a callback hides it again.
			if(progressBar.visibility == View.INVISIBLE) {
				progressBar.visibility = View.VISIBLE
				billingManager.startPurchase(this, "jp.co.cylavik.yuina.fortune.monthly".toLowerCase(), true)
			}
		}
		
		// 課金準備
		billingManager.initialize(this, {
			billingSuccessAction()
		}, {
			// The second callback hides the bar, letting the contract buttons start a purchase
			// again.
			val progressBar = findViewById<ProgressBar>(R.id.progressBar)
			progressBar.visibility = View.INVISIBLE
		})
		
		// 戻るボタン
		val topBarBackButton = findViewById<Button>(R.id.topBarBackButton)
		topBarBackButton.setOnClickListener {
			finish()
		}
		
		// 利用開始ボタン
		findViewById<ImageView>(R.id.contractButton1).setOnClickListener {
			// All nine contract buttons share this one handler and behave identically.
			touchContractButton()
		}
		findViewById<ImageView>(R.id.contractButton2).setOnClickListener {
			touchContractButton()
		}
		findViewById<ImageView>(R.id.contractButton3).setOnClickListener {
			touchContractButton()
		}
		findViewById<ImageView>(R.id.contractButton4).setOnClickListener {
			touchContractButton()
		}
		findViewById<ImageView>(R.id.contractButton5).setOnClickListener {
			touchContractButton()
		}
		findViewById<ImageView>(R.id.contractButton6).setOnClickListener {
			touchContractButton()
		}
		findViewById<ImageView>(R.id.contractButton7).setOnClickListener {
			touchContractButton()
		}
		findViewById<ImageView>(R.id.contractButton8).setOnClickListener {
			touchContractButton()
		}
		findViewById<ImageView>(R.id.contractButton9).setOnClickListener {
			touchContractButton()
		}
	}
}
