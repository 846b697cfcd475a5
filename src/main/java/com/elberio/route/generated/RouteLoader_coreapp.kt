/*
 * Pairs each core-app activity with one ata-scheme URI path, making one call to a on the
 * RouteTable passed to load for each activity. Every call passes the activity class, a one-element
 * string array, null and 0, so the calls differ only in class and path. The loader keeps no state
 * of its own and acts only through the table it is given.
 */
package com.elberio.route.generated

import com.elberio.core_app.base.AtaH5Acitvity
import com.elberio.core_app.base.AtaNativeH5Activity
import com.elberio.core_app.base.H5Activity
import com.elberio.core_app.character.CharacterActivity
import com.elberio.core_app.character.build.CharacterCreatorActivity
import com.elberio.core_app.character.comment.CharacterCommentActivity
import com.elberio.core_app.character.dlc.CharacterDlcCreatorActivity
import com.elberio.core_app.character.init.CharacterInitActivity
import com.elberio.core_app.character.my.MyCharacters
import com.elberio.core_app.chat.ChatActivity
import com.elberio.core_app.chat.memoryBall.MemoryBallCoverActivity
import com.elberio.core_app.chat.memoryBall.MemoryBallFeedActivity
import com.elberio.core_app.chat.memoryBall.detail.MemoryBallDetailActivity
import com.elberio.core_app.chat.memoryBall.detail.MemoryBallStartAnimateActivity
import com.elberio.core_app.chat.memoryBall.modify.MemoryBallChangeImageActivity
import com.elberio.core_app.chat.memoryBall.modify.MemoryBallSelectTitleActivity
import com.elberio.core_app.chat.memoryBall.share.MemoryShareActivity
import com.elberio.core_app.child.ChildSettingActivity
import com.elberio.core_app.login.LoginActivity
import com.elberio.core_app.login.ModifyUserInfo
import com.elberio.core_app.main.CharacterSearchActivity
import com.elberio.core_app.main.MainActivity
import com.elberio.core_app.notify.NotifyActivity
import com.elberio.core_app.notify.NotifyCommentActivity
import com.elberio.core_app.notify.NotifyNewContentActivity
import com.elberio.core_app.notify.NotifyZanActivity
import com.elberio.core_app.setting.SettingActivity
import com.elberio.core_app.setting.SettingCommonActivity
import com.elberio.core_app.setting.SettingPushActivity
import me.reezy.cosmo.router.internal.RouteTable

/**
 * Has no fields, so each call to load on any instance makes the same twenty-nine calls with the
 * same arguments.
 */
class RouteLoader_coreapp {
    /**
     * The calls are grouped by the activity's package, not sorted by path.
     */
    fun load(rt: RouteTable) {
        // The three web-page activities come first, each with its own single-segment path.
        rt.a(AtaH5Acitvity::class.java, arrayOf("ata://ata.fun/atah5"), null, 0)
        rt.a(AtaNativeH5Activity::class.java, arrayOf("ata://ata.fun/ataNativeH5"), null, 0)
        rt.a(H5Activity::class.java, arrayOf("ata://ata.fun/h5"), null, 0)
        // Paths under goto are used here for charInfo and further down for chat, memoryInfo,
        // noticeComment, noticeLike, newContent and push/setting.
        rt.a(CharacterActivity::class.java, arrayOf("ata://ata.fun/goto/charInfo"), null, 0)
        rt.a(CharacterCreatorActivity::class.java, arrayOf("ata://ata.fun/character/modify"), null, 0)
        rt.a(CharacterCommentActivity::class.java, arrayOf("ata://ata.fun/character/comment"), null, 0)
        // The DLC creator's path is character/dlc/modify, beside character/modify, which belongs
        // to CharacterCreatorActivity.
        rt.a(CharacterDlcCreatorActivity::class.java, arrayOf("ata://ata.fun/character/dlc/modify"), null, 0)
        rt.a(CharacterInitActivity::class.java, arrayOf("ata://ata.fun/character/init"), null, 0)
        rt.a(MyCharacters::class.java, arrayOf("ata://ata.fun/myCharacters"), null, 0)
        rt.a(ChatActivity::class.java, arrayOf("ata://ata.fun/goto/chat"), null, 0)
        // The memory-ball screens do not share one prefix. Some sit under memory, while
        // memoryFeed, memoryShare and goto/memoryInfo stand apart.
        rt.a(MemoryBallCoverActivity::class.java, arrayOf("ata://ata.fun/memory/cover"), null, 0)
        rt.a(MemoryBallFeedActivity::class.java, arrayOf("ata://ata.fun/memoryFeed"), null, 0)
        rt.a(MemoryBallDetailActivity::class.java, arrayOf("ata://ata.fun/goto/memoryInfo"), null, 0)
        rt.a(MemoryBallStartAnimateActivity::class.java, arrayOf("ata://ata.fun/memory/startAnimate"), null, 0)
        rt.a(MemoryBallChangeImageActivity::class.java, arrayOf("ata://ata.fun/memory/changeImage"), null, 0)
        rt.a(MemoryBallSelectTitleActivity::class.java, arrayOf("ata://ata.fun/memory/selectTitle"), null, 0)
        rt.a(MemoryShareActivity::class.java, arrayOf("ata://ata.fun/memoryShare"), null, 0)
        rt.a(ChildSettingActivity::class.java, arrayOf("ata://ata.fun/childSetting"), null, 0)
        rt.a(LoginActivity::class.java, arrayOf("ata://ata.fun/login"), null, 0)
        // ModifyUserInfo has no Activity suffix but is passed the same way as the others.
        rt.a(ModifyUserInfo::class.java, arrayOf("ata://ata.fun/user/modify"), null, 0)
        // This screen sits in the main package, yet its path is under character.
        rt.a(CharacterSearchActivity::class.java, arrayOf("ata://ata.fun/character/search"), null, 0)
        rt.a(MainActivity::class.java, arrayOf("ata://ata.fun/main"), null, 0)
        rt.a(NotifyActivity::class.java, arrayOf("ata://ata.fun/notify"), null, 0)
        rt.a(NotifyCommentActivity::class.java, arrayOf("ata://ata.fun/goto/noticeComment"), null, 0)
        // NotifyZanActivity takes the noticeLike path.
        rt.a(NotifyZanActivity::class.java, arrayOf("ata://ata.fun/goto/noticeLike"), null, 0)
        rt.a(NotifyNewContentActivity::class.java, arrayOf("ata://ata.fun/goto/newContent"), null, 0)
        rt.a(SettingActivity::class.java, arrayOf("ata://ata.fun/setting"), null, 0)
        rt.a(SettingCommonActivity::class.java, arrayOf("ata://ata.fun/setting/common"), null, 0)
        // SettingPushActivity is the only settings screen whose path is under goto rather than
        // setting.
        rt.a(SettingPushActivity::class.java, arrayOf("ata://ata.fun/goto/push/setting"), null, 0)
    }
}
