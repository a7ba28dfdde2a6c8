/*
 * Fills a LazyColumn with word rows. When search is on and the input is non-empty, it filters
 * words into a fresh list and renders that list with ResultItemContent. Otherwise it renders every
 * word with WordItemContent. It reads the input, search and words states on each call, so the rows
 * reflect their current values.
 */
package kr.pridevik.vocapp

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.text.input.TextFieldValue

import java.util.Locale

import kr.pridevik.vocapp.models.Word

class WordListContent(
    private val input: MutableState<TextFieldValue>,
    private val search: MutableState<Boolean>,
    private val words: State<List<Word>>,
    private val viewModel: WordViewModel
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // Both conditions must hold: with search on but an empty input, the full list is shown.
        if (input.value.text.isNotEmpty() && search.value) {
            val list: ArrayList<Word> = ArrayList()
            for (word in words.value) {
                // A word is kept when its word, translation or desc contains the input, ignoring
                // case. A null field counts as no match through == true. For example, input "App"
                // keeps a word "apple". Translation is lowercased with the Korean locale.
                if (word.word?.lowercase(Locale.getDefault())
                        ?.contains(input.value.text.lowercase(Locale.getDefault())) == true ||
                    word.translation?.lowercase(Locale.KOREAN)
                        ?.contains(input.value.text.lowercase(Locale.KOREAN)) == true ||
                    word.desc?.lowercase(Locale.getDefault())
                        ?.contains(input.value.text.lowercase(Locale.getDefault())) == true
                ) {
                    list.add(word)
                }
            }

            // Each item lambda captures this filtered list, so a delete resolves results[index]
            // against the same list that was shown.
            lazyColumn.items(count = list.size,                // Set item count
                itemContent = { ResultItemContent(list, viewModel)(this, it) }
            )
        } else {
            lazyColumn.items(count = words.value.size,                // Set item count
                itemContent = { WordItemContent(words, viewModel)(this, it) }
            )
        }
    }
}
