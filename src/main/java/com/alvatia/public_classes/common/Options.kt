/*
 * Holds one process-wide configuration in a singleton object, filled either through its
 * Java-static setters or through Builder. Builder keeps its values privately until build() checks
 * that clientId and clientSecret are non-empty and then copies every collected value into the
 * object, which it returns. SSL_PINNING and BASE_URL follow a separate path: Builder's methods
 * write them into the object at once rather than at build(). Because the state is shared, the last
 * build() or setter call wins for every reader.
 */
package com.alvatia.public_classes.common

import kotlin.annotation.AnnotationTarget.FIELD
import kotlin.annotation.AnnotationTarget.FUNCTION
import kotlin.annotation.AnnotationTarget.LOCAL_VARIABLE
import kotlin.annotation.AnnotationTarget.PROPERTY
import kotlin.annotation.AnnotationTarget.VALUE_PARAMETER

object Options {
    const val ENV_DEV = 0
    const val ENV_PROD = 1

    @set:JvmStatic
    @set:JvmName("setPhoneNumber")
    internal var phoneNumber: String? = null

    @set:JvmStatic
    @set:JvmName("setPhoneInputType")
    internal var phoneInputType: PhoneInputType? = null

    @set:JvmStatic
    @set:JvmName("setOtpInputType")
    internal var otpInputType: OtpInputType? = null

    @set:JvmStatic
    @set:JvmName("setUserId")
    internal var userId: String? = null

    @set:JvmStatic
    @set:JvmName("setUserEventType")
    internal var userEventType: UserEventType? = null

    @set:JvmStatic
    @set:JvmName("setMerchantId")
    internal var merchantId: String? = null

    @set:JvmStatic
    @set:JvmName("setAdditionalAttributes")
    internal var additionalAttributes: Map<String, String> = mapOf()

    /**
     * It has no Java-static setter; from Builder it is set only through the internal setSessionId
     * and then build().
     */
    internal var sessionId: String? = null

    @set:JvmStatic
    @set:JvmName("setClientId")
    internal var clientId: String = ""
        set(value) {
            // An empty value throws and leaves the previous value in place. The initial "" does
            // not pass through this setter, so the field is empty until a value is set.
            if (value.isNotEmpty()) {
                field = value
            } else throw IllegalArgumentException("clientId is mandatory")
        }

    @set:JvmStatic
    @set:JvmName("setClientSecret")
    internal var clientSecret: String = ""
        set(value) {
            if (value.isNotEmpty()) {
                field = value
            } else throw IllegalArgumentException("clientSecret is mandatory")
        }

    @Environment
    @set:JvmStatic
    @set:JvmName("setEnvironment")
    internal var environment: Int = ENV_PROD

    /**
     * These two are public and have no Java-static setter of their own; setSSLPinning and
     * setBaseUrl below wrap them for Java callers.
     */
    var SSL_PINNING: Boolean = false

    var BASE_URL: String? = null


    @JvmStatic
    fun setSSLPinning(status: Boolean) {
        SSL_PINNING = status
    }

    @JvmStatic
    fun setBaseUrl(url: String) {
        BASE_URL = url
    }


    /**
     * SOURCE retention means the annotation is for compile-time checks only and is absent from the
     * compiled class.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(PROPERTY, FIELD, FUNCTION, VALUE_PARAMETER, LOCAL_VARIABLE)
    annotation class Environment

    /**
     * Each Builder has its own copy of these fields, so several builders do not affect one another
     * before build().
     */
    class Builder {
        private var phoneNumber: String? = null
        private var phoneInputType: PhoneInputType? = null
        private var otpInputType: OtpInputType? = null
        private var userId: String? = null
        private var userEventType: UserEventType? = null
        private var merchantId: String? = null
        private var additionalAttributes: Map<String, String> = mapOf()
        private var clientId: String? = null
        private var clientSecret: String? = null
        private var sessionId: String? = null
        @Environment
        private var environment: Int = ENV_PROD

        /**
         * @param environment the environment that you want to use
         */
        fun setEnvironment(@Environment environment: Int): Builder {
            this.environment = environment
            return this
        }

        fun setSSLPinning(status: Boolean): Builder {
            // This writes the shared object straight away, so it takes effect even if build() is
            // never called or throws.
            SSL_PINNING = status
            return this
        }

        fun setBaseUrl(url: String): Builder {
            BASE_URL = url
            return this
        }

        internal fun setSessionId(sessionId: String?): Builder {
            this.sessionId = sessionId
            return this
        }

        /**
         * @param clientId this value is mandatory
         */
        fun setClientId(clientId: String): Builder {
            this.clientId = clientId
            return this
        }

        /**
         * @param clientSecret this value is mandatory
         */
        fun setClientSecret(clientSecret: String): Builder {
            this.clientSecret = clientSecret
            return this
        }

        /**
         * @param phoneNumber optional phone number
         */
        fun setPhoneNumber(phoneNumber: String?): Builder {
            this.phoneNumber = phoneNumber
            return this
        }

        /**
         * @param type the type of input used for the phone number
         */
        fun setPhoneInputType(type: PhoneInputType?): Builder {
            this.phoneInputType = type
            return this
        }

        /**
         * @param type the type of input used for the otp
         */
        fun setOtpInputType(type: OtpInputType?): Builder {
            this.otpInputType = type
            return this
        }

        /**
         * sets the user id of this SDK user. This is an optional parameter.
         * @param userId the userId that you want to assign to SDK user
         */
        fun setUserId(userId: String?): Builder {
            this.userId = userId
            return this
        }

        /**
         * Set the userEventType.
         * @param type the user eventType
         */
        fun setUserEventType(type: UserEventType?): Builder {
            this.userEventType = type
            return this
        }

        /**
         * @param merchantId merchant id that you want to assign
         */
        fun setMerchantId(merchantId: String?): Builder {
            this.merchantId = merchantId
            return this
        }

        /**
         * @param additionalAttributes: any additional key-value pairs
         */
        fun setAdditionalAttributes(additionalAttributes: Map<String, String>): Builder {
            this.additionalAttributes = additionalAttributes
            return this
        }

        fun build(): Options {
            // Both checks run before any assignment, so a failed build() leaves the earlier
            // configuration as it was, except for SSL_PINNING and BASE_URL.
            if (clientId.isNullOrEmpty()) throw IllegalArgumentException("clientId is mandatory")
            if (clientSecret.isNullOrEmpty()) throw IllegalArgumentException("clientSecret is mandatory")

            // The fallback only satisfies the non-null type; the checks above make sure a
            // non-empty value reaches the setter, so it does not throw here.
            Options.clientId = clientId ?: ""
            Options.clientSecret = clientSecret ?: ""
            Options.environment = environment
            // Optional values are copied even when null, so a second build() without
            // setPhoneNumber clears a phone number stored by the first.
            Options.phoneNumber = phoneNumber
            Options.phoneInputType = phoneInputType
            Options.otpInputType = otpInputType
            Options.userId = userId
            Options.userEventType = userEventType
            Options.merchantId = merchantId
            Options.additionalAttributes = additionalAttributes
            Options.sessionId = sessionId

            // The singleton itself is returned, so every caller holding it sees later changes.
            return Options
        }
    }
}
