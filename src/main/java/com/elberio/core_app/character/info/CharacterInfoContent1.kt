/*
 * Private singleton identity function on Int: returns its argument unchanged.
 */
package com.elberio.core_app.character.info

private class CharacterInfoContent1 : (Int) -> Int {
    override fun invoke(it: Int) = it

    companion object {
        val instance = CharacterInfoContent1()
    }
}
