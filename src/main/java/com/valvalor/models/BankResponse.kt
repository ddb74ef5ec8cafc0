package com.valvalor.models

/**
 * Answer of its ApiService call; members come in with the screens that read them.
 */
class BankResponse
