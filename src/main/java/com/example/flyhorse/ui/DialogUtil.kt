/*
 * Shows two-button confirm dialogs. The shorter overloads supply fixed button labels and delegate
 * to the last one, which returns the dialog already on screen.
 */
package com.example.flyhorse.ui

import android.app.AlertDialog
import android.content.Context

object DialogUtil {
    fun getDelAndSureDialog(context: Context, title: String, content: String, cancel: () -> Unit, sure: () -> Unit) =
        getDelAndSureDialog(context, "确定", "取消", content, cancel, sure).apply { setTitle(title) }

    fun getDelAndSureDialog(context: Context, content: String, cancel: () -> Unit, sure: () -> Unit) =
        getDelAndSureDialog(context, "确定", "取消", content, cancel, sure)

    fun getDelAndSureDialog(
        context: Context, sureText: String, cancelText: String, content: String, cancel: () -> Unit, sure: () -> Unit
    ): AlertDialog = AlertDialog.Builder(context).setMessage(content)
        .setNegativeButton(cancelText) { _, _ -> cancel() }
        .setPositiveButton(sureText) { _, _ -> sure() }
        .show()
}
