package com.alvatia.intelligence.behavioural.model

/**
 * Name and attributes the app gives the behaviour capture (Sign3Intelligence.setCaptureContext).
 */
data class CaptureContext(val name: String?, val attributes: Map<String, String>?)
