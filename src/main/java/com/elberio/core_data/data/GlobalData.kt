/*
 * Supplies server-side app configuration, such as avatar size, through a three-step lookup: an
 * in-memory cache, then an object stored in the default MMKV instance under the key
 * "serverConfigs", then a JSON string embedded in the code and parsed with the shared Moshi
 * instance. setServerConfigs is the only writer of the cache. It sets the cache and passes the
 * same value to storage under that key, so later loads and the avatar getters see it. Until it is
 * called, every load reads storage again, and if storage gives nothing, it re-parses the embedded
 * JSON.
 */
package com.elberio.core_data.data

import android.util.Log
import androidx.annotation.Keep
import com.elberio.core_data.setting.AtaSetting
import com.elberio.utils.MoshiUtils
import com.elberio.utils.log.EasyLog
import com.squareup.moshi.JsonAdapter

@Keep
object GlobalData {
  /**
   * loadServerConfigs returns this when it is non-null but never assigns it, so a value from
   * storage or the embedded JSON is looked up again on every call.
   */
  private var _cachedConfigs: ServerConfigs? = null
  /**
   * The !! throws NullPointerException when loadServerConfigs returns null, which happens when the
   * cache is empty, storage gives nothing and the embedded JSON yields null or fails to parse.
   * With the embedded fallback this returns 1024.
   */
  val avatarHeight: Int
    get() = loadServerConfigs()!!.avatarHeight
  /**
   * Uses the same lookup as avatarHeight; the embedded fallback gives 768.
   */
  val avatarWidth: Int
    get() = loadServerConfigs()!!.avatarWidth

  fun loadServerConfigs(): ServerConfigs? {
    if (_cachedConfigs != null) {
      return _cachedConfigs
    }
    // Any Throwable from the storage read, including deserialization errors, is logged at ERROR
    // level, and the method then falls through to the embedded JSON instead of failing.
    try {
      // 先读取
      val configs = AtaSetting.getDefaultMmkv().getObject("serverConfigs", ServerConfigs::class.java)
      // A null result means nothing usable is stored, so the method goes on to the fallback. A
      // stored value is returned without being cached.
      if (configs != null) {
        return configs
      }
    } catch (e: Throwable) {
      EasyLog.log(e, Log.ERROR)
    }
    // Fallback config: avatar size 1024 by 768, the charTags and charTagsDef tag lists, img2img
    // set to 1, an empty imgStyle list, and the voice_female, voice_male and combined voices
    // lists. Keys are matched against the JSON property names of ServerConfigs.
    val jsonData = """
      {"avatarHeight": 1024, "avatarWidth": 768, "charTags": [{"key": "feature", "name": "精选", "color": "", "active": "", "sort": 12, "icon": "https://img.app.example/1.jpg"}, {"key": "new", "name": "最新", "color": "", "active": "", "sort": 11, "icon": "https://img.app.example/1.jpg"}, {"key": "category_fiction", "name": "角色扮演", "color": "", "active": "", "sort": 7, "icon": "https://cdn-static.app.example/images/24-1697785630069-oc.png"}, {"key": "category_text_games", "name": "文字冒险", "color": "", "active": "", "sort": 6, "icon": "https://cdn-static.app.example/images/24-1697785612715-wordgame.png"}, {"key": "category_acg", "name": "动漫游戏", "color": "", "active": "", "sort": 5, "icon": "https://cdn-static.app.example/images/24-1697785563295-ACG.png"}, {"key": "category_helpers", "name": "工具助手", "color": "", "active": "", "sort": 2, "icon": "https://cdn-static.app.example/images/24-1697785456424-helper.png"}, {"key": "category_history", "name": "历史人物", "color": "", "active": "", "sort": 1, "icon": "https://cdn-static.app.example/images/24-1697785439382-history.png"}], "charTagsDef": [{"key": "category_fiction", "name": "角色扮演", "color": "", "active": "", "sort": 7, "icon": "https://cdn-static.app.example/images/24-1697785630069-oc.png"}, {"key": "category_text_games", "name": "文字冒险", "color": "", "active": "", "sort": 6, "icon": "https://cdn-static.app.example/images/24-1697785612715-wordgame.png"}, {"key": "category_acg", "name": "动漫游戏", "color": "", "active": "", "sort": 5, "icon": "https://cdn-static.app.example/images/24-1697785563295-ACG.png"}, {"key": "category_helpers", "name": "工具助手", "color": "", "active": "", "sort": 2, "icon": "https://cdn-static.app.example/images/24-1697785456424-helper.png"}, {"key": "category_history", "name": "历史人物", "color": "", "active": "", "sort": 1, "icon": "https://cdn-static.app.example/images/24-1697785439382-history.png"}], "img2img": 1, "imgStyle": [], "voice_female": [{"id": 106, "vocieName": "female-tianmei", "platform": "minimax", "showName": "调皮少女"}, {"id": 105, "vocieName": "female-shaonv", "platform": "minimax", "showName": "甜美少女"}, {"id": 100, "vocieName": "audiobook_female_1", "platform": "minimax", "showName": "磁性少御"}, {"id": 107, "vocieName": "female-yujie", "platform": "minimax", "showName": "魅惑御姐"}, {"id": 104, "vocieName": "female-chengshu", "platform": "minimax", "showName": "成熟女性"}, {"id": 113, "vocieName": "presenter_female", "platform": "minimax", "showName": "暖心阿姨"}, {"id": 101, "vocieName": "audiobook_female_2", "platform": "minimax", "showName": "沉稳奶奶"}], "voice_male": [{"id": 110, "vocieName": "male-qn-qingse", "platform": "minimax", "showName": "羞涩学弟"}, {"id": 108, "vocieName": "male-qn-daxuesheng", "platform": "minimax", "showName": "爽朗学长"}, {"id": 109, "vocieName": "male-qn-jingying", "platform": "minimax", "showName": "成熟前辈"}, {"id": 102, "vocieName": "audiobook_male_1", "platform": "minimax", "showName": "俊朗主持"}, {"id": 111, "vocieName": "male-qn-badao", "platform": "minimax", "showName": "霸道总裁"}, {"id": 112, "vocieName": "presenter_male", "platform": "minimax", "showName": "沉稳中年"}, {"id": 103, "vocieName": "audiobook_male_2", "platform": "minimax", "showName": "评书大叔"}], "voices": [{"id": 106, "vocieName": "female-tianmei", "platform": "minimax", "showName": "调皮少女"}, {"id": 110, "vocieName": "male-qn-qingse", "platform": "minimax", "showName": "羞涩学弟"}, {"id": 105, "vocieName": "female-shaonv", "platform": "minimax", "showName": "甜美少女"}, {"id": 108, "vocieName": "male-qn-daxuesheng", "platform": "minimax", "showName": "爽朗学长"}, {"id": 100, "vocieName": "audiobook_female_1", "platform": "minimax", "showName": "磁性少御"}, {"id": 109, "vocieName": "male-qn-jingying", "platform": "minimax", "showName": "成熟前辈"}, {"id": 107, "vocieName": "female-yujie", "platform": "minimax", "showName": "魅惑御姐"}, {"id": 102, "vocieName": "audiobook_male_1", "platform": "minimax", "showName": "俊朗主持"}, {"id": 104, "vocieName": "female-chengshu", "platform": "minimax", "showName": "成熟女性"}, {"id": 111, "vocieName": "male-qn-badao", "platform": "minimax", "showName": "霸道总裁"}, {"id": 113, "vocieName": "presenter_female", "platform": "minimax", "showName": "暖心阿姨"}, {"id": 112, "vocieName": "presenter_male", "platform": "minimax", "showName": "沉稳中年"}, {"id": 101, "vocieName": "audiobook_female_2", "platform": "minimax", "showName": "沉稳奶奶"}, {"id": 103, "vocieName": "audiobook_male_2", "platform": "minimax", "showName": "评书大叔"}]}
    """.trimIndent()

    // The whole embedded JSON is logged at INFO level on every fallback load.
    EasyLog.log(
      "use code data. $jsonData",
      Log.INFO
    )

    // A fresh adapter is requested on each fallback call.
    val adapter: JsonAdapter<ServerConfigs> = MoshiUtils.moshi.adapter(ServerConfigs::class.java)
    // A parse exception is printed and the method returns null, which makes the avatar getters
    // throw.
    try {
      return adapter.fromJson(jsonData)
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return null
  }

  /**
   * Passing null empties the in-memory cache, so the next load reads storage again. The value goes
   * to putObject under the same key that loadServerConfigs reads.
   */
  fun setServerConfigs(newValue: ServerConfigs?) {
    _cachedConfigs = newValue
    AtaSetting.getDefaultMmkv().putObject("serverConfigs", _cachedConfigs)
  }
}
