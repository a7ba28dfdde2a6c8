/*
 * Renders the body of a word card: the prompt text on top, then a one-line answer field, all
 * centred in a full-size column. Every piece of state is a MutableState owned by the caller, so
 * writes made here (the typed answer, the answered flag, the result colour) are seen by the caller
 * and trigger recomposition. Colours come from the two palettes by index % 3, so both lists need
 * at least three entries; index 4, for example, picks entry 1.
 */
package kr.pridevik.vocapp

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import kr.pridevik.vocapp.models.Word

/**
 * Content of a word card: the word (or its translation once the card was clicked)
 * and a text field to type the answer in.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ColumnScope.WordCardContent(
    word: Word,
    answer: MutableState<TextFieldValue>,
    answered: MutableState<Boolean>,
    answeredColor: MutableState<Color>,
    onColors: List<Color>,
    index: Int,
    colors: List<Color>,
    clicked: MutableState<Boolean>
) {
    Column(modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally) {
        // Reads clicked.value, so flipping it recomposes this Text and swaps the word for its
        // translation.
        Text(text = "${if (clicked.value) word.translation else word.word}",
            style = TextStyle(fontSize = 40.sp))
        Spacer(Modifier.height(40.dp))
        // onValueChange is remembered with answer as the key, so the lambda keeps the same
        // identity across recompositions; each keystroke writes the whole TextFieldValue,
        // including text and selection, back into the caller's state.
        TextField(
            value = answer.value,
            onValueChange = remember(answer) {
                { answer.value = it }
            },
            label = {
                Text(text = "Write down your answer!", color = onColors[index % 3])
            },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(
                onDone = remember(answer, word, answered, answeredColor) {
                    {
                        // Mark the card as answered and colour it by the result
                        answered.value = true
                        // The answer is trimmed but the translation is not, and the comparison
                        // ignores case: "  Apple " against "apple" gives Green, while "apples"
                        // gives Red. Once answered is true, this colour replaces the palette
                        // colour as the field's background.
                        answeredColor.value =
                            if (answer.value.text.trim().equals(word.translation, ignoreCase = true)) Color.Green
                            else Color.Red
                    }
                }
            ),
            maxLines = 1,
            colors =
            TextFieldDefaults.textFieldColors(
                textColor =
                onColors[index % 3],
                containerColor =
                if (answered.value) answeredColor.value else colors[index % 3],
                cursorColor =
                onColors[index % 3]
            )
        )
    }
}
