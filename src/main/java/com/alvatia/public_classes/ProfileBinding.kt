package com.alvatia.public_classes

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The views of activity_profile_screen that the profile screen fills or listens to.
 */
class ProfileBinding(
    val root: ConstraintLayout,
    val aboutCard: CardViewHolder,
    val appVersion: TextView,
    val bankAccountsCard: CardViewHolder,
    val btnBack: ImageView,
    val communicationPrefCard: CardViewHolder,
    val deleteAccount: TextView,
    val grievancePolicyCard: CardViewHolder,
    val helpCard: CardViewHolder,
    val legalCard: CardViewHolder,
    val lendingPartnersCard: CardViewHolder,
    val loanHistoryCard: CardViewHolder,
    val userEmail: TextView,
    val userInitials: TextView,
    val userName: TextView,
    val userPhone: TextView
)
