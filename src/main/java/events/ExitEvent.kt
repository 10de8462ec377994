package events

/** Posted when the user declines the privacy guide: the app exits. */
class ExitEvent
