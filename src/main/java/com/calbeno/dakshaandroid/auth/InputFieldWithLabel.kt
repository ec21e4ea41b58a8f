/*
 * Draws a labeled single-line text input: the public composable stacks a label above an outlined
 * field in a top-aligned column and passes every argument through to the two private helpers. The
 * field is controlled, so it shows the caller's text and reports each edit through onTextChange,
 * and the caller keeps the state. While isLoading is true the field is disabled. When secure is
 * true the input is masked and a password keyboard is used.
 */
package com.calbeno.dakshaandroid.auth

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
    onGetsFocus: () -> Unit = {}
) {

    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The label comes first, so it sits above the field. Its 20dp top padding and the field's
        // 4dp top padding set the spacing between stacked inputs.
        InputLabel(labelTextResource, labelTestTagResource)
        InputField(
            text, isLoading, isFocused, hintResource, testTagResource, onTextChange, secure,
            onGetsFocus
        )
    }

}

@Composable
private fun ColumnScope.InputLabel(
    textResource: Int,
    testTagResource: Int,
) {
    // The test tag is read from a string resource and passed through prependPackageName, so tests
    // must look up the label by that combined tag.
    Text(
        text = (stringResource(textResource)),
        style = MaterialTheme.typography.headlineSmall,
        fontSize = 14.sp,
        color = black,
        modifier = Modifier.testTag(prependPackageName(stringResource(testTagResource)))
            .padding(start = 0.dp, top = 20.dp, end = 0.dp, bottom = 0.dp).align(Alignment.Start)
            .fillMaxWidth()
    )
}

@Composable
private fun ColumnScope.InputField(
    text: String,
    isLoading: Boolean,
    isFocused: Boolean,
    hintResource: Int? = null,
    testTagResource: Int,
    onTextChange: (String) -> Unit,
    secure: Boolean = false,
    onGetsFocus: () -> Unit = {}
) {

    val focusRequester = FocusRequester()
    // When no hint resource is given, the placeholder falls back to an empty string.
    val hintText = hintResource?.let { stringResource(it) } ?: ""

    OutlinedTextField(
        value = text,
        readOnly = false,
        isError = false,
        singleLine = true,
        onValueChange = {
            onTextChange(it)
        },
        shape = RectangleShape,
        enabled = !isLoading,
        placeholder = { Text(hintText) },
        visualTransformation = if (secure) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = if (secure) KeyboardOptions(keyboardType = KeyboardType.Password) else KeyboardOptions.Default,
        colors = inputFieldColors(),
        modifier = Modifier
            .testTag(prependPackageName(stringResource(testTagResource)))
            .padding(start = 0.dp, top = 4.dp, end = 0.dp, bottom = 0.dp)
            .align(Alignment.Start)
            .fillMaxWidth()
            .focusRequester(focusRequester)
            .onFocusChanged {
                // onFocusChanged is called when the focus state changes, and only a change into
                // focus calls onGetsFocus. Losing focus is ignored.
                if (it.hasFocus) {
                    onGetsFocus()
                }
            },
    )

    // Keyed on Unit, this effect runs once when the field enters composition. A later change of
    // isFocused to true does not move focus.
    LaunchedEffect(Unit) {
        if (isFocused) {
            focusRequester.requestFocus()
        }
    }

}
