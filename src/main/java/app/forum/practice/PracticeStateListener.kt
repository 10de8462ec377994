/*
 * Callback contract with two events: finishing, and an on/off toggle.
 */
package app.forum.practice

interface PracticeStateListener {
    fun onFinished()
    fun onToggled(isOn: Boolean)
}
