/*
 * Login data written to and read from tags as JSON; unknown JSON fields are ignored.
 */
package de.belsara.nfclib

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class NfcAuthContainer(
    var user: String,
    var company: String,
    var password: String
)
