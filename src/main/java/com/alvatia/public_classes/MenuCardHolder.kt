package com.alvatia.public_classes

/** The profile screen's menu cards: each holds its MaterialCardView, like CardViewHolder. */
typealias MenuCardHolder = CardViewHolder
typealias ListCardHolder = CardViewHolder
typealias PolicyCardHolder = CardViewHolder
typealias HelpCardHolder = CardViewHolder
