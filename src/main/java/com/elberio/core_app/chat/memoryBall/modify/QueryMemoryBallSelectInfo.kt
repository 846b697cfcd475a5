package com.elberio.core_app.chat.memoryBall.modify

/**
 * 查询记忆球选择的标题
 */
class QueryMemoryBallSelectInfo
