package com.alvatia.public_classes.common

import androidx.annotation.Keep

/**
 * Contains details about a rule.
 * @param action: the action of the rule
 * @param name: ID name
 * @param description: (optional) - the description of the ruleID
 * @param message: (optional) - a message that can be linked with the ruleId
 */
@Keep
data class RuleAction(
    val action: String?,
    val name: String?,
    val description: String?,
    val message: String?
)
