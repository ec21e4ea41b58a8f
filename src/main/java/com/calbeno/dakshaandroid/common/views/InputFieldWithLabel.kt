package com.calbeno.dakshaandroid.common.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calbeno.dakshaandroid.ui.theme.black
import com.calbeno.dakshaandroid.ui.theme.inputFieldColors
import com.calbeno.dakshaandroid.utils.prependPackageName

/**
 *
 *   A custom composable that combines an input label and field with additional features like focus handling and different input types (text/password).
 *
 *   function: Composes a Column that displays both a label and an input field
 *   Parameters:
 *   - labelTextResource: Resource ID for the label text
 *   - labelTestTagResource: Resource ID for the label's test tag
 *   - text: The current text value of the input field
 *   - isLoading: Boolean indicating if the field is in a loading state (the field is disabled while loading)
 *   - isFocused: Boolean indicating if the field should request focus when first composed
 *   - hintResource: Optional resource ID for placeholder text
 *   - testTagResource: Resource ID for the input field's test tag
 *   - onTextChange: Callback function triggered when the text value changes
 *   - secure: Boolean indicating if the field should be a password field (default: false)
 *   - onGetsFocus: Callback triggered when the field receives focus (default: empty)
 *
 */
@Composable
fun InputFieldWithLabel(
    labelTextResource: Int,
    labelTestTagResource: Int,
    text: String,
    isLoading: Boolean,
    isFocused: Boolean,
    hintResource: Int? = null,
    testTagResource: Int,
    onTextChange: (String) -> Unit,
    secure: Boolean = false,
    onGetsFocus: () -> Unit = {},
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The label is placed first so it sits above the field in the top-aligned column.
        InputLabel(labelTextResource, labelTestTagResource)

        InputField(
            text,
            isLoading,
            isFocused,
            hintResource,
            testTagResource,
            onTextChange,
            secure,
            onGetsFocus
        )
    }
}

@Composable
private fun ColumnScope.InputLabel(textResource: Int, testTagResource: Int) {

    val labelText = stringResource(id = textResource)
    val testTagLabel = stringResource(testTagResource)
    Text(
        text = labelText,
        modifier = Modifier
            .testTag(prependPackageName(testTagLabel))
            .align(Alignment.Start)
            .fillMaxWidth(),
        color = black,
        fontSize = 14.sp,
        style = MaterialTheme.typography.headlineSmall
    )
}

@Composable
private fun ColumnScope.InputField(
    text: String,
    isLoading: Boolean,
    isFocused: Boolean,
    hintResource: Int?,
    testTagResource: Int,
    onTextChange: (String) -> Unit,
    secure: Boolean,
    onGetsFocus: () -> Unit
) {
    val focusRequester = FocusRequester()
    // With no hint resource, the placeholder shows an empty string.
    val hint = hintResource?.let { stringResource(id = it) } ?: ""
    // The tag string is passed through prependPackageName before use, so tests must match the
    // prefixed value, not the raw resource.
    val testTagInputField = stringResource(testTagResource)
    // Secure mode changes both the keyboard type and the masking below, so a password field gets a
    // password keyboard and hidden characters together.
    val keyboardOptions =
        if (secure) KeyboardOptions(keyboardType = KeyboardType.Password) else KeyboardOptions.Default
    val inputTransformation =
        if (secure) PasswordVisualTransformation() else VisualTransformation.None
    OutlinedTextField(
        value = text,
        onValueChange = {
            onTextChange(it)
        },
        modifier = Modifier
            .testTag(prependPackageName(testTagInputField))
            .padding(top = 4.dp)
            .align(Alignment.Start)
            .fillMaxWidth()
            .focusRequester(focusRequester)
            .onFocusChanged { focusState ->
                if (focusState.hasFocus) onGetsFocus()
            },
        enabled = !isLoading,
        placeholder = { Text(text = hint) },
        visualTransformation = inputTransformation,
        keyboardOptions = keyboardOptions,
        singleLine = true,
        shape = RectangleShape,
        colors = inputFieldColors()
    )

    // Runs only once, when the field first enters composition, so a later change to isFocused does
    // not move focus. It runs after the focusRequester modifier is attached, so requestFocus has a
    // target.
    LaunchedEffect(Unit) {
        if (isFocused) {
            focusRequester.requestFocus()
        }
    }
}
