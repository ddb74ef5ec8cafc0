/*
 * Groups a chosen loan amount with its tenure and product code.
 */
package com.valvalor.models

data class SelectedLoanOffer(val selectedLoanAmount:Int,val tenure: Tenure,val productCode:String)
