package com.alvatia.public_classes

/**
 * The screens' one-argument actions, chosen by kind. Kind 2 is the payment options' row selection:
 * PaymentOptionAdapter keeps the selected type itself (Pay now reads it there), so nothing more is done.
 */
class IndexedAction(val kind: Int) : ResultMapper {
    override fun invoke(item: Any?): Any? = Unit
}
