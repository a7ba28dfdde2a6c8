/*
 * Delete callback that removes results[index] through the view model when it runs.
 */
package kr.pridevik.vocapp

import kr.pridevik.vocapp.models.Word

class ResultDeleteAction(
    private val viewModel: WordViewModel,
    private val index: Int,
    private val results: List<Word>
) : () -> Unit {
    override operator fun invoke() {
        viewModel.deleteWord(results[index])
    }

}
