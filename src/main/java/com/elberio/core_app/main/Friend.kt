package com.elberio.core_app.main

/** One entry of the "My" page's friend row (MyScreenData.freinds); the row shows placeholders only. */
class Friend
