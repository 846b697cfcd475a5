package com.elberio.utils
