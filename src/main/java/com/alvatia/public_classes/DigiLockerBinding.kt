package com.alvatia.public_classes

/** View binding of fragment_digilocker as DigiLockerFragment fills it: the continue button. */
class DigiLockerBinding {
    var btnContinue: Any? = null
}
