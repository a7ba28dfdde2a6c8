// Stand-in for the swipeable card library (com.alexstyl.swipeablecard), which no registry here
// serves: own code written from VocApp's calls, with only the members that it uses.
package com.alexstyl.swipeablecard

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.VectorConverter
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import kotlin.math.abs
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/** The ways a card can leave the screen. */
enum class Direction { Left, Right, Up, Down }

class SwipeableCardState {
    internal val offset = Animatable(Offset.Zero, Offset.VectorConverter)

    /** Null until the card has been swiped away, then the direction it left by. */
    var swipedDirection: Direction? by mutableStateOf(null)
        internal set
}

@Composable
fun rememberSwipeableCardState(): SwipeableCardState = remember { SwipeableCardState() }

/**
 * The card follows a drag. Let go further than a third of its width from its place, it leaves
 * towards the drag's main direction and onSwiped is called; let go short of that, it goes back and
 * onSwipeCancel is called.
 */
fun Modifier.swipableCard(
    state: SwipeableCardState,
    onSwiped: (Direction) -> Unit,
    onSwipeCancel: () -> Unit,
): Modifier = pointerInput(state) {
    coroutineScope {
        val settle = {
            val (x, y) = state.offset.value
            val direction = if (abs(x) > abs(y)) (if (x > 0) Direction.Right else Direction.Left)
            else (if (y > 0) Direction.Down else Direction.Up)
            if (maxOf(abs(x), abs(y)) > size.width / 3f) {
                launch {
                    state.offset.animateTo(
                        when (direction) {
                            Direction.Left -> Offset(-2f * size.width, y)
                            Direction.Right -> Offset(2f * size.width, y)
                            Direction.Up -> Offset(x, -2f * size.height)
                            Direction.Down -> Offset(x, 2f * size.height)
                        }
                    )
                    state.swipedDirection = direction
                    onSwiped(direction)
                }
            } else {
                launch { state.offset.animateTo(Offset.Zero) }
                onSwipeCancel()
            }
        }
        detectDragGestures(onDragEnd = { settle() }, onDragCancel = { settle() }) { change, amount ->
            change.consume()
            launch { state.offset.snapTo(state.offset.value + amount) }
        }
    }
}.graphicsLayer {
    translationX = state.offset.value.x
    translationY = state.offset.value.y
}
