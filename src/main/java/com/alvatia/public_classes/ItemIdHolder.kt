package com.alvatia.public_classes

/** Holds a [WorkGenerationalId]. */
public class ItemIdHolder(public val id: WorkGenerationalId)
