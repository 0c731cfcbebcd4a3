/*
 * Single checked-style error type for NFC tag operations; each constructor passes its arguments
 * straight to Exception, and the no-argument one leaves message and cause null.
 */
package de.belsara.nfclib

class NfcException : Exception {
    constructor() {}

    constructor(message: String?) : super(message) {}

    constructor(message: String?, cause: Throwable?) : super(message, cause) {}

    constructor(cause: Throwable?) : super(cause) {}

    constructor(
        message: String?,
        cause: Throwable?,
        enableSuppression: Boolean,
        writableStackTrace: Boolean
    ) : super(message, cause, enableSuppression, writableStackTrace) {
    }
}
