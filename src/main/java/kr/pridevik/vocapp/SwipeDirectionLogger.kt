/*
 * Singleton callback that prints to stdout the Direction a card was swiped to.
 */
package kr.pridevik.vocapp

import com.alexstyl.swipeablecard.Direction

object SwipeDirectionLogger : (Direction) -> Unit {
    override fun invoke(direction: Direction) {
        println("The card was swiped to $direction")
    }
}
