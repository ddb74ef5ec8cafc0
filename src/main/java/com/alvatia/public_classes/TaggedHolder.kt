package com.alvatia.public_classes

/** The screens' loading dialog and binding holder under the name some screens use: LoadingDialog (kind 10 is the spinner). */
typealias TaggedHolder = LoadingDialog
