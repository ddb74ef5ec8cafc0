package com.alvatia.public_classes.common

// No value of it is named anywhere in the project.
enum class UserEventType
