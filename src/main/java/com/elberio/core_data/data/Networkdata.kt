package com.elberio.core_data.data
