/*
 * Declares an empty BaseViewModel subclass built around a Repository.
 */
package com.valvalor.viewmodel

import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.Repository

class VideoKycViewModel(private val repository: Repository) : BaseViewModel() {


}
