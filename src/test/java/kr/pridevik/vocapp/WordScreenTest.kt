/*
 * Drives MainActivity with the Compose test rule under Robolectric, finding nodes by visible text
 * or content description. Helpers chain the steps: addWord fills and confirms the add dialog,
 * search rewrites the query, improve adds words and opens the Improve tab, and cardColor samples a
 * screenshot pixel. Room delivers rows asynchronously, so checks after a write poll with waitFor
 * instead of asserting at once.
 */
package kr.pridevik.vocapp

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.percentOffset
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.compose.ui.test.swipeLeft
import androidx.test.core.app.ActivityScenario
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WordScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Counts every match, so it never fails on zero or several nodes, unlike onNodeWithText.
     */
    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * Polls for up to 5 seconds until the text's presence equals present, and throws a timeout
     * otherwise.
     */
    private fun waitFor(text: String, present: Boolean = true) = rule.waitUntil(5_000) { shown(text) == present }

    private fun addWord(word: String, translation: String, desc: String = "", wait: Boolean = true) {
        rule.onNodeWithContentDescription("Add Button").performClick()
        rule.onNodeWithText("Vocab?").performTextInput(word)
        rule.onNodeWithText("Translation?").performTextInput(translation)
        rule.onNodeWithText("Description?").performTextInput(desc)
        rule.onNodeWithText("Confirm").performClick()
        // Waits for the trimmed word, as the list shows it; wait = false lets a caller queue
        // several adds and wait once.
        if (wait) waitFor(word.trim())
    }

    /**
     * Replacement sets the whole query on each call instead of appending to it.
     */
    private fun search(query: String) = rule.onNodeWithText("Enter your word").performTextReplacement(query)

    @Test
    fun startShowsTheWordScreen() {
        rule.onNodeWithText("VocApp").assertIsDisplayed()
        rule.onNodeWithText("Home").assertIsDisplayed()
        rule.onNodeWithText("Improve").assertIsDisplayed()
        rule.onNodeWithContentDescription("Add Button").assertIsDisplayed()
    }

    @Test
    fun confirmAddsTrimmedWordsAndCancelAddsNothing() {
        // Padded inputs: the exact-text checks below pass only if the spaces were trimmed.
        addWord("  cat ", " chat ", " a pet ")
        addWord(" dog", "chien ")
        listOf("cat", "chat", "a pet", "dog", "chien").forEach { rule.onNodeWithText(it).assertIsDisplayed() }

        rule.onNodeWithContentDescription("Add Button").performClick()
        rule.onNodeWithText("Vocabulary").assertIsDisplayed()
        rule.onNodeWithText("Vocab?").performTextInput("eel")
        rule.onNodeWithText("Cancel").performClick()
        rule.waitForIdle()
        // Cancel must close the dialog and leave eel out of the list.
        assertEquals(false, shown("Vocabulary") || shown("eel"))
    }

    @Test
    fun theEndOfALongListScrollsAboveTheNavigationBar() {
        (1..10).forEach { addWord("word$it", "x", wait = false) }
        // Room may not have handed on the last word yet: scroll once it is in the list.
        rule.waitUntil(5_000) { runCatching { rule.onNode(hasScrollAction()).performScrollToIndex(9) }.isSuccess }
        // Index 9 is the tenth item, word10; waiting for it makes sure it is composed before its
        // bounds are read.
        waitFor("word10")
        val last = rule.onNodeWithText("word10").fetchSemanticsNode().boundsInRoot
        val bar = rule.onNodeWithText("Home").fetchSemanticsNode().boundsInRoot
        // Both bounds are in root coordinates, so the last row must end at or above the top of the
        // bar holding Home.
        assertTrue(last.bottom <= bar.top)
    }

    @Test
    fun wordsAreKeptForANewActivity() {
        addWord("cat", "chat")
        // Closing destroys the activity and its ViewModel, so cat must come back from the Room
        // database.
        rule.activityRule.scenario.close()
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor("cat")
            rule.onNodeWithText("chat").assertIsDisplayed()
        }
    }

    @Test
    fun searchListsMatchesWhateverTheirCase() {
        // Search covers word, translation and description: pET hits only dog's description, CHA
        // only Cat's translation chat, and at only Cat.
        addWord("Cat", "chat")
        addWord("dog", "chien", "a Pet")
        rule.onNodeWithContentDescription("Search icon").performClick()
        search("pET")
        waitFor("Cat", present = false)
        rule.onNodeWithText("dog").assertIsDisplayed()
        search("CHA")
        waitFor("dog", present = false)
        rule.onNodeWithText("Cat").assertIsDisplayed()
        // An empty query lists every word again.
        search("")
        waitFor("dog")
        search("at")
        waitFor("dog", present = false)
        // Closing search brings back the full list.
        rule.onNodeWithContentDescription("Close icon").performClick()
        waitFor("dog")
        rule.onNodeWithText("Cat").assertIsDisplayed()
    }

    @Test
    fun longPressDeletesInTheListAndInSearchResults() {
        addWord("dog", "chien")
        addWord("cat", "chat")
        addWord("bat", "chauve-souris")
        rule.onNodeWithText("dog").performTouchInput { longClick() }
        waitFor("dog", present = false)

        rule.onNodeWithContentDescription("Search icon").performClick()
        search("at")
        rule.onNodeWithText("cat").performTouchInput { longClick() }
        waitFor("cat", present = false)
        // bat now stands in the row that cat had.
        rule.onNodeWithText("bat").performTouchInput { longClick() }
        // Passing means the second press used bat's new row index against the shrunken results.
        waitFor("bat", present = false)
    }

    private fun improve(vararg words: String) {
        // Each answer is the word in upper case, so CAT is right for cat and DOG for dog.
        words.forEach { addWord(it, it.uppercase()) }
        rule.onNodeWithText("Improve").performClick()
        rule.waitForIdle()
    }

    /**
     * The text field whose ancestors include a node with word's text, the answer field on that
     * word's card.
     */
    private fun answerField(word: String) = rule.onNode(hasSetTextAction() and hasAnyAncestor(hasText(word)))

    /** The colour of the card of word, read off the screen near its bottom left corner. */
    private fun cardColor(word: String): Int {
        val bounds = rule.onNodeWithText(word).fetchSemanticsNode().boundsInWindow
        // Samples 20 px in from the left and up from the bottom: bounds with left 40 and bottom
        // 300 give pixel (60, 280). boundsInWindow matches the decor view's bitmap.
        return screenshot(rule.activity).getPixel(bounds.left.toInt() + 20, bounds.bottom.toInt() - 20)
    }

    @Test
    fun swipeTakesTheTopCardAwayAndAShortDragLeavesIt() {
        improve("cat", "dog")
        // A 20 px drag stays short of a third of the card width, so the card returns.
        rule.onNodeWithText("cat").performTouchInput { swipe(center, center + Offset(20f, 0f)) }
        rule.waitForIdle()
        rule.onNodeWithText("cat").assertIsDisplayed()
        rule.onNodeWithText("cat").performTouchInput { swipeLeft() }
        waitFor("cat", present = false)
        rule.onNodeWithText("dog").assertIsDisplayed()
    }

    @Test
    fun tapFlipsTheCards() {
        improve("cat")
        // Taps centred at 90% of the node's height; the first tap shows Clear and Done, the second
        // takes Done away and shows the answer prompt again.
        rule.onNodeWithText("cat").performTouchInput { click(percentOffset(0.5f, 0.9f)) }
        rule.onNodeWithContentDescription("Clear").assertExists()
        rule.onNodeWithContentDescription("Done").assertExists()
        rule.onNodeWithText("cat").performTouchInput { click(percentOffset(0.5f, 0.9f)) }
        rule.onNodeWithContentDescription("Done").assertDoesNotExist()
        rule.onNodeWithText("Enter your answer").assertIsDisplayed()
    }

    @Test
    fun doneColoursEachCardByItsOwnAnswer() {
        improve("cat", "dog")
        answerField("cat").performTextInput("CAT")
        // The IME action submits the typed answer.
        answerField("cat").performImeAction()
        rule.waitForIdle()
        assertEquals(Color.Green.toArgb(), cardColor("cat"))

        rule.onNodeWithText("cat").performTouchInput { swipeLeft() }
        waitFor("cat", present = false)
        // dog's field starts empty and its card is not green, so nothing from cat's answer carries
        // over.
        assertEquals("", answerField("dog").fetchSemanticsNode().config[SemanticsProperties.EditableText].text)
        assertNotEquals(Color.Green.toArgb(), cardColor("dog"))
        // A wrong answer, giving red.
        answerField("dog").performTextInput("cat")
        answerField("dog").performImeAction()
        rule.waitForIdle()
        assertEquals(Color.Red.toArgb(), cardColor("dog"))
    }

    @Test
    fun addOnImproveLeavesSwipedCardsAway() {
        improve("cat", "dog")
        rule.onNodeWithText("cat").performTouchInput { swipeLeft() }
        waitFor("cat", present = false)
        // Adding re-emits the word list; cat, already swiped, must stay away while dog remains.
        addWord("eel", "EEL")
        rule.onNodeWithText("dog").assertExists()
        assertEquals(false, shown("cat"))
    }
}
