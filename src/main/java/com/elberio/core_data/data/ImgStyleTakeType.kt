package com.elberio.core_data.data

/** Whether an image style works with, without or regardless of a reference image. */
enum class ImgStyleTakeType(val value: Int) { All(0), RefImage(1), NoRefImage(2) }
