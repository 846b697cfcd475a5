package com.elberio.core_data.data

/** One gender enum for the app: the server codes live in utils.env.Gender. */
typealias Gender = com.elberio.utils.env.Gender
