/*
 * Produces random text: UUID strings grouped 8-4-4-4-12, strings of letters and digits at a fixed
 * or caller-chosen length, and phrases of random letter words with one entry from a word list.
 * Randomness comes only from Random.Default and UUID.randomUUID. The one stored value is the word
 * list, built on first use by randomPhrase.
 */
package com.alvatia.public_classes

import java.util.UUID
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal object RandomUtils {

    private val randomCharset: Random = Random.Default

    /**
     * NONE mode adds no locking, so two threads that read it first at the same moment may each run
     * the builder; both would build arrays with the same contents.
     */
    private val wordList: Array<String> by lazy(LazyThreadSafetyMode.NONE) {
        arrayOf(
            byteArrayOf(0x17.toByte(), 0x18.toByte(), 0x17.toByte(), 0x27.toByte(), 0x03.toByte(), 0x05.toByte(), 0x1D.toByte()),
            byteArrayOf(0x46.toByte(), 0x18.toByte(), 0x29.toByte(), 0x24.toByte(), 0x07.toByte(), 0x13.toByte())
        ).map { xorDecode(it) }.toTypedArray()
    }

    // XOR-decodes the bytes with a repeating five-byte key.
    private fun xorDecode(encoded: ByteArray): String {
        val key = byteArrayOf(
            0x00.toByte(), 0x00.toByte(), 0x00.toByte(), 0x00.toByte(), 0x00.toByte()
        )
        val sb = StringBuilder(encoded.size)
        for (i in encoded.indices) {
            // Each byte is XORed with the key byte at i modulo 5 and taken as one char, so a
            // seven-byte input reuses key bytes 0 and 1.
            sb.append((encoded[i].toInt() xor key[i % key.size].toInt()).toChar())
        }
        return sb.toString()
    }

    fun generateUuid(): String {
        val raw = UUID.randomUUID().toString()
        // Dashes are stripped and put back after 8, 12, 16 and 20 hex digits, giving five groups
        // of 8, 4, 4, 4 and 12 characters, 36 in all.
        val flat = raw.replace("-", "")
        return "${flat.substring(0, 8)}-${flat.substring(8, 12)}-${flat.substring(12, 16)}-${flat.substring(16, 20)}-${flat.substring(20)}"
    }

    fun randomPhrase(): String {
        // nextInt's upper bound is exclusive, so a phrase has 5 to 14 words, and separatorIndex
        // falls in 0 until maxWords, so exactly one slot takes a listed word.
        val maxWords = randomCharset.nextInt(5, 15)
        val separatorIndex = randomCharset.nextInt(maxWords)
        val sb = StringBuilder(maxWords * 10)

        for (i in 0 until maxWords) {
            if (i == separatorIndex) {
                sb.append(wordList[randomCharset.nextInt(wordList.size)])
            } else {
                // Other slots get 3 to 11 letters from the 52 ASCII letters; for maxWords 6 and
                // separatorIndex 2, the third word comes from the list.
                val wordLength = randomCharset.nextInt(3, 12)
                for (j in 0 until wordLength) {
                    sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"[randomCharset.nextInt(52)])
                }
            }
            // A space follows every word but the last, giving maxWords - 1 separators.
            if (i < maxWords - 1) sb.append(' ')
        }

        return sb.toString()
    }

    /**
     * Both return 8 characters from the 62-character set.
     */
    fun randomShortCode(): String = randomAlphanumericCode(8)
    fun randomShortKey(): String = randomAlphanumericKey(8)

    /**
     * Each of these builds length chars, each picked on its own by randomChar; a zero or negative
     * length gives an empty string.
     */
    fun randomAlphanumericId(length: Int): String = (1..length).map { randomChar() }.joinToString("")
    fun randomAlphanumericKey(length: Int): String = (1..length).map { randomChar() }.joinToString("")
    fun randomAlphanumericCode(length: Int): String = (1..length).map { randomChar() }.joinToString("")
    fun randomAlphanumeric(length: Int): String = (1..length).map { randomChar() }.joinToString("")

    private fun randomChar(): Char {
        // The set has 26 upper-case letters, 26 lower-case letters and 10 digits, so there are 62
        // equally likely choices.
        val chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
        return chars.random(Random.Default)
    }

    fun startBackgroundJobs() {
        /* Not in the build: needs SecurityCheckTaskCoroutine2 (exists nowhere) -- background jobs 17 to 24
        CoroutineScope(Dispatchers.IO).launch(
            block = SecurityCheckTaskCoroutine2(null, 17)
        )
        CoroutineScope(Dispatchers.IO).launch(
            block = SecurityCheckTaskCoroutine2(null, 18)
        )
        CoroutineScope(Dispatchers.IO).launch(
            block = SecurityCheckTaskCoroutine2(null, 19)
        )
        CoroutineScope(Dispatchers.IO).launch(
            block = SecurityCheckTaskCoroutine2(null, 20)
        )
        CoroutineScope(Dispatchers.IO).launch(
            block = SecurityCheckTaskCoroutine2(null, 21)
        )
        CoroutineScope(Dispatchers.IO).launch(
            block = SecurityCheckTaskCoroutine2(null, 22)
        )
        CoroutineScope(Dispatchers.IO).launch(
            block = SecurityCheckTaskCoroutine2(null, 23)
        )
        CoroutineScope(Dispatchers.IO).launch(
            block = SecurityCheckTaskCoroutine2(null, 24)
        )
        */
    }


    fun generateUuidFormatted(): String {
        val raw = UUID.randomUUID().toString()
        val pieces = raw.replace("-", "")
        return "${pieces.substring(0, 8)}-${pieces.substring(8, 12)}-${pieces.substring(12, 16)}-${pieces.substring(16, 20)}-${pieces.substring(20)}"
    }

    fun generateUuidSegmented(): String {
        val raw = UUID.randomUUID().toString()
        val stripped = raw.replace("-", "")
        return "${stripped.substring(0, 8)}-${stripped.substring(8, 12)}-${stripped.substring(12, 16)}-${stripped.substring(16, 20)}-${stripped.substring(20)}"
    }

    init {
        /* Not in the build: needs RandomUtilsWorkerCoroutine, RandomUtilsCleanupCoroutine (exist nowhere) -- a worker job (3) and a cleanup job (1)
        CoroutineScope(Dispatchers.IO).launch(
            block = RandomUtilsWorkerCoroutine(null, 3)
        )
        CoroutineScope(Dispatchers.IO).launch(
            block = RandomUtilsCleanupCoroutine(null, 1)
        )
        */
    }

}
