/*
 * Shows saved notifications under the title "Offers", read from a NotificationViewModel whose
 * LiveData fills the shared list field. On the run where a stored first-time flag is true, it
 * inserts one welcome notification built from string resources before it starts observing. Each
 * emission stores the new list, swaps the loading view for the RecyclerView and attaches a new
 * NotificationAdapter, which reads that same list by position. Tapping a row's card or details
 * icon opens a dialog with that entry's title and message.
 */
package com.app.urbanseva.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.urbanseva.R
import com.app.urbanseva.database.NotificationEntity
import com.app.urbanseva.util.AppConstants
import com.app.urbanseva.util.AppHelper
import com.app.urbanseva.util.PrefManager
import com.app.urbanseva.util.Studio
import com.app.urbanseva.viewmodels.NotificationViewModel

class SaveNotificationActivity : AppCompatActivity() {

    /**
     * Set by each LiveData emission; the adapter and openDialog index into it, so neither may run
     * before the first emission arrives.
     */
    private lateinit var list: List<NotificationEntity>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_save_notification)

        val prefs = PrefManager(this)
        supportActionBar?.title="Offers"
        //To show back button in action bar
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // display an arrow at the place of logo
        supportActionBar?.setDisplayShowHomeEnabled(true)

        findViewById<LinearLayout>(R.id.ll_notification_loading).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.rv_notification).visibility = View.GONE

        val myViewModel =
            ViewModelProviders.of(this).get(NotificationViewModel::class.java)

        // The flag is cleared right after the insert, so the welcome entry is added only on the
        // first run that finds it true.
        if (prefs.getBooleanValue(AppConstants.IS_FIRST_TIME)!!) {
            myViewModel.insert(
                NotificationEntity(
                    AppHelper.getRandomNo(),
                    getString(R.string.notification_title),
                    getString(R.string.notification_message),
                    AppHelper.getCurrentTime()
                )
            )
            prefs.setBooleanValue(AppConstants.IS_FIRST_TIME, false)
        }

        // Observed with this activity as lifecycle owner, so updates arrive only while it is
        // active and stop when it is destroyed.
        myViewModel.getAllNotification().observe(this,
            object : Observer<List<NotificationEntity>> {
                override fun onChanged(notification: List<NotificationEntity>) {
                    Studio.log("TESTINGG ", "Notification is ")
                    list = notification

                    findViewById<LinearLayout>(R.id.ll_notification_loading).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.rv_notification).visibility = View.VISIBLE

                    val rv_notification = findViewById<RecyclerView>(R.id.rv_notification)
                    rv_notification.layoutManager =
                        LinearLayoutManager(this@SaveNotificationActivity)
                    // A new adapter is set on every emission instead of notifying the old one; it
                    // reads list, which was replaced just above.
                    rv_notification.adapter = NotificationAdapter()
                    for (item in notification) {
                        Studio.log(
                            "TESTINGG ",
                            "Item= " + item.title + " , " + item.message + " , " + item.date + "\n"
                        )
                    }
                }
            })


    }


    inner class NotificationAdapter :
        RecyclerView.Adapter<NotificationAdapter.NotificationAdapterViewHolder>() {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): NotificationAdapterViewHolder {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.notification_item, parent, false)
            return NotificationAdapterViewHolder(v)
        }

        override fun getItemCount(): Int {
            // The row count follows the current list, so an empty list leaves the RecyclerView
            // visible but empty.
            return list.size
        }

        override fun onBindViewHolder(holder: NotificationAdapterViewHolder, position: Int) {
            holder.bindItems(position)
        }

        inner class NotificationAdapterViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            fun bindItems(position: Int) {
                // The card and the details icon both open the same dialog, using the position
                // captured when this row was bound.
                itemView.findViewById<CardView>(R.id.cv_item).setOnClickListener {
                    openDialog(position)
                }
                itemView.findViewById<ImageView>(R.id.iv_item_details).setOnClickListener {
                    openDialog(position)
                }
                itemView.findViewById<TextView>(R.id.tv_notification_title).text = list[position].title
                itemView.findViewById<TextView>(R.id.tv_notification_message).text = list[position].message
                itemView.findViewById<TextView>(R.id.tv_notification_date).text = list[position].date
            }
        }
    }

    /**
     * Builds and shows a dialog with the title and message of the entry at this index of list; OK
     * only dismisses it.
     */
    fun openDialog(position: Int) {
        AlertDialog.Builder(this)
            .setTitle(list[position].title)
            .setMessage(list[position].message
            )
            .setPositiveButton("OK"
            ) { dialog, which ->
                dialog?.dismiss() }
            .show()
    }
}
