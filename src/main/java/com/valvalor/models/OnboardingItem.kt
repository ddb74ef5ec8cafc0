/*
 * Pairs an integer image reference with a title string, with no JSON mapping.
 */
package com.valvalor.models

data class OnboardingItem(
    val imageRes: Int,
    val title: String,
)
