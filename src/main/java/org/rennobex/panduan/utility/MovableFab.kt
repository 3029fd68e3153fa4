/*
 * Replaces the button's touch handling so that a drag moves it and a tap clicks it. A down touch
 * records the pointer's screen position and its offset to the button. A move past the touch slop
 * starts dragging and places the button at pointer plus offset, inside its parent. An up touch
 * clicks only when no drag began.
 */
package org.rennobex.panduan.utility

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.appcompat.widget.AppCompatButton
import kotlin.math.abs

/**
 * The chat button floating over the page: a drag moves it within its parent, a tap clicks it.
 */
class MovableFab @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downRawX = 0f
    private var downRawY = 0f
    private var dX = 0f
    private var dY = 0f
    private var dragging = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = event.rawX
                downRawY = event.rawY
                // Offset from pointer to button: a button at x 300 touched at raw x 320 gives dX
                // -20, so the pointer at 250 puts the button at 230.
                dX = x - downRawX
                dY = y - downRawY
                dragging = false
                isPressed = true
            }
            MotionEvent.ACTION_MOVE -> {
                // Once dragging is set, it stays true until the next down, even if the pointer
                // comes back within the slop.
                if (abs(event.rawX - downRawX) > touchSlop || abs(event.rawY - downRawY) > touchSlop) {
                    dragging = true
                    isPressed = false
                }
                if (dragging) {
                    val parent = parent as View
                    // The upper bound is floored at 0 so that coerceIn gets a valid range when the
                    // button is wider than its parent.
                    x = (event.rawX + dX).coerceIn(0f, (parent.width - width).toFloat().coerceAtLeast(0f))
                    y = (event.rawY + dY).coerceIn(0f, (parent.height - height).toFloat().coerceAtLeast(0f))
                }
            }
            MotionEvent.ACTION_UP -> {
                isPressed = false
                if (!dragging) performClick()
            }
            MotionEvent.ACTION_CANCEL -> isPressed = false
        }
        return true
    }
}
