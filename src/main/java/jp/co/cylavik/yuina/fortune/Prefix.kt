/*
 * Holds app-wide constants and URL builders for a fortune-telling app, all in the companion object
 * of an abstract class so they are read as Prefix.name without an instance. Endpoint builders
 * depend on fortuneApiUrl and segment, and fortuneApiUrl picks its domain from forDebug through
 * the then extension defined near the end. Besides fixed strings and lists, the companion holds
 * two mutable shared values, displaySize and appraisalBirthdayValue, which any caller can
 * overwrite.
 */
package jp.co.cylavik.yuina.fortune

import android.graphics.Point

abstract class Prefix {

    companion object {
        const val projectName: String = "YuinaFortune"
        const val packageName: String = "jp.co.cylavik.yuina.fortune"
        const val appName: String = "秘蔵霊視占い"
        const val appCode: String = "YUN"
        const val onayamiAppCode: String = "YUT"
        const val externalAppCode: String = "gthiari"
        const val appType: Int = 1
        const val partlyMaxIndexNumber: Int = 3
        const val inquiryAddress: String = "info@fortune-studio.example"
        /**
         * Raw string templated with appName, which is allowed in a const val because appName is
         * itself const; the literal "<description>" token is not substituted anywhere in this
         * object.
         */
        const val mailBody: String = """平素は${appName}をご愛顧いただき誠にありがとうございます。
以下お問い合わせ内容をご記述の上、送信ボタンを押していただけますようお願いいたします。

◆端末情報：<description>
◆メニュー名：
◆お名前：
◆お問い合わせ内容：


"""
        const val mailTitle: String = "問い合わせ：${projectName}"
        const val divinationIntroduction1: String = """守護霊様からの霊信を伝えていきます。霊界とのアクセスを行い、守護霊様から受け取ったコードをあなたに
伝えていきます。

・今、あなたのことをどう想っているのか
・今後、どんな出来事が起こるのか

霊感を基に受け取った発信し合った霊信を基にあなたに答えを伝えていきます。本鑑定では高い霊力を誇る結七がその霊的な力を用いてあなたの今や、気になる人の気持ちを問い合わせていきます。

霊聴、霊視と呼ばれる3つの霊感を用いて鑑定していきます。守護霊様が発する言葉や見せる光景、あなたへのメッセージを基に、感情や現実に触れていきます。

◆霊信（霊聴、霊視）
本鑑定では霊感を用いた２つの鑑定で答えを出していきます。あなたが今どんな状況なのか、気になる人はどんな言葉を発したいのか……見えない世界……ただ見えないから知るべき現実について守護霊様の観点でお伝えしていきます。

◆霊信タロット
守護霊様はいつでもあなたに言葉を送ってくださっています。このこの霊信タロットでは守護霊様が伝えたい言葉を引き出し、カードにメッセージを載せることで、今必要な言葉をあなたへと伝えていきます。"""
        const val divinationIntroduction2: String = ""
        const val divinationIntroduction3: String = ""
        const val fortuneTellerText1: String = """池袋占いセレーネ所属。電話占い Mahina(マヒナ)にて、鑑定士として活動中。レイキ、スピリチュアルヒーラー、リンパセラピストとしても活動。苦しみを乗り越え癒やしの世界へと進む。亡くなった大切な方、虹の橋を渡ったペット達との交信を得意とする。アメーバフレッシュにて、なすなかにしさんとも共演するなど幅広く活躍中。
仕事、恋愛、家庭問題、ペットの気持ちなど様々なお悩みの改善策、時期等、高次や守護霊との対話をしながら、必要なメッセージをお伝えすることをモットーとしている。
主な実績
WEB動画
アメーバ動画アプリFRESH!にてなすなかにしさんと共演
WEB記事
TOKYOFM+にて今日の運勢監修
鑑定
セレーネ電話占いランキング月間1位
※メッセージ※
小さい頃から亡くなった方から話しかけられるという体験をして来ました。
あの世とこの世を結び、大切な方からのメッセージや想いをお伝えする事で、今を生きていく方の苦しみや悲しみを少しでも癒し、今を生きる希望や一筋の光を共に見つけていくお手伝いをさせて頂きます。
大切な方を亡くした方は、多くの後悔や、自責の想いを抱え苦しんでいらっしゃいます。
少しでも早く、その辛い状況から一歩踏み出して頂けるように、寄り添わせて頂くのが私の使命と思っています。
どんなに苦しく厳しい状況でも、必ず光を見ることが出来ることを、乗り越えていけることを、ご相談者様に寄り添う鑑定でお伝えしていきます。"""
        const val fortuneTellerText2: String = """ご先祖様や守護霊様……あなたを取り囲むすべての霊たちは全て、「あなた」のために動いて下さっています。危険に合わず幸せに暮らせているのは守護霊様におかげと言っても過言ではありません。

本鑑定では霊界とアクセスを行い、守護霊様と霊信（交信）することで「あなたが今どうすべきか」、また起こっていることに対して「どう考えるべきか」を明らかにしてきました。

あなたが今、身に起こっていることを把握し、今後どうするべきかが解れば、怖いものや闇雲に迷うことはありません。

守護霊様はいつでもあなたの味方です。あなたがこの鑑定を通じて今後「あー。幸せだなぁ。」と感じられる日々を手に入れることができれば、私もそしてあなたの守護霊様も幸せです。

また困った事や前に進めないことがあればいつでもこちらにいらっしゃってください。あなたに守護霊様の声を届けていきましょう。"""
        const val fortuneAppNaviUrl: String = "https://app.fortune-studio.example/osusume/osusumes"
        /**
         * Unlike its neighbours this is a plain val, so it is read at runtime rather than inlined
         * at compile time.
         */
        val inputEditTextLength: Int = 8
        const val purchaseHeader: String = ""
        const val fortuneApiAuthId: String = "getsugaku"
        const val fortuneApiAuthPassword: String = "YOUR_API_PASSWORD"

        /**
         * Returns the constant unchanged.
         */
        fun resultApiAuthId(): String {
            return fortuneApiAuthId
        }

        fun resultApiAuthPassword(): String {
            return fortuneApiAuthPassword
        }

        const val gcmSenderId: String = "YOUR_GCM_SENDER_ID"
        const val lineDefaultDisplayWidth: Int = 568
        const val gcmAddTermUrl: String = "https://app.fortune-studio.example/GCMServer/register"
        const val iconAdDataUrl: String = "https://app.fortune-studio.example/AppManager/apps/sort/recent?os=android&num=15"
        const val appManagerDataUrl: String = "https://app.fortune-studio.example/AppManager/apps/show?packagename=jp.co.cylavik.yuina.fortune"

        // APIURL
        const val productionDomain: String = "app-api.fortune-studio.example"
        const val developmentDomain: String = "api-test-new.fortune-studio.example"

        fun fortuneApiUrl(): String {
            return "https://" + (forDebug.then(developmentDomain) ?: productionDomain)
        }

        /**
         * Fixed path segment placed between the domain and the app code in every endpoint built
         * below.
         */
        fun segment(): String {
            return "getsugaku"
        }

        const val dailyFortuneItemcd: String = "free001"

        const val basicFortuneItemcd1: String = "free002"

        const val basicFortuneItemcd2: String = "free003"

        /**
         * Same item code as dailyFortuneItemcd, so both refer to one item.
         */
        const val slideDailyFortuneItemcd: String = "free001"

        /**
         * Compile-time switch read by fortuneApiUrl and newAppInfoGeneratorUrl; changing it
         * redirects every endpoint built from fortuneApiUrl.
         */
        const val forDebug: Boolean = false

        const val skipMonthlyContractStatusCheck: Boolean = false

        const val skipPurchase: Boolean = false

        const val skipReleasedCheck: Boolean = false

        const val monthlyContractPurchaseId: String = "jp.co.cylavik.yuina.fortune.monthly"

        fun contentsInfoUrl(appCode: String): String {
            return "${fortuneApiUrl()}/${segment()}/$appCode/contents_info"
        }

        /**
         * Same layout as contentsInfoUrl with the item code added, for example
         * ".../YUN/free001/preresult".
         */
        fun preResultUrl(appCode: String, itemcd: String): String {
            return "${fortuneApiUrl()}/${segment()}/$appCode/$itemcd/preresult"
        }

        fun lastUpdateUrl(appCode: String): String {
            return "${fortuneApiUrl()}/${segment()}/$appCode/last_update"
        }

        fun resultUrl(appCode: String, itemcd: String): String {
            return "${fortuneApiUrl()}/${segment()}/$appCode/$itemcd/result"
        }

        /**
         * Inserts projectName and the number directly, so adNumber 2 yields a path ending in
         * "/YuinaFortune/ad2.html".
         */
        fun advertisingUrl(adNumber: Int): String {
            return "https://fortune-studio.example/dev/ad_android/${projectName}/ad${adNumber}.html"
        }

        /**
         * Both partner URLs end in "?" so callers can append query parameters straight away.
         */
        const val concourseResultApiUrl: String = "https://partner-divination.example/api/$externalAppCode/Fortune.php?"
        const val concourseResultSubMenuApiUrl: String = "https://partner-divination.example/api/$externalAppCode/Fortune.SubMenu.php?"

        fun sendPurchaseDataUrl(): String {
            return "https://$developmentDomain/gazer/purchase?"
        }

        /**
         * The parameter shadows the projectName constant, so the caller's value is used in the
         * image file name.
         */
        fun iconAdImageUrl(projectName: String): String {
            return "https://hp-img.fortune-studio.example/dev/app/images/Icon@2x-${projectName}.png"
        }

        fun newAppInfoGeneratorUrl(): String {
            // The isTest flag becomes the text "true" or "false" through then and the elvis, so it
            // follows forDebug in the same way as fortuneApiUrl.
            return "https://app.fortune-studio.example/NewAppInfoGenerator/json/show?flag[isAndroid]=true&flag[isTest]=${forDebug.then("true") ?: "false"}"
        }

        /**
         * Mutable shared point that starts at (0, 0) until some caller assigns a measured size.
         */
        var displaySize: Point = Point()

        const val connectionErrorMainMessage: String = "サーバーとの通信に失敗しました。"
        const val connectionErrorSubMessage: String = "通信環境をお確かめ下さい。"
        const val preResultProfileNothingMainMessage: String = "プロフィールが登録されていません。"
        const val preResultProfileNothingSubMessage: String = "OKを押すとプロフィール登録画面へ移動します。"
        const val preResultProfileShortageMainMessage: String = "プロフィール情報が不足しています。"
        const val preResultProfileShortageSubMessage: String = "このメニューは二人用メニューです。自分と相手のプロフィールを入力してください。「OK」を押すとプロフィール登録画面へ移動します。"
        const val isRecommendMessage: String = "いつもご利用誠にありがとうございます。こちらの鑑定は「★５のレビュー」を頂くことで、無料開放される特別メニューとなっております。"
        const val isReviewdMainMessage: String = "レビューのお願い"

        /**
         * Six profile keys: three describe the user and three, prefixed with "target", describe
         * the other person.
         */
        val useProfiles = arrayListOf("fullName", "birthday", "gender", "targetFullName", "targetBirthday", "targetGender")
        val hasProblemAppleReviewCategory = arrayListOf("官能")
        val seeThroughRecommendItemcd: List<String> = listOf("free8000", "free022", "free025", "free027")
        val tarotRecommendItemcds: List<String> = listOf("free017", "free018", "free019")

        /**
         * Mutable shared string that starts empty until something assigns it.
         */
        var appraisalBirthdayValue: String = ""

        /**
         * Index-aligned with gifMenuFirstText and gifMenuSecondText: entry i of each of the three
         * lists belongs to the same menu, so all three must keep four entries in matching order.
         */
        val gifMenuItemcd: List<String> = listOf("love395", "love008", "love028", "marriage001")

        /**
         * First caption for each item in gifMenuItemcd, in the same order.
         */
        val gifMenuFirstText: List<String> = listOf("今、あの人の中で高まるあなたへの想い\nその全てが守護霊様を通じて伝わってきました",
                                                    "叶わぬ片想いと諦める必要はありません。\nあの人の気持ちをタロットを通じお伝えします。",
                                                    "2人の前世縁を守護霊から読み解くと\nこれから訪れる情景が全て浮かび上がりました。",
                                                    "あなたが心から愛せる素敵な相手を見つけるために\n守護霊様の力を借りてその恋路を照らしましょう。")

        /**
         * Second caption for each item in gifMenuItemcd, in the same order.
         */
        val gifMenuSecondText: List<String> = listOf("あなたへの感情、葛藤、そして愛情…。\n全てを知る覚悟が出来ましたらご覧ください。",
                                                     "あの人は既に決心をし、伝えたい言葉があります。\n心を落ち着かせて、この先をご覧ください。",
                                                     "あなたとあの人の宿縁を今、解き明かし、\n今生の愛縁を強制成就へと導きましょう。",
                                                     "運命の相手の顔、名前、そして夫婦としての\n未来までこの先の人生も全てご覧くださいね。")

        // Util
        // Returns other when the receiver is true, otherwise null.
        fun <T> Boolean.then(other: T): T? {
            // Because it is declared inside the companion, this extension is only visible where
            // the companion's members are in scope, such as the functions above.
            return if (this) other else null
        }

        /**
         * Eighteen category labels in display order; hasProblemAppleReviewCategory repeats one of
         * them, so renaming a label here means updating that list too.
         */
        val menuCategories: ArrayList<String> = arrayListOf("完全無料", "特別パック", "年運", "人生", "出会い", "恋愛", "不倫", "復縁", "結婚", "仕事",
                "あの人の気持ち", "片想い", "2人の宿縁", "官能", "恋の行方", "苦しい恋", "復活愛", "特別価格あの人の気持ち")
    }
}
