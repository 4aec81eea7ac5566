/*
 * A one-item screen whose only text view opens SettingActivity on click, followed by two bare
 * activities with no content of their own.
 */
package com.example.flyhorse.ui.mine

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

import com.example.flyhorse.ui.mine.setting.SettingActivity

import org.jetbrains.anko.startActivity

class MineActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            text = "设置"
            setOnClickListener { startActivity<SettingActivity>() }
        })
    }
}

class MsgActivity : Activity()

class DriverAttestationActivity : Activity()
