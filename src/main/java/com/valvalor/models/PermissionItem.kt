/*
 * Pairs a permission title with its description, both non-null strings.
 */
package com.valvalor.models

data class PermissionItem(val title: String, val description: String)
