package com.alvatia.public_classes

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * The views of activity_statement_of_account that the statement screen keeps: its root and the
 * loan list.
 */
class StatementBinding(val root: ConstraintLayout, val recyclerView: RecyclerView)
