/*
 * Click callback that flips the shared clicked flag between true and false each time it runs.
 */
package kr.pridevik.vocapp

import androidx.compose.runtime.MutableState

class ToggleClickedAction(private val clicked: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        clicked.value = !clicked.value
    }
}
