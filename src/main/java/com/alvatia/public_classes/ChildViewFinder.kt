package com.alvatia.public_classes

/** The hand-made bindings' view look-up (androidx.viewbinding's findChildViewById), under the profile screen's name. */
typealias ChildViewFinder = ArrayUtils
