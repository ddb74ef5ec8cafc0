package com.alvatia.public_classes.common

/**
 * Enum inputs are held as their names, so each field is either "UNDEFINED", null or the given
 * value.
 */
class UpdateOptions private constructor(
    internal val phoneNumber: String?,
    internal val phoneInputType: String?,
    internal val otpInputType: String?,
    internal val userId: String?,
    internal val userEventType: String?,
    internal val merchantId: String?,
    internal val additionalAttributes: Map<String, String>
){

    /**
     * "UNDEFINED" keeps a field never set apart from one explicitly set to null, which is stored
     * as null. additionalAttributes has no such marker, so unset and empty are the same empty map.
     */
    class Builder {
        private var phoneNumber: String? = "UNDEFINED"
        private var phoneInputType: String? = "UNDEFINED"
        private var otpInputType: String? = "UNDEFINED"
        private var userId: String? = "UNDEFINED"
        private var userEventType: String? = "UNDEFINED"
        private var merchantId: String? = "UNDEFINED"
        private var additionalAttributes: Map<String, String> = mapOf()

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
            // Stores the enum constant's name. A null type stores null and replaces the
            // "UNDEFINED" default.
            this.phoneInputType = type?.name
            return this
        }

        /**
         * @param type the type of input used for the otp
         */
        fun setOtpInputType(type: OtpInputType?): Builder {
            this.otpInputType = type?.name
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
            this.userEventType = type?.name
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

        /**
         * There is no validation because every field is optional. An untouched builder yields all
         * "UNDEFINED" and an empty map.
         */
        fun build(): UpdateOptions {
            return UpdateOptions(
                phoneNumber,
                phoneInputType,
                otpInputType,
                userId,
                userEventType,
                merchantId,
                additionalAttributes
            )
        }
    }
}
