package jp.co.cylavik.yuina.fortune.activity

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

import jp.co.cylavik.yuina.fortune.model.realm.ContentsInfoParams

class OpenedAtFormatter : (ContentsInfoParams) -> String {
    override fun invoke(cip: ContentsInfoParams): String {
        val openedAtCalendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"), Locale.JAPAN)
        // openedAt must be non-null and at least 19 chars; the 'T' separator becomes a space to
        // match the pattern, where kk reads hours 1-24. It is read as Japan time, like the calendar.
        val dateParse = SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale.JAPAN).apply { timeZone = openedAtCalendar.timeZone }.parse(cip.openedAt!!.substring(0, 19).replace("T", " "))
        openedAtCalendar.time = dateParse
        // Calendar.MONTH is zero-based, hence +1; parts are not zero-padded, e.g. "4月".
        return openedAtCalendar.get(Calendar.YEAR).toString() + "年" + (openedAtCalendar.get(Calendar.MONTH) + 1).toString() + "月" + openedAtCalendar.get(Calendar.DAY_OF_MONTH).toString() + "日"
    }
}
