/*
 * Stand-in for the fortune API and the new-app-info server, which cannot be had here: a JDK HTTP
 * server on loopback that serves the menu in menu.json. start() gives its address; set the JVM
 * system property fortune.server to it and the app sends every request here.
 *   GET  …/contents_info             the menu
 *   POST …/{itemcd}/preresult        checks the posted profile for that item
 *   POST …/{itemcd}/result           checks the Basic auth id and password, then the profile, and
 *                                    answers a reading computed from the profile and the item
 *   GET  /NewAppInfoGenerator/json/show  the new-app info
 */
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import org.json.JSONObject

class FortuneServerStandIn(private val authId: String, private val authPassword: String) {
    private val data = JSONObject(javaClass.getResource("menu.json")!!.readText())
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    fun start(): String {
        server.createContext("/") { exchange ->
            try {
                answer(exchange)
            } finally {
                exchange.close()
            }
        }
        server.start()
        return "http://" + server.address.hostString + ":" + server.address.port
    }

    fun stop() {
        server.stop(0)
    }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path.split("/")
        val form = exchange.requestBody.bufferedReader().readText().split("&").filter { it.contains("=") }
            .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val item = item(path[path.size - 2])
        val (status, body) = when (path.last()) {
            "contents_info" -> 200 to data.getJSONArray("contents").toString()
            "show" -> 200 to data.getJSONObject("newAppInfo").toString()
            "preresult" -> if (isProfileFor(item, form)) 200 to "{\"status\":\"OK\"}" else 400 to "{\"status\":\"NG\"}"
            "result" -> when {
                exchange.requestHeaders.getFirst("Authorization") != "Basic " + Base64.getEncoder().encodeToString("$authId:$authPassword".toByteArray()) -> 401 to ""
                !isProfileFor(item, form) -> 400 to ""
                else -> 200 to JSONObject().put("itemcd", item!!.getString("itemcd")).put("result", reading(item, form)).toString()
            }
            else -> 404 to ""
        }
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=UTF-8")
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }

    private fun item(itemcd: String): JSONObject? {
        val contents = data.getJSONArray("contents")
        return (0 until contents.length()).map { contents.getJSONObject(it) }.firstOrNull { it.getString("itemcd") == itemcd }
    }

    // 本人の名前・生年月日・性別があり、二人用なら相手の名前と生年月日もあること
    private fun isProfileFor(item: JSONObject?, form: Map<String, String>): Boolean {
        val date = Regex("\\d{8}")
        return item != null && !form["fullName"].isNullOrEmpty() && date.matches(form["birthday"] ?: "") && form["gender"] in listOf("男性", "女性") &&
            (item.getString("person") != "2" || (!form["targetFullName"].isNullOrEmpty() && date.matches(form["targetBirthday"] ?: "")))
    }

    // 生年月日の数字を一桁になるまで足した運命数から、本人の性質・二人の相性数・守護霊の言葉を導く
    private fun reading(item: JSONObject, form: Map<String, String>): String {
        val fate = fateNumber(form.getValue("birthday"))
        val text = StringBuilder(form.getValue("fullName") + "さんの運命数は" + fate + "。" + natures[fate - 1])
        if (item.getString("person") == "2") {
            val targetFate = fateNumber(form.getValue("targetBirthday"))
            text.append(form.getValue("targetFullName") + "さんの運命数は" + targetFate + "、お二人の相性数は" + digitRoot(fate + targetFate) + "です。")
        }
        val message = messages[(fate + item.getString("itemcd").sumOf { it.code }) % messages.size]
        return text.append("「" + item.getString("name").replace("<br>", "") + "」について、守護霊様は" + message).toString()
    }

    private fun fateNumber(birthday: String) = digitRoot(birthday.sumOf { it - '0' })

    private fun digitRoot(number: Int): Int = if (number < 10) number else digitRoot(number.toString().sumOf { it - '0' })

    private val natures = listOf(
        "自ら道を切り開く開拓者の魂を持っています。", "人と人を結ぶ調和の力に恵まれています。", "明るさと表現力で周りを照らす人です。",
        "誠実に積み重ねて確かな形を作る人です。", "変化を恐れず自由に羽ばたく人です。", "深い愛情で大切な人を包み込む人です。",
        "物事の本質を見抜く鋭い直感を持っています。", "困難を力に変えて大きな実りを得る人です。", "大きな優しさで人の痛みに寄り添う人です。")

    private val messages = listOf(
        "焦らず時を待てば道が開けると伝えています。", "今こそ自分から一歩を踏み出す時だと伝えています。",
        "身近な人の言葉に答えが隠れていると伝えています。", "過去を手放すことで新しい縁が訪れると伝えています。",
        "あなたの直感を信じて進めば良いと伝えています。")
}
