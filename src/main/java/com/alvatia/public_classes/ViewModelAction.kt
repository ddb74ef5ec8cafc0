package com.alvatia.public_classes

/** The step callbacks WorkflowNavigator gets from a screen: StepDispatcher, by kind (4: Aadhaar details, 17: repayment). */
typealias ViewModelAction = StepDispatcher
