/*
 * Singleton callback that prints a message to stdout when a swipe is cancelled.
 */
package kr.pridevik.vocapp

object SwipeCancelLogger : () -> Unit {
    override fun invoke() {
        println("The swiping was cancelled")
    }
}
