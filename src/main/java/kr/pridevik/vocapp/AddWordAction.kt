/*
 * Adapts a (Word) -> Unit callback so each word it receives goes to viewModel.addWord.
 */
package kr.pridevik.vocapp

import kr.pridevik.vocapp.models.Word

class AddWordAction(val viewModel: WordViewModel) : (Word) -> Unit {
    override fun invoke(word: Word) {
        viewModel.addWord(word)
    }
}
