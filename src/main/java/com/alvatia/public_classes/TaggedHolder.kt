package com.alvatia.public_classes

/** The screens' loading dialog under the name some of them use: the same class as LoadingDialog (kind 10). */
typealias TaggedHolder = LoadingDialog
