/*
 * A bare activity with no content; the main screen's navigation test starts it.
 */
package com.example.flyhorse.ui.main

import android.app.Activity

class HistoryOrderActivity : Activity()
