package com.alvatia.public_classes

import com.google.gson.reflect.TypeToken

// The Gson list types of the behaviour files DeviceSignalCollector reads back, one per file set.

class AllSensorsListType : TypeToken<List<AllSensorsData>>()

class AllSensorsListTypeTwo : TypeToken<List<AllSensorsData>>()

class TouchListType : TypeToken<List<StatsData>>()

class TouchListTypeTwo : TypeToken<List<StatsData>>()
