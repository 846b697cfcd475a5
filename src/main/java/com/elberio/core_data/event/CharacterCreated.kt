package com.elberio.core_data.event

/**
 * 角色创建成功
 */
class CharacterCreated
