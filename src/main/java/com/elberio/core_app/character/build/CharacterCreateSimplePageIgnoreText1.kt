/*
 * File-private singleton Function1 that takes a String, ignores it and returns Unit.
 */
package com.elberio.core_app.character.build

private object CharacterCreateSimplePageIgnoreText1 : Function1<String, Unit> {

    private fun ignoreText(value: String) = Unit

    override fun invoke(value: String) = ignoreText(value)
}
