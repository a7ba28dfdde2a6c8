/*
 * Keeps the font size as remembered state that the layout callback lowers, so layout and
 * recomposition alternate until the line fits.
 */
package kr.pridevik.vocapp

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit

/**
 * One line of text that starts at fontSize and shrinks until it fits its width.
 */
@Composable
fun AutoSizeText(
    text: String,
    color: Color,
    fontSize: TextUnit,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null
) {
    // Keyed on text and fontSize, so a change to either starts again from fontSize.
    var size by remember(text, fontSize) { mutableStateOf(fontSize) }
    // Each overflowing pass cuts a tenth: 20sp, then 18, then 16.2.
    Text(
        text,
        color = color,
        fontSize = size,
        modifier = modifier,
        textAlign = textAlign,
        maxLines = 1,
        softWrap = false,
        onTextLayout = { if (it.didOverflowWidth) size *= 0.9f }
    )
}
