/*
 * Reads words only when invoked, so index is resolved against the latest list, not one captured
 * earlier.
 */
package kr.pridevik.vocapp

import androidx.compose.runtime.State

import kr.pridevik.vocapp.models.Word

/**
 * Deletes the Word at index of the full list, as words holds it when the action runs.
 */
class WordDeleteAction(
    private val viewModel: WordViewModel,
    private val index: Int,
    private val words: State<List<Word>>
) : () -> Unit {
    override operator fun invoke() {
        // An index past the end throws.
        viewModel.deleteWord(words.value[index])
    }

}
