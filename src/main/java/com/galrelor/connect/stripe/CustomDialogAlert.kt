/*
 * Builds an alert dialog from a layout and exposes show and dismiss around it. The dialog and its
 * listeners are wired once in the constructor, so the title, the message and whether the close
 * icon shows cannot change afterwards.
 */
package com.galrelor.connect.stripe

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.galrelor.connect.R

class CustomDialogAlert(
    context: Context,
    title: String,
    message: String,
    showCloseButton: Boolean = true,
    private val onOkClickListener: (() -> Unit)? = null
) {

    /**
     * The title feature is requested before setContentView, since window features must be set
     * before content is added. The transparent window background lets only the layout's own shape
     * show.
     */
    private val dialog: Dialog = Dialog(context).apply {
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(R.layout.dialog_custom_alert)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val tvTitle = findViewById<TextView>(R.id.tvTitle)!!
        val tvMessage = findViewById<TextView>(R.id.tvMessage)!!

        tvTitle.text = title
        tvMessage.text = message

        findViewById<ImageView>(R.id.ivClose)!!.run {
            visibility = if (showCloseButton) View.VISIBLE else View.GONE
            setOnClickListener {
                dismiss()
            }
        }

        findViewById<Button>(R.id.btnOk)!!.apply {
            setOnClickListener {
                // Closes the dialog first and then runs the optional callback, which may be null.
                dismiss()
                onOkClickListener?.invoke()
            }
        }
    }

    fun show() {
        dialog.show()
    }

    fun dismiss() {
        if(dialog.isShowing){
            dialog.dismiss()
        }
    }


}
