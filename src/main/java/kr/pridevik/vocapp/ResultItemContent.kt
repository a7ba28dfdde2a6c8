/*
 * Renders one row of the filtered search results as a WordCard and wires its delete button to a
 * ResultDeleteAction for the same index and list.
 */
package kr.pridevik.vocapp

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import kr.pridevik.vocapp.models.Word

class ResultItemContent(
    private val list: ArrayList<Word>,
    private val viewModel: WordViewModel
) :
    @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope, index: Int) {
        // index stays below list.size because WordListContent passes list.size as the item count.
        val word = list[index]
        WordCard(word, onDelete = ResultDeleteAction(viewModel, index, list))
    }
}
