/*
 * Returns a new DefaultViewModel for any modelClass, ignoring the extras.
 */
package com.alvatia.public_classes

class ViewModelFactory3: ViewModelFactory {
	
	override fun create(modelClass: ClassMetadata, extras: ModelCreationExtras): BaseViewModel
			= DefaultViewModel()
}
