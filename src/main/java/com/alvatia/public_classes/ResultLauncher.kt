package com.alvatia.public_classes

import androidx.activity.result.ActivityResultLauncher

/** The launcher registerForActivityResult returns. */
typealias ResultLauncher<I> = ActivityResultLauncher<I>
