package com.ld.cloud.sdk.base.internal

object LDValidate {

        /**
         * Returns the string `arg` if it is not empty; otherwise throws an [IllegalArgumentException].
         */
        @JvmStatic
        fun notNullOrEmpty(arg: String?, name: String): String {
            // isNullOrEmpty is a Kotlin contract, so after this check arg is smart-cast to
            // non-null String for the return.
            if (arg.isNullOrEmpty()) {
                throw IllegalArgumentException("Argument '$name' cannot be null or empty")
            }
            return arg
        }

        /**
         * Throws [NullPointerException] if [arg] is null.
         */
        @JvmStatic
        fun notNull(arg: Any?, name: String) {
            if (arg == null) {
                throw NullPointerException("Argument '$name' cannot be null")
            }
        }

        /**
         * Throws [IllegalArgumentException] if [arg] is empty.
         */
        @JvmStatic
        fun notEmpty(arg: String, name: String) {
            if (arg.isEmpty()) {
                throw IllegalArgumentException("Argument '$name' cannot be empty")
            }
        }

        /**
         * Returns true if [a] and [b] are equal including if they are both null.
         */
        @JvmStatic
        fun <T> areObjectsEqual(a: T?, b: T?): Boolean {
            // When a is null, equality holds only if b is null too; otherwise the comparison falls
            // to a's equals.
            return if (a == null) b == null else a == b
        }

}
