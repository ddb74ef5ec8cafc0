package com.alvatia.public_classes

/** The loan documents' descriptions that CommonStatementDetailsActivity opens. */
class StringUtils3 {
    /** The name the loan agreement's file is kept under, as the agreement screen keeps it. */
    fun getLoanTitleVgl(): String = "loan_agreement"

    /** A document at [docUrl], shown under [title] and kept as [displayName].pdf. */
    data class LoanDocument(val title: String, val docUrl: String, val displayName: String)

    companion object {
        val instance = StringUtils3()

        fun createLoanDocument(title: String, docUrl: String, displayName: String) = LoanDocument(title, docUrl, displayName)
    }
}
