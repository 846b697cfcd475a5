/*
 * Holds every setting of a Material 3 filled text field's decoration and passes them, unchanged,
 * to TextFieldDefaults.DecorationBox around the inner text field supplied to decorate. The
 * file-level opt-in lets this file use Material 3 APIs marked experimental. The instance is built
 * once with all values, and decorate is then called from composition.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.elberio.baseui.common

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.input.VisualTransformation

/**
 * Every field is a private val, so to change a value such as isError or the text, a new instance
 * must be built.
 */
internal class TextFieldCopyedDecorator(
    private val value: String,
    private val enabled: Boolean,
    private val singleLine: Boolean,
    private val visualTransformation: VisualTransformation,
    private val interactionSource: MutableInteractionSource,
    private val isError: Boolean,
    private val label: (@Composable () -> Unit)?,
    private val placeholder: (@Composable () -> Unit)?,
    private val leadingIcon: (@Composable () -> Unit)?,
    private val trailingIcon: (@Composable () -> Unit)?,
    private val prefix: (@Composable () -> Unit)?,
    private val suffix: (@Composable () -> Unit)?,
    private val supportingText: (@Composable () -> Unit)?,
    private val shape: Shape,
    private val colors: TextFieldColors,
    private val contentPadding: PaddingValues
) {
    /**
     * Its signature matches the decorationBox parameter of BasicTextField, which supplies
     * innerTextField. DecorationBox reads value, with the interaction state, only to decide
     * whether the label floats and the placeholder shows, so it should match the text the field
     * holds.
     */
    @Composable
    fun decorate(
        innerTextField: @Composable () -> Unit
    ) {
        // Arguments are passed by name, so listing placeholder before label here, unlike the
        // constructor, has no effect.
        TextFieldDefaults.DecorationBox(
            value = this.value,
            innerTextField = innerTextField,
            enabled = this.enabled,
            singleLine = this.singleLine,
            visualTransformation = this.visualTransformation,
            interactionSource = this.interactionSource,
            isError = this.isError,
            placeholder = this.placeholder,
            label = this.label,
            leadingIcon = this.leadingIcon,
            trailingIcon = this.trailingIcon,
            prefix = this.prefix,
            suffix = this.suffix,
            supportingText = this.supportingText,
            shape = this.shape,
            colors = this.colors,
            contentPadding = this.contentPadding
        )
    }
}
