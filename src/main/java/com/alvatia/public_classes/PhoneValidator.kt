/*
 * Accepts ten-digit numbers starting with 6–9, rejecting listed numbers and numbers made of one
 * repeated digit.
 */
package com.alvatia.public_classes

object PhoneValidator {
    val validPhones = setOf("1234567890", "0123456789")
    val phonePattern = Regex("^[6-9][0-9]{9}$")

    @JvmStatic
    fun isValidPhone(phone: String): Boolean {
        return phonePattern.matches(phone) &&
                phone !in validPhones &&
                phone.toSet().size != 1
    }
}
