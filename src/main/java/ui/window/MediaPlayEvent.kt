package ui.window

/**
 * Posted on the EventBus when a different radio topic is about to play (the list's tap on a new
 * radio topic).
 */
class MediaPlayEvent
