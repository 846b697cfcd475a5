package com.elberio.utils.data
