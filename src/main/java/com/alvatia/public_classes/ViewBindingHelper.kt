package com.alvatia.public_classes

/** The hand-made bindings' view look-up (androidx.viewbinding's findChildViewById), under the loan details screen's name. */
typealias ViewBindingHelper = ArrayUtils
