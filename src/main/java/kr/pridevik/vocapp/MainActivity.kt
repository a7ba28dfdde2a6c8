/*
 * Builds the app's single Compose screen: an activity hosts WordScreen, which reads the word list
 * from a Hilt-supplied WordViewModel and switches between a searchable list tab and a stack of
 * swipeable quiz cards. Screen state such as the search toggle, the query and the selected tab
 * lives in remembered State objects inside WordScreen. Several of these are passed as State
 * holders rather than values, so helpers read and write the same state the top bar uses. Adding a
 * word runs from the floating button through model.openDialog to AddWordAlertDialog, whose confirm
 * button hands a trimmed Word to an action built from the model. WordCard draws one word row and
 * calls its delete callback on a long press.
 */
package kr.pridevik.vocapp

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.ThumbUp
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.alexstyl.swipeablecard.swipableCard
import com.alexstyl.swipeablecard.rememberSwipeableCardState
import dagger.hilt.android.AndroidEntryPoint
import kr.pridevik.vocapp.models.Word

/**
 * The annotation names ComponentActivity as the real base class, and Hilt_MainActivity sits
 * between it and this class. This lets hiltViewModel() inside WordScreen obtain a WordViewModel
 * scoped to this activity.
 */
@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Wrapping the screen in MaterialTheme is what gives every MaterialTheme.colorScheme and
        // shapes lookup below its values.
        setContent { MaterialTheme { WordScreen() } }
    }
}

/**
 * Top-level screen with a fixed top bar that swaps between a title and a search field, a two-item
 * bottom bar that picks the body, and a floating button that opens the add-word dialog. The body
 * for tab 0 is a lazy word list and for tab 1 a stack of quiz cards built from the same words.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalComposeUiApi::class)
@Composable
fun WordScreen(model: WordViewModel = hiltViewModel()) {
    // Until model.words first emits, words is the empty list given here, so the card stack and the
    // list both start empty. The State object itself is kept so it can be handed to
    // WordListContent.
    val wordsState = model.words.collectAsState(listOf())
    val words by wordsState
    // Held as a State object as well as a delegated var, because WordListContent receives the
    // holder and sees every toggle of search made in the top bar.
    val searchState = remember { mutableStateOf(false) }
    var search by searchState
    // Index into items and itemsIcon, and the value the when below switches on. Only 0 and 1 have
    // a branch, so any other value leaves the body empty.
    var selectedItem by remember { mutableStateOf(0) }
    // The search query, again kept as a holder so WordListContent reads the same text the search
    // field edits.
    val inputState = remember {
        mutableStateOf(
            TextFieldValue("")
        )
    }
    var input by inputState
    // items and itemsIcon are parallel lists matched by index in the bottom bar, so a new tab
    // needs an entry in both and a new branch in the when below.
    val items = listOf("Home", "Improve")
    val itemsIcon = listOf(
        Icons.Filled.Home,
        Icons.Filled.ThumbUp
    )
    val keyboardController = LocalSoftwareKeyboardController.current
    // Remembered so the same requester stays attached to the search field across recompositions.
    var requester = remember { FocusRequester() }
    // The LaunchedEffect enters composition only while search is true, so it runs once each time
    // search opens and again on the next opening after a close. It runs after the frame that
    // composes the field with focusRequester, so the requester is attached before requestFocus is
    // called.
    if (search) {
        LaunchedEffect(Unit) {
            requester.requestFocus()
        }
    }

    // The top bar is a fixed 60.dp tall. Both tab bodies pad their top by a hard-coded 60.dp
    // instead of using contentPadding, so changing this height means changing those paddings too.
    Scaffold(topBar = {
        Row(
            modifier = Modifier
                .height(60.dp)
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.primary),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            Row(
                modifier = Modifier.padding(start = 12.dp, top = 4.dp, end = 12.dp, bottom = 4.dp),
                horizontalArrangement = Arrangement.Center
            ) {
                // While searching, the search field replaces the title and the search button
                // entirely, and only its trailing close button leaves search mode.
                if (search) {
                    TextField(
                        value = input,
                        onValueChange = { input = it },
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(requester),
                        colors = TextFieldDefaults.textFieldColors(
                            textColor = MaterialTheme.colorScheme.onPrimary,
                            containerColor = MaterialTheme.colorScheme.primary,
                            cursorColor = MaterialTheme.colorScheme.onPrimary
                        ),
                        label = {
                            Text(
                                "Enter your word",
                                color = MaterialTheme.colorScheme.onPrimary.copy(alpha = 0.5f)
                            )
                        },
                        trailingIcon = {
                            IconButton(onClick = {
                                search = false
                                keyboardController?.hide()
                            }) {
                                // Closing sets search to false and hides the keyboard but keeps
                                // the query text. The search button clears it on the next opening.
                                Icon(
                                    Icons.Filled.Close,
                                    contentDescription = "Close icon",
                                    tint = MaterialTheme.colorScheme.onPrimary
                                )
                            }
                        }
                    )
                } else {
                    Text(
                        text = "VocApp",
                        color = MaterialTheme.colorScheme.onPrimary
                    )
                    // The weighted spacer takes all free width, pushing the search button to the
                    // far end of the bar.
                    Spacer(Modifier.weight(1f))
                    // The query is reset each time the button toggles search, so a reopened search
                    // starts with an empty field.
                    IconButton(onClick = {
                        search = search.not()
                        input = TextFieldValue("")
                    }) {
                        Icon(
                            Icons.Filled.Search,
                            contentDescription = "Search icon",
                            tint = MaterialTheme.colorScheme.onPrimary
                        )
                    }
                }
            }
        }
    }, bottomBar = {
        NavigationBar {
            // Each item is selected when its index equals selectedItem, and a tap only stores the
            // index. The body below reacts through the when.
            items.forEachIndexed { index, item ->
                NavigationBarItem(
                    icon = { Icon(itemsIcon[index], contentDescription = item) },
                    label = { Text(item) },
                    selected = selectedItem == index,
                    onClick = { selectedItem = index }
                )
            }
        }
    }, floatingActionButton = {
        FloatingActionButton(onClick = { model.openDialog = true }) {
            Icon(
                Icons.Filled.Add,
                contentDescription = "Add Button",
            )
        }
    }) { contentPadding ->
        when (selectedItem) {
            // Home tab: the lazy list gets its bottom padding from the Scaffold so its last rows
            // are not hidden behind the navigation bar.
            0 -> {
                Column(
                    modifier = Modifier
                        .padding(top = 60.dp, bottom = contentPadding.calculateBottomPadding())
                ) {
                    // WordListContent is handed the State holders and the model rather than plain
                    // values, so it reads the current query, search flag and words itself.
                    LazyColumn(content = WordListContent(inputState, searchState, wordsState, model))
                }
            }
            // Quiz tab: every word becomes a card stacked in one Box, with a container colour and
            // text colour taken from the two three-entry palettes by position.
            1 -> {
                // colors and onColors are matched by index and both picked with index % 3, where
                // index is the position in the reversed list. For example, with four words the
                // last word gets index 0 and primaryContainer, and the first word gets index 3, so
                // 3 % 3 = 0 gives primaryContainer again.
                val colors = listOf(
                    MaterialTheme.colorScheme.primaryContainer,
                    MaterialTheme.colorScheme.secondaryContainer,
                    MaterialTheme.colorScheme.tertiaryContainer
                )
                val onColors = listOf(
                    MaterialTheme.colorScheme.onPrimaryContainer,
                    MaterialTheme.colorScheme.onSecondaryContainer,
                    MaterialTheme.colorScheme.onTertiaryContainer
                )
                Column(
                    modifier = Modifier
                        .padding(top = 60.dp)
                        .fillMaxHeight(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The list is reversed so the first word is drawn last and sits on top of the
                    // Box stack. Each swipe state is remembered under its word, so a change in the
                    // size or order of words keeps every word with its own state.
                    val cards = words.reversed().map { word ->
                        key(word) { word to rememberSwipeableCardState() }
                    }
                    val scope = rememberCoroutineScope()
                    // All cards share this square Box and TopStart alignment, so they are drawn
                    // exactly on top of each other, and the later ones in cards cover the earlier
                    // ones.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 30.dp, end = 30.dp, bottom = 150.dp)
                            .aspectRatio(1f),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // This flag is remembered once in the Box and not under a card's key, so
                        // one value chooses the face of every card, and any card's click passes
                        // this same holder to ToggleClickedAction.
                        val flagState = remember { mutableStateOf(false) }
                        val flag by flagState
                        // Swiped cards are skipped when drawing but stay in cards, so the indices,
                        // and with them the palette colours, of the remaining cards do not shift
                        // after a swipe.
                        cards.forEachIndexed { index, (word, state) ->
                            if (state.swipedDirection == null) key(word) {
                                // This input hides the search input above. It is remembered under
                                // the card's word, with the card's colour, so each card keeps its
                                // own answer, and both reset whenever the tab is left.
                                val inputState = remember { mutableStateOf(TextFieldValue("")) }
                                val input by inputState
                                // showColor picks between cardColor and the palette colour. While
                                // it is false the palette colour shows, and cardColor starts as
                                // green. Both holders go to AnswerSubmitAction with the typed
                                // answer and the word.
                                val showColorState = remember { mutableStateOf(false) }
                                val showColor by showColorState
                                val cardColorState = remember { mutableStateOf(Color.Green) }
                                val cardColor by cardColorState
                                // The Card container and the inner Column background use the same
                                // colour expression, so the two must be changed together or the
                                // card edge and body will differ.
                                Card(
                                    modifier = Modifier.fillMaxWidth()
                                        .swipableCard(state = state,
                                            onSwiped = SwipeDirectionLogger,
                                            onSwipeCancel = SwipeCancelLogger,)
                                        .clickable(onClick = ToggleClickedAction(flagState))
                                        .height(350.dp),
                                    shape = MaterialTheme.shapes.large,
                                    colors = CardDefaults.cardColors(
                                        containerColor = if (showColor) cardColor else colors[index % 3]
                                    )
                                ) {
                                    Column(
                                        modifier = Modifier
                                            .fillMaxSize()
                                            .background(
                                                color = if (showColor) cardColor else colors[index % 3],
                                            ),
                                        verticalArrangement = Arrangement.Top,
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        // With flag false the card shows word, translation,
                                        // description and an answer field. With flag true it shows
                                        // the word and translation in large type above a Clear and
                                        // a Done icon.
                                        if (flag.not()) {
                                            Row(
                                                modifier = Modifier
                                                    .padding(top = 10.dp)
                                                    .align(Alignment.Start)
                                            ) {
                                                // Null word fields render as empty text here through
                                                // the Elvis operator.
                                                Text(
                                                    word.word ?: "",
                                                    color = onColors[index % 3]
                                                )
                                                Spacer(Modifier.weight(1f))
                                                Text(
                                                    word.translation ?: "",
                                                    color = onColors[index % 3]
                                                )
                                            }
                                            Spacer(Modifier.height(10.dp))
                                            Text(
                                                word.desc ?: "",
                                                color = onColors[index % 3]
                                            )
                                            Spacer(Modifier.height(20.dp))
                                            // The answer field edits the card's own inputState
                                            // through AnswerChangeAction and is submitted by the
                                            // keyboard action below.
                                            TextField(
                                                input,
                                                onValueChange = AnswerChangeAction(inputState),
                                                modifier = Modifier.fillMaxWidth(),
                                                label = { AnswerHint(onColors, index)() },
                                                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                                                keyboardActions = KeyboardActions(
                                                    onDone = AnswerSubmitAction(inputState, word, showColorState, cardColorState)
                                                ),
                                                colors = TextFieldDefaults.textFieldColors(
                                                    unfocusedIndicatorColor = Color.Gray,
                                                    focusedIndicatorColor = Color.Gray,
                                                    cursorColor = onColors[index % 3],
                                                    focusedLabelColor = Color.Gray,
                                                    unfocusedLabelColor = onColors[index % 3],
                                                    containerColor = Color.Transparent,
                                                    disabledIndicatorColor = Color.Transparent,
                                                    textColor = onColors[index % 3]
                                                )
                                            )
                                            Spacer(Modifier.height(10.dp))
                                        } else
                                            Column(
                                                modifier = Modifier
                                                    .fillMaxHeight()
                                                    .padding(top = 50.dp)
                                            ) {
                                                // AutoSizeText receives the word with a 70.sp size
                                                // and start alignment, and the translation below it
                                                // is a plain Text at 60.sp.
                                                AutoSizeText(word.word ?: "",
                                                    color = onColors[index % 3],
                                                    fontSize = 70.sp,
                                                    modifier = Modifier.padding(start = 5.dp),
                                                    textAlign = TextAlign.Start
                                                )
                                                Text(
                                                    word.translation ?: "",
                                                    color = onColors[index % 3],
                                                    modifier = Modifier.padding(top = 15.dp, start = 5.dp),
                                                    textAlign = TextAlign.Start,
                                                    fontSize = 60.sp)
                                                // The row spreads the two icons evenly across the
                                                // card width.
                                                Row(modifier = Modifier
                                                    .fillMaxWidth(),
                                                    verticalAlignment = Alignment.CenterVertically,
                                                    horizontalArrangement = Arrangement.SpaceEvenly) {
                                                    // Neither icon has a click handler. Clear fills half
                                                    // of the space it is given, and Done fills all of
                                                    // it.
                                                    Icon(imageVector = Icons.Filled.Clear,
                                                        contentDescription = "Clear", tint = Color.Red,
                                                        modifier = Modifier.fillMaxSize(.5f))
                                                    Icon(imageVector = Icons.Filled.Done,
                                                        contentDescription = "Done", tint = Color.Green,
                                                        modifier = Modifier.fillMaxSize())
                                                }
                                            }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Visibility comes from model.openDialog, which the floating button sets. The dialog is
        // composed outside the tabs, so + opens it on either.
        AddWordAlertDialog(openDialog = model.openDialog,
            closeDialog = CloseDialogAction(model),
            addWord = AddWordAction(model))
    }
}

/**
 * Add-word dialog that is composed only while openDialog is true. It collects a word, a
 * translation and a description, then reports a Word through addWord on confirm. Cancel, a tap
 * outside and back all call closeDialog without adding anything.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddWordAlertDialog(
    openDialog: Boolean,
    closeDialog: () -> Unit,
    addWord: (Word) -> Unit
) {
    // Dialog function
    if (openDialog) {
        // These fields are remembered inside the if, so they leave composition when the dialog
        // closes, and every opening starts with empty text.
        var word by remember { mutableStateOf("") }
        var translation by remember { mutableStateOf("") }
        var desc by remember { mutableStateOf("") }
        var requester = FocusRequester()
        // onDismissRequest covers a tap outside the dialog and the back gesture, and both close it
        // without saving.
        AlertDialog(
            onDismissRequest = closeDialog,
            confirmButton = {
                TextButton(
                    onClick = {
                        closeDialog()
                        addWord(
                            Word(
                                word.trim(),
                                translation.trim(),
                                desc.trim()
                            )
                        )
                    }
                ) {
                    // The confirm click first closes the dialog and then adds the word. Each field
                    // is trimmed, and empty fields are passed on as they are, with no check.
                    Text("Confirm")
                }
            },
            dismissButton = {
                TextButton(
                    onClick = closeDialog
                ) {
                    Text("Cancel")
                }
            },
            title = {
                Text("Vocabulary")
            },
            text = {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Only this first field carries the requester, so the cursor lands on the word
                    // field when the dialog opens.
                    TextField(
                        value = word,
                        onValueChange = { word = it },
                        modifier = Modifier.focusRequester(requester),
                        placeholder = {
                            Text("Vocab?")
                        }
                    )
                    // Keyed on Unit, the effect runs once per dialog showing, after the field with
                    // the requester has been composed.
                    LaunchedEffect(Unit) {
                        requester.requestFocus()
                    }
                    Spacer(Modifier.height(16.dp))
                    // Translation and description fields follow the same pattern with no focus
                    // handling, so the user taps to move between them.
                    TextField(
                        value = translation,
                        onValueChange = { translation = it },
                        placeholder = {
                            Text("Translation?")
                        }
                    )
                    Spacer(Modifier.height(16.dp))
                    TextField(
                        value = desc,
                        onValueChange = { desc = it },
                        placeholder = {
                            Text("Description?")
                        }
                    )
                }
            }
        )
    }
}

/**
 * One row of the word list: word and translation on a single line, pushed to opposite edges, with
 * the description below when present. The only gesture is a long press that calls onDelete.
 */
@Composable
fun WordCard(word: Word, onDelete: () -> Unit) {
    // The small shape from the theme gives the card its corners.
    val corner = MaterialTheme.shapes.small
    Card(
        modifier = Modifier
            .padding(start = 8.dp, top = 4.dp, end = 8.dp, bottom = 4.dp)
            .pointerInput(onDelete) {
                // A long press deletes the word at once, with no confirmation. Keying on onDelete
                // restarts the detector when the row is handed another word's action.
                detectTapGestures(onLongPress = { onDelete() })
            }
            .fillMaxWidth(),
        shape = corner
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The column holds the word and translation row above the optional description.
            Column(modifier = Modifier) {
                Row(
                    modifier = Modifier.fillMaxSize(),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // word and translation are shown with toString, unlike the Elvis fallbacks
                    // used on the quiz cards.
                    Text(
                        text = word.word.toString(),
                    )
                    // The weighted spacer pushes the translation to the far edge of the row.
                    Spacer(Modifier.weight(1f))
                    Text(
                        text = word.translation.toString(),
                    )
                }
                // The description line is composed only when desc renders as non-empty text, so a
                // word without a description keeps a single-line row.
                if (word.desc.toString() != "")
                    Text(
                        text = word.desc.toString(),
                        style = TextStyle(color = MaterialTheme.colorScheme.onSurface)
                    )

            }
            // The trailing weighted spacer takes up whatever width the column leaves unused.
            Spacer(Modifier.weight(1f))
        }
    }
}
