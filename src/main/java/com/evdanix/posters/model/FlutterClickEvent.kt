package com.evdanix.posters.model

/**
 * Posted when the Flutter home takes over a click, so native poster screens close.
 */
class FlutterClickEvent
