/*
 * Empty-state panel with an optional image, header, body, action button and a flex profile banner
 * with divider. The layout is inflated and attached once, and each setter writes straight to it,
 * so calls may come in any order and the last one wins. Optional parts are hidden when their input
 * is absent: a zero resource id, a null or blank text, or an empty button label.
 */
package com.galrelor.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import com.galrelor.android.util.TaskCallback
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.ViewNoResultsBinding
import com.galrelor.framework.helpcenter.HelpCenterArticle

class NoResultsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding = ViewNoResultsBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Learn-more starts hidden; only setShowLearnMoreOnBody turns it on.
        binding.bodyText.setShowLearnMore(false)
    }

    /**
     * Zero means absent: that view is hidden but keeps its old content, so setText(headerRes = id)
     * shows only the header.
     */
    fun setText(@DrawableRes imageRes: Int = 0, @StringRes headerRes: Int = 0, @StringRes bodyRes: Int = 0) {
        setVisible(binding.emptyImage, imageRes != 0)
        if (imageRes != 0) binding.emptyImage.setImageResource(imageRes)
        setVisible(binding.headerText, headerRes != 0)
        if (headerRes != 0) binding.headerText.setText(headerRes)
        setVisible(binding.bodyText, bodyRes != 0)
        if (bodyRes != 0) binding.bodyText.setText(bodyRes)
    }

    fun setText(@DrawableRes imageRes: Int = 0, header: CharSequence? = null, body: CharSequence? = null) {
        setVisible(binding.emptyImage, imageRes != 0)
        if (imageRes != 0) binding.emptyImage.setImageResource(imageRes)
        setVisible(binding.headerText, !header.isNullOrBlank())
        // Null or blank text is still assigned, so a hidden header or body is also cleared.
        binding.headerText.text = header
        setVisible(binding.bodyText, !body.isNullOrBlank())
        binding.bodyText.text = body
    }

    fun setShowLearnMoreOnBody(show: Boolean, article: HelpCenterArticle) {
        binding.bodyText.setShowLearnMore(show)
        binding.bodyText.setOnClickListener(article)
        // The wider area forwards taps to the body via performClick, so both reach the article
        // listener; these listeners are installed even when show is false.
        binding.bodyTextArea.setOnClickListener {
            binding.bodyText.performClick()
        }
    }

    fun setButtonAction(buttonText: String?, buttonCallBack: TaskCallback<*>?) {
        binding.actionButton.text = buttonText
        // A null or empty label hides the button; setButtonVisibility can override this later.
        setVisible(binding.actionButton, !buttonText.isNullOrEmpty())
        binding.actionButton.setOnClickListener {
            // A null callback leaves the button clickable but doing nothing.
            buttonCallBack?.onTaskComplete()
        }
        binding.actionButtonArea.setOnClickListener {
            binding.actionButton.performClick()
        }
    }

    fun setButtonVisibility(visible: Boolean) {
        setVisible(binding.actionButton, visible)
    }

    fun setFlexBannerAction(buttonCallBack: TaskCallback<*>?) {
        binding.flexProfileBanner.flexProfileBannerTitle.setOnClickListener {
            buttonCallBack?.onTaskComplete()
        }
        // Title and subtext share one callback.
        binding.flexProfileBanner.flexProfileBannerSubtext.setOnClickListener {
            buttonCallBack?.onTaskComplete()
        }
    }

    fun setFlexTitleText(title: String) {
        binding.flexProfileBanner.flexProfileBannerTitle.text = title
    }

    fun setFlexVisibility(enabled: Boolean) {
        setVisible(binding.flexProfileBanner.flexProfileBanner, enabled)
        // Banner and divider always toggle together.
        setVisible(binding.flexNoResultsDivider, enabled)
    }

    fun setButtonStyling(@DrawableRes imageRes: Int? = null, @ColorInt textColor: Int? = null) {
        val button = binding.actionButton
        // A null argument leaves the current background or text color unchanged.
        if (imageRes != null) button.background = AppCompatResources.getDrawable(button.context, imageRes)
        if (textColor != null) button.setTextColor(textColor)
    }
}
