package com.alvatia.public_classes

/** A source of device data for the signal collection (DeviceInfoCollector). */
interface DeviceDataProvider
