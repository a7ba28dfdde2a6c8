/*
 * Screen state for the word list: words is Room's live Flow, openDialog drives the add dialog, and
 * writes run on viewModelScope so callers never wait for them.
 */
package kr.pridevik.vocapp

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kr.pridevik.vocapp.models.Word
import kr.pridevik.vocapp.models.WordDao

@HiltViewModel
class WordViewModel @Inject constructor(private val dao: WordDao) : ViewModel() {
    /**
     * Room re-emits this Flow after each insert or delete, so the list updates without a reload.
     */
    val words = dao.getAll()
    var openDialog by mutableStateOf(false)

    fun addWord(word: Word) {
        viewModelScope.launch { dao.insert(word) }
    }

    fun deleteWord(word: Word) {
        viewModelScope.launch { dao.delete(word) }
    }

    fun closeDialog() {
        openDialog = false
    }
}
