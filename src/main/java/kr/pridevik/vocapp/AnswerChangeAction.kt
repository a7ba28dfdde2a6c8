/*
 * Text-field change callback that writes each new TextFieldValue into the shared answer state.
 */
package kr.pridevik.vocapp

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class AnswerChangeAction(private val answer: MutableState<TextFieldValue>) : (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {
        answer.value = it
    }
}
