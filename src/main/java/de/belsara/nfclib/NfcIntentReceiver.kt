/*
 * Callback for a component that wants to receive NFC Intents delivered to an activity.
 */
package de.belsara.nfclib

import android.content.Intent

interface NfcIntentReceiver {
    fun onNfcIntent(intent: Intent)
}
