/*
 * Turns a comment into a map of tracking event parameters, every value a string, and adds UTC
 * creation date and time strings when a timestamp exists.
 */
package com.elberio.core_data.data

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**获取埋点数据*/
fun CommentItemData.toParamMap(cid: Long?): HashMap<String, String> {
  val params = HashMap<String, String>()
  params["comment_id"] = id.toString()
  params["comment_uid"] = uid.toString()
  // csid wins only when it is non-null and nonzero; for example, csid 0 with cfid 42 gives "42".
  params["comment_target_id"] = if (csid != null && csid != 0L) {
    csid.toString()
  } else {
    cfid.toString()
  }
  cid?.let {
    params["comment_target_char_id"] = cid.toString()
  }
  params["comment_target_uid"] = cmedUid.toString()
  params["comment_status"] = status.toString()
  params["comment_istop"] = istop.toString()
  params["comment_iscreator"] = isCreator.toString()
  // ctime is in seconds, hence the multiplication by 1000; a value of zero or below omits both
  // date keys.
  if (ctime > 0) {
    val sdfTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).apply {
      timeZone = TimeZone.getTimeZone("UTC")
    }
    val sdfDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).apply {
      timeZone = TimeZone.getTimeZone("UTC")
    }
    val date = Date(ctime * 1000)
    val utcDateStrTime = sdfTime.format(date)
    val utcDateStrDate = sdfDate.format(date)
    params["comment_create_date"] = utcDateStrDate
    params["comment_create_time"] = utcDateStrTime
  }
  return params
}
