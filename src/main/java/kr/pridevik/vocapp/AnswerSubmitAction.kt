/*
 * Keyboard-action callback that grades the typed answer against the word's translation. Either way
 * it marks the question answered, and it sets the result color to green on a match or red
 * otherwise.
 */
package kr.pridevik.vocapp

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.TextFieldValue

import kr.pridevik.vocapp.models.Word

class AnswerSubmitAction(private val answer: MutableState<TextFieldValue>, private val word: Word, private val answered: MutableState<Boolean>, private val answeredColor: MutableState<Color>) : (KeyboardActionScope) -> Unit {
    override fun invoke(keyboardActionScope: KeyboardActionScope) {
        // Exact, case-sensitive comparison with no trimming, so "Apple " does not match "Apple".
        if (answer.value.text == word.translation.toString()) {
            answered.value = true
            answeredColor.value = Color.Green
            println("good")
        } else {
            answered.value = true
            answeredColor.value = Color.Red

            println("bad")
        }
    }
}
