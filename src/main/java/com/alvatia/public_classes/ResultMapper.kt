package com.alvatia.public_classes

/** A one-argument callback handed a list row's item (the payment options' selection). */
interface ResultMapper : (Any?) -> Any?
