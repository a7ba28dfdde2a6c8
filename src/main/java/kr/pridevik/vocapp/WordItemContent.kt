/*
 * Renders one row of the full word list as a WordCard and wires its delete button to
 * WordDeleteAction with the same index and words state.
 */
package kr.pridevik.vocapp

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import kr.pridevik.vocapp.models.Word

class WordItemContent(private val words: State<List<Word>>, private val viewModel: WordViewModel) :
    @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope, index: Int) {
        // Reading words.value here lets the row follow changes to the list state. The index stays
        // in range because the item count comes from the same list.
        WordCard(words.value[index], onDelete = WordDeleteAction(viewModel, index, words))
    }
}
