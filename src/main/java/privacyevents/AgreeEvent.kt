package privacyevents

/** Posted when the user agrees to the privacy guide. */
class AgreeEvent
