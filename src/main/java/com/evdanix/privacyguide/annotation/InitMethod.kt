package com.evdanix.privacyguide.annotation

/**
 * Marks a parameterless init method of the Application (or Tinker's ApplicationLike) that
 * AppReflectCaller queues once the privacy guide is passed; higher priority runs first.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class InitMethod(val priority: Int = 0, val isAsync: Boolean = false)
