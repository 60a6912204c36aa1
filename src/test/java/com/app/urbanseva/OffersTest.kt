/*
 * Exercises the offers flow under Robolectric: a push goes through the messaging service, is saved
 * to the notification database and posted as a system notification, and the offers screen lists
 * the saved rows and shows details on tap. Each test starts with a fresh database instance.
 * receive and push build the messages, rows reads the table directly, and openOffers lays out the
 * list so that its children can be read.
 */
package com.app.urbanseva

import android.app.NotificationManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.app.urbanseva.activities.MainActivity
import com.app.urbanseva.activities.SaveNotificationActivity
import com.app.urbanseva.database.NotificationDatabase
import com.app.urbanseva.firebase.UrbanSevaMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class OffersTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The offers screen is expected to add one row with this title.
     */
    private val welcome = app.getString(R.string.notification_title)

    @Before
    fun newDatabase() {
        // The instance is static: it would outlive this test's files.
        val instance = NotificationDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        (instance.get(null) as NotificationDatabase?)?.close()
        // Clearing the field makes the next getDatabase call build a new instance.
        instance.set(null, null)
    }

    private fun receive(vararg data: Pair<String, String>) {
        // Each pair becomes one string entry in the bundle that RemoteMessage reads its fields
        // from.
        val message = RemoteMessage(Bundle().apply { data.forEach { putString(it.first, it.second) } })
        Robolectric.setupService(UrbanSevaMessagingService::class.java).onMessageReceived(message)
        // Each notification is tagged with the time: let the host's clock move on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /**
     * These keys form a notification payload with this title and body, unlike the plain data pair
     * in dataOnlyMessageSavesAndPostsNothing.
     */
    private fun push(title: String, body: String) =
        receive("gcm.n.e" to "1", "gcm.notification.title" to title, "gcm.notification.body" to body)

    private fun posted() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * Reads every row straight from the table, bypassing the app's data layer; the sequence ends
     * when the cursor has no next row.
     */
    private fun rows() = NotificationDatabase.getDatabase(app).query("SELECT title, message, date FROM notification_entity", null)
        .use { generateSequence { if (it.moveToNext()) Triple(it.getString(0), it.getString(1), it.getString(2)) else null }.toList() }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    private fun openOffers(): Pair<SaveNotificationActivity, List<View>> {
        val activity = Robolectric.buildActivity(SaveNotificationActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_notification)
        // The list becomes visible once the saved rows have loaded.
        assertTrue(Host.runUntil { list.visibility == View.VISIBLE })
        // Robolectric does not lay views out on its own; measuring plus a tall layout lets the
        // RecyclerView bind children for the few rows these tests save.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 5000)
        return activity to (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun pushWithNotificationIsSavedAndPosted() {
        push("Diwali offer", "20% off on cleaning")
        push("Monsoon offer", "Free plumbing check")

        val expected = setOf("Diwali offer" to "20% off on cleaning", "Monsoon offer" to "Free plumbing check")
        assertEquals(expected, rows().map { it.first to it.second }.toSet())
        // Dates must look like 05-Mar 14:30 PM: two digits, a dash, a word, then the time and a
        // word.
        rows().forEach { assertTrue(it.third, it.third.matches(Regex("\\d\\d-\\w+ \\d\\d:\\d\\d \\w+"))) }
        assertEquals(expected, posted().map { it.extras.getString("android.title") to it.extras.getString("android.text") }.toSet())
        // Every posted notification is expected on channel 132.
        assertEquals(listOf("132", "132"), posted().map { it.channelId })
    }

    @Test
    fun manyPushesAreAllSaved() {
        // A hundred pushes, each a second apart, must yield a hundred rows.
        repeat(100) { push("Offer $it", "Body") }
        assertEquals(100, rows().size)
    }

    @Test
    fun dataOnlyMessageSavesAndPostsNothing() {
        receive("offer" to "data only")

        assertEquals(0, rows().size)
        assertEquals(0, posted().size)
    }

    @Test
    fun tappingTheNotificationOpensOffers() {
        push("Diwali offer", "20% off on cleaning")

        val tap = shadowOf(posted().single().contentIntent).savedIntent
        // The tap intent must resolve to the offers activity through the package manager, not just
        // name it.
        assertEquals(SaveNotificationActivity::class.java.name, app.packageManager.resolveActivity(tap, 0)!!.activityInfo.name)
    }

    @Test
    fun offersScreenAddsTheWelcomeOnceAndListsEverySavedRow() {
        push("Diwali offer", "20% off on cleaning")
        push("Monsoon offer", "Free plumbing check")

        val (activity, shown) = openOffers()
        assertEquals("Offers", activity.supportActionBar!!.title)
        assertTrue(activity.supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0)
        assertEquals(MainActivity::class.java.name, activity.supportParentActivityIntent!!.component!!.className)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_notification_loading).visibility)
        assertEquals(setOf(welcome, "Diwali offer", "Monsoon offer"), rows().map { it.first }.toSet())
        // Rows are expected on screen in the order the table returns them, with title, message and
        // date.
        assertEquals(rows(), shown.map { Triple(text(it, R.id.tv_notification_title), text(it, R.id.tv_notification_message), text(it, R.id.tv_notification_date)) })

        // Opening the screen again must not add a second welcome row.
        openOffers()
        assertEquals(1, rows().count { it.first == welcome })
    }

    @Test
    fun tappingARowShowsItsTitleAndMessage() {
        push("Diwali offer", "20% off on cleaning")
        val shown = openOffers().second.associateBy { text(it, R.id.tv_notification_title) }

        shown.getValue("Diwali offer").findViewById<View>(R.id.cv_item).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Diwali offer", text(dialog.window!!.decorView, androidx.appcompat.R.id.alertTitle))
        assertEquals("20% off on cleaning", text(dialog.window!!.decorView, android.R.id.message))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling lets any posted dismissal run before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)

        // The details icon opens the same kind of dialog, and the welcome row's message is the
        // notification_message string.
        shown.getValue(welcome).findViewById<View>(R.id.iv_item_details).performClick()
        val details = (ShadowDialog.getLatestDialog() as AlertDialog).window!!.decorView
        assertEquals(app.getString(R.string.notification_message), text(details, android.R.id.message))
    }

}
