package jp.co.cylavik.yuina.fortune.activity

import android.os.Bundle
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import jp.co.cylavik.yuina.fortune.R
import jp.co.cylavik.yuina.fortune.commons.getColor

/**
 * Static profile screen for the fortune teller: two fixed texts and a back button.
 */
class FortuneTellerActivity : CustomActivity() {

    /**
     * 画面生成処理
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any findViewById call, or the lookups find nothing.
        setContentView(R.layout.activity_fortune_teller)

        // 初期化処理
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        initialize(progressBar)

        // テキストビュー表示内容・表示色設定
        val fortuneTellerText1 = findViewById<TextView>(R.id.fortuneTellerText1)
        // Each \n becomes a line break in the TextView, so the profile's sections stay on separate
        // lines.
        fortuneTellerText1.text = "池袋占いセレーネ所属。電話占い Mahina(マヒナ)にて、鑑定士として活動中。レイキ、スピリチュアルヒーラー、リンパセラピストとしても活動。苦しみを乗り越え癒やしの世界へと進む。亡くなった大切な方、虹の橋を渡ったペット達との交信を得意とする。アメーバフレッシュにて、なすなかにしさんとも共演するなど幅広く活躍中。\n仕事、恋愛、家庭問題、ペットの気持ちなど様々なお悩みの改善策、時期等、高次や守護霊との対話をしながら、必要なメッセージをお伝えすることをモットーとしている。\n主な実績\nWEB動画\nアメーバ動画アプリFRESH!にてなすなかにしさんと共演\nWEB記事\nTOKYOFM+にて今日の運勢監修\n鑑定\nセレーネ電話占いランキング月間1位\n※メッセージ※\n小さい頃から亡くなった方から話しかけられるという体験をして来ました。\nあの世とこの世を結び、大切な方からのメッセージや想いをお伝えする事で、今を生きていく方の苦しみや悲しみを少しでも癒し、今を生きる希望や一筋の光を共に見つけていくお手伝いをさせて頂きます。\n大切な方を亡くした方は、多くの後悔や、自責の想いを抱え苦しんでいらっしゃいます。\n少しでも早く、その辛い状況から一歩踏み出して頂けるように、寄り添わせて頂くのが私の使命と思っています。\nどんなに苦しく厳しい状況でも、必ず光を見ることが出来ることを、乗り越えていけることを、ご相談者様に寄り添う鑑定でお伝えしていきます。"
        fortuneTellerText1.setTextColor(getColor(this, R.color.whiteColor))
        val fortuneTellerText2 = findViewById<TextView>(R.id.fortuneTellerText2)
        fortuneTellerText2.text = "ご先祖様や守護霊様……あなたを取り囲むすべての霊たちは全て、「あなた」のために動いて下さっています。危険に合わず幸せに暮らせているのは守護霊様におかげと言っても過言ではありません。\n\n本鑑定では霊界とアクセスを行い、守護霊様と霊信（交信）することで「あなたが今どうすべきか」、また起こっていることに対して「どう考えるべきか」を明らかにしてきました。\n\nあなたが今、身に起こっていることを把握し、今後どうするべきかが解れば、怖いものや闇雲に迷うことはありません。\n\n守護霊様はいつでもあなたの味方です。あなたがこの鑑定を通じて今後「あー。幸せだなぁ。」と感じられる日々を手に入れることができれば、私もそしてあなたの守護霊様も幸せです。\n\nまた困った事や前に進めないことがあればいつでもこちらにいらっしゃってください。あなたに守護霊様の声を届けていきましょう。"
        fortuneTellerText2.setTextColor(getColor(this, R.color.whiteColor))

        // 戻るボタン　押下時
        findViewById<Button>(R.id.backButton).setOnClickListener {
            // Closing the activity returns to the screen below it on the back stack.
            this.finish()
        }

    }

}
