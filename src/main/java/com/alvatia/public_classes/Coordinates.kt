package com.alvatia.public_classes

/** A location fix's latitude and longitude. */
data class Coordinates(val latitude: Double, val longitude: Double)
