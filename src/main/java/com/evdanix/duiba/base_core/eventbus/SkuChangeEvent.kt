package com.evdanix.duiba.base_core.eventbus

/**
 * Posted on the EventBus when the chosen subject (sku) changes; the forum lists reload for it.
 */
class SkuChangeEvent
