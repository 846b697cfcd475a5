/*
 * On construction, this activity view model for the created-characters screen sends one show event
 * through the injected statics API.
 */
package com.elberio.core_app.character.my

import com.elberio.baseapi.IStatics
import com.elberio.baseui.base.BaseActivityViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class MyCharactersViewModel @Inject constructor(
    private val staticApi: IStatics
) : BaseActivityViewModel() {

    init {
        staticApi.trackEvent("ME_CHAR_MANAGE_SHOW")
    }
}
