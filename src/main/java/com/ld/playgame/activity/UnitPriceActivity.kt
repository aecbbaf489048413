/*
 * Lets the user pay for the type passed in and shows whether the payment went through.
 */
package com.ld.playgame.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import billing.BillingClient
import com.ld.playgame.R

/**
 * The purchase page for play time: a buy button that asks the billing service to pay and shows
 * its answer.
 */
class UnitPriceActivity : FragmentActivity() {

    companion object {
        fun start(activity: Activity, type: Int) {
            // The type travels as the int extra "type".
            activity.startActivity(Intent(activity, UnitPriceActivity::class.java).putExtra("type", type))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unit_price)
        // A missing extra gives type 0.
        val type = intent.getIntExtra("type", 0)
        val status = findViewById<TextView>(R.id.unit_price_status)
        findViewById<TextView>(R.id.unit_price_buy)?.setOnClickListener {
            // Each tap starts a new payment, with the type passed as a string. The callback then
            // sets the status text to paid or unpaid.
            BillingClient.pay(type.toString()) { paid ->
                status?.setText(if (paid) R.string.unit_price_paid else R.string.unit_price_unpaid)
            }
        }
    }
}
