/*
 * Builds one SMS intent addressed to every saved emergency contact with a fixed safety message and
 * starts it. It returns a status string in every case, so having no contacts or no SMS app is
 * reported through that string rather than thrown.
 */
package com.jalriro.app.ui.screen.main

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.jalriro.app.data.local.dao.EarthquakeDao

object MarkSafeUtils {
    suspend fun sendSafeMessage(
        context: Context,
        dao: EarthquakeDao,
        eventPlaceName: String
    ): String {
        val contacts = dao.getContactsList()
        if (contacts.isEmpty()) return "No emergency contacts configured."

        val message = "I'm safe after the recent earthquake ($eventPlaceName). — JalriRo"
        val numbers = contacts.map { it.phoneNumber }
        if (numbers.isEmpty()) return "No phone numbers found."

        // The numbers are joined with semicolons into a single smsto: URI, so two contacts A and B
        // give smsto:A;B.
        val uri = Uri.parse("smsto:" + numbers.joinToString(";"))
        val intent = Intent(Intent.ACTION_SENDTO, uri).apply {
            putExtra("sms_body", message)
            // NEW_TASK lets the start succeed when context is not an Activity.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        return try {
            context.startActivity(intent)
            "Safe message opened for ${contacts.size} contact(s)."
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "No SMS app found on this device", Toast.LENGTH_LONG).show()
            "No SMS app found. Message: $message"
        }
    }
}
