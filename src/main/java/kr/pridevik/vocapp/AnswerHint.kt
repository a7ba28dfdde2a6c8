/*
 * Composable placeholder that shows a fixed prompt, colored by a pick from onColors chosen by
 * index.
 */
package kr.pridevik.vocapp

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * onColors needs at least three entries and index must be non-negative, or the color lookup
 * throws.
 */
class AnswerHint(private val onColors: List<Color>, private val index: Int) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Cycles the first three colors: index 4 uses onColors[1].
        Text(
            "Enter your answer",
            color = onColors[index % 3]
        )
    }
}
