/*
 * Pairs a section id with its Float learnPercentage and Int secondTime.
 */
package com.torvofen.app.bean

data class LearnPercentageEntity(var sectionId: Int, var learnPercentage: Float, var secondTime: Int)
