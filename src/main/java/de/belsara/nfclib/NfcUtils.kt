/*
 * Wraps Android NFC calls for an activity: foreground dispatch, reader mode, reading messages,
 * tags and IDs from intents, and reading and writing login tags. A login tag holds one MIME record
 * of type APPLICATION_MIMETYPE whose payload is Base64 text of NfcAuthContainer JSON.
 * createAuthTag builds that record through prepareMessageToWrite, and getAuthContainer reverses
 * it. Writes go through writeTag, which uses an Ndef connection when the tag offers one and
 * otherwise formats an NdefFormatable tag with the message. The object keeps no mutable state;
 * each call looks up the default adapter or tag technology afresh.
 */
package de.belsara.nfclib

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.Ndef
import android.nfc.tech.NdefFormatable
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.util.Log

import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper

import java.io.IOException

object NfcUtils {

    private const val TAG = "NfcUtils"

    const val APPLICATION_MIMETYPE = "application/vnd.carry"

    const val TECH_MIFAREULTRALIGHT = "android.nfc.tech.MifareUltralight"
    const val TECH_NFCA = "android.nfc.tech.NfcA"
    const val TECH_NDEF = "android.nfc.tech.Ndef"
    const val TECH_NDEFFORMATABLE = "android.nfc.tech.NdefFormatable"

    val FILTER_DISCOVERY = IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED)
    val FILTER_NDEFDETECTED = IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED)
    val FILTER_TECHDETECTED = IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)
    /**
     * Matches only NDEF discoveries whose MIME type is the login-tag type; WRITE_TAG_FILTERS does
     * not include it.
     */
    val FILTER_AUTH = IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED, APPLICATION_MIMETYPE)

    val WRITE_TAG_FILTERS = arrayOf(
        FILTER_DISCOVERY,
        FILTER_NDEFDETECTED,
        FILTER_TECHDETECTED
    )

    /**
     * Enable foreground dispatch for the currently visible activity.
     *
     * @param activity to enable foreground dispatch for
     * @param filters  tag filters
     */
    fun enableNfcForegroundDispatch(
        activity: Activity,
        filters: Array<IntentFilter> = WRITE_TAG_FILTERS
    ) {
        try {
            // SINGLE_TOP makes the system deliver the tag intent to the running activity instead
            // of starting a new instance.
            val intent = Intent(activity, activity.javaClass).addFlags(
                Intent.FLAG_ACTIVITY_SINGLE_TOP
            )
            // From Android 12 a PendingIntent must declare mutability; it has to be mutable
            // because the system adds the tag extras when it fires.
            val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getActivity(
                    activity,
                    0,
                    intent,
                    PendingIntent.FLAG_MUTABLE
                )
            } else {
                PendingIntent.getActivity(
                    activity,
                    0,
                    intent,
                    0
                )
            }
            // getDefaultAdapter returns null on devices without NFC, in which case nothing
            // happens; a null tech list means no technology filtering.
            NfcAdapter.getDefaultAdapter(activity)?.enableForegroundDispatch(
                activity, pendingIntent,
                filters, null
            )
        } catch (ex: IllegalStateException) {
            Log.e(TAG, "Error enabling NFC foreground dispatch", ex)
        }

    }

    /**
     * Disable foreground dispatch for the currently visible activity.
     *
     * @param activity to disable foreground dispatch for
     */
    fun disableNfcForegroundDispatch(activity: Activity) {
        try {
            NfcAdapter.getDefaultAdapter(activity)?.disableForegroundDispatch(activity)
        } catch (ex: IllegalStateException) {
            Log.e(TAG, "Error disabling NFC foreground dispatch", ex)
        }
    }

    fun disableReaderMode(activity: Activity) {
        NfcAdapter.getDefaultAdapter(activity)?.disableReaderMode(activity)
    }

    fun enableReaderMode(activity: Activity, callback: NfcAdapter.ReaderCallback) {
        Log.i(TAG, "Enabling reader mode")
        val options: Bundle? = null
        // Only NFC-A tags are polled, and no extra options are passed.
        NfcAdapter.getDefaultAdapter(activity)?.enableReaderMode(
            activity, callback,
            NfcAdapter.FLAG_READER_NFC_A, options
        )
    }

    /**
     * Get the messages from an intent.
     *
     * @param intent being searched for messages
     * @return list of messages or empty list
     */
    fun getMessages(intent: Intent): List<NdefMessage> {
        val rawMessages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES)

        // Returns an empty list when the intent carries no NDEF extra; each entry is cast to
        // NdefMessage.
        return rawMessages?.map { it as NdefMessage } ?: emptyList()
    }

    fun getTag(intent: Intent): Tag? {
        return intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG)
    }

    /**
     * Get the unique ID for a tag from its intent.
     *
     * @param intent to find the unique ID in
     * @return tag unique ID or null
     */
    fun getUID(intent: Intent): String? = getUID(
        intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG)
    )

    /**
     * Each ID byte is masked to 0..255 and written as hex without zero padding, so bytes 04 A1 0B
     * become "4:A1:B".
     */
    fun getUID(tag: Tag?): String? = tag?.id?.joinToString(":") {
        Integer.toHexString(it.toInt() and 0xff)
    }?.uppercase()


    /**
     * Get the auth data from an existing authentication tag
     *
     * @returns login data if existing or null if no auth record is present
     */
    fun getAuthContainer(intent: Intent): NfcAuthContainer? {
        // Returns the first record, across all messages in order, whose type equals the login MIME
        // type; later matching records are ignored.
        for (message in getMessages(intent)) {
            for (record in message.records) {
                // createMime stores the MIME string as the record type, which is why comparing the
                // decoded type with APPLICATION_MIMETYPE finds login records.
                val type = String(record.type)

                if (type == APPLICATION_MIMETYPE) {
                    // Reverses createAuthTag: Base64-decode the payload, then parse the JSON;
                    // malformed data makes decode or readValue throw out of this method.
                    val container: NfcAuthContainer? = jacksonObjectMapper().readValue(
                        Base64.decode(
                            record.payload,
                            Base64.NO_WRAP
                        ), NfcAuthContainer::class.java
                    )
                    return container
                }
            }
        }

        return null
    }

    /**
     * Prepare an NDEF message.
     *
     * @return message to write
     */
    fun prepareMessageToWrite(mimeType: String, tagData: String): NdefMessage {
        // The text is encoded as UTF-8 bytes, Kotlin's default for toByteArray.
        val record = NdefRecord.createMime(mimeType, tagData.toByteArray())
        return NdefMessage(
            arrayOf(record)
        )
    }

    /**
     * Check if tag technologies are supported by the application.
     *
     * @param techs of discovered tag
     * @return true if the tag is supported
     */
    fun isSupported(techs: Array<String>): Boolean {
        // A tag counts only if it reports all three kinds; for example NfcA, MifareUltralight and
        // NdefFormatable passes, while NfcA and Ndef alone fails.
        var hasMifareUltralight = false
        var hasNfcA = false
        var hasNdef = false

        for (tech in techs) {
            when (tech) {
                TECH_MIFAREULTRALIGHT -> hasMifareUltralight = true
                TECH_NFCA -> hasNfcA = true
                TECH_NDEF, TECH_NDEFFORMATABLE -> hasNdef = true
            }
        }

        return hasMifareUltralight && hasNfcA && hasNdef
    }

    /**
     * Does nothing when the intent carries no tag.
     */
    fun clearData(intent: Intent) {
        val tag = intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG)
        if (tag != null) {
            this.clearData(tag)
        }
    }

    fun clearData(tag: Tag) {
        // Tags without an Ndef interface are left untouched.
        val ndef = Ndef.get(tag) ?: return

        ndef.connect()

        // Overwrites the tag with a single empty record.
        ndef.writeNdefMessage(
            NdefMessage(
                NdefRecord(
                    NdefRecord.TNF_EMPTY, null, null, null
                )
            )
        )
    }

    @Throws(NfcException::class)
    fun writeAuthTag(user: String, password: String, companySuffix: String, tag: Tag) {
        writeTag(createAuthTag(user, password, companySuffix), tag)
    }

    @Throws(NfcException::class)
    fun writeTag(message: NdefMessage, tag: Tag?) {
        // The serialized size is compared with the tag's capacity before anything is written.
        val tagSize = message.toByteArray().size

        try {
            val ndef = Ndef.get(tag)

            if (ndef != null) {
                ndef.connect()

                if (ndef.isWritable == false) {
                    throw NfcException("Tag is read-only")
                }

                if (ndef.maxSize < tagSize) {
                    throw NfcException(
                        "Tag capacity is " + ndef.maxSize + " bytes, message is " + tagSize
                                + " bytes."
                    )
                }

                ndef.writeNdefMessage(message)
            } else {
                // Without an Ndef interface, an NdefFormatable tag is formatted and receives the
                // message in the same step.
                val format = NdefFormatable.get(tag)
                if (format != null) {
                    try {
                        format.connect()
                        format.format(message)
                    } catch (e: IOException) {
                        throw NfcException("Failed to format tag.")
                    }
                } else {
                    throw NfcException("Tag doesn't support NDEF.")
                }
            }
        } catch (ex: Exception) {
            Log.i(TAG, "Failed to write tag: " + ex.message)

            throw NfcException("Failed to write tag")
        }

    }

    private fun createAuthTag(user: String, password: String, companySuffix: String): NdefMessage {
        // NO_WRAP keeps the Base64 text on one line, matching the flag used for decoding in
        // getAuthContainer.
        val payload = Base64.encodeToString(
            jacksonObjectMapper().writeValueAsBytes(NfcAuthContainer(user, companySuffix, password)), Base64.NO_WRAP
        )
        return prepareMessageToWrite(APPLICATION_MIMETYPE, payload)
    }
}
