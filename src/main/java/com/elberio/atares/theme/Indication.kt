package com.elberio.atares.theme

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.material3.ripple as materialRipple

/**
 * The app's press feedback: a faint bounded ripple in the theme's ripple colour.
 */
val AtaDefaultIndication: IndicationNodeFactory = materialRipple(color = ripple)
