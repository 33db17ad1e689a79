/*
 * Keeps the title in its own centered text view: init reads a title text appearance from the
 * styled attributes, and setTitle creates and adds the view on the first non-blank title and
 * writes every later title into it. getTitle reads the title back from that view. The override
 * never passes the title to the base Toolbar.
 */
package com.galrelor.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.TextViewCompat

/**
 * Toolbar that shows its title in a centered text view, created once a non-blank title is set.
 */
class CenterTitleToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.toolbarStyle
) : Toolbar(context, attrs, defStyleAttr) {
    /**
     * Stays null until a non-blank title arrives; after that, blank or null titles are still
     * written into it.
     */
    var titleTextView: AppCompatTextView? = null

    private var textAppearance: Int = 0

    init {
        if (attrs != null) {
            context.obtainStyledAttributes(
                attrs,
                com.galrelor.connect.R.styleable.Toolbar,
                defStyleAttr,
                0
            )
                .apply {
                    // Index of the title text appearance within the Toolbar styleable
                    textAppearance =
                        getResourceId(28, 0)
                }.recycle()
        }
    }

    override fun setTitle(title: CharSequence?) {
        // Add the title view
        if (!title.isNullOrBlank() && titleTextView == null) {
            titleTextView = AppCompatTextView(context).apply {
                layoutParams =
                    LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)
                setSingleLine()
                ellipsize = TextUtils.TruncateAt.END
                hint = context.getString(com.galrelor.connect.R.string.heading)

                // Zero means no appearance was found, so the view keeps its default text style.
                if (textAppearance != 0) {
                    TextViewCompat.setTextAppearance(this, textAppearance)
                }
                this@CenterTitleToolbar.addView(this)
            }
        }
        titleTextView?.apply {
            // The heading hint is made transparent, so an empty title shows nothing visible.
            this.setHintTextColor(context.getColor(android.R.color.transparent))
            this.text = title
        }
    }

    /**
     * Returns null until the title view exists, even after a blank title was set.
     */
    override fun getTitle(): CharSequence? = titleTextView?.text
}
