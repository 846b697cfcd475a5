/*
 * Draws a small rounded counter badge on the error color with onPrimary text, and draws nothing at
 * all when count is zero or negative.
 */
package com.elberio.core_app.base

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elberio.atares.theme.NotifyColor
import com.elberio.baseui.UIConst

/**
 * > 若计数器计数大于零，则在 @UI 上显示该计数器的值
 * @param modifier使用此修饰符修改 [RedNotify]
 * @param count此通知的计数器：若计数器值大于零，则该计数器将显示在 UI 上
 */
@Composable
fun RedNotify(modifier:Modifier= Modifier, count:Long){
    if(count>0){
        Box(modifier.background(NotifyColor.error,RoundedCornerShape(7.dp)),contentAlignment = Alignment.Center){
            // A count above UIConst.maxDigits shows that limit with a trailing +, while a count
            // equal to it shows in full; maxLines = 1 keeps the badge one line high.
            Text(if(count> UIConst.maxDigits) "${UIConst.maxDigits}+" else count.toString(),
                Modifier.padding(horizontal = 4.dp, vertical = 2.dp),
                color = MaterialTheme.colorScheme.onPrimary, fontSize = 10.sp, maxLines = 1)
        }
    }
}
