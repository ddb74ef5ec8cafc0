package com.valvalor.models

/**
 * Answer of static-content/get-data/PERSONAL_DETAILS: the choices of the personal details form.
 */
class LoanMetaDataResponse(val data: LoanMetaData? = null)

class LoanMetaData(
    val maritalStatus: List<MetaOption> = emptyList(),
    val employmentType: List<MetaOption> = emptyList(),
    val monthlyIncomeRange: List<MetaOption> = emptyList(),
    val loanPurpose: List<String> = emptyList()
)

/** One choice: the key sent back and the value shown. */
class MetaOption(val key: String? = null, val value: String? = null)
