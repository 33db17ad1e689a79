/*
 * Implements a tappable tile that holds a Lottie animation above a text label, both inflated into
 * an inner root view. The activated state drives the animation: updateAnimation copies the state
 * to the inner root and either plays the animation or rewinds it to frame zero. setData and
 * setActivated both route through updateAnimation. Clicks are handled on the inner root, where the
 * activated state is flipped before the selection callback runs. The remaining setters adjust the
 * margins, padding, background, scale type, size, line count and text style of the inner root, the
 * image or the label.
 */
package com.galrelor.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.R
import com.galrelor.connect.databinding.ViewLottieTextBinding

/**
 * A tile with a Lottie animation over a label. The animation plays while the tile is activated.
 * A tap toggles the activated state (unless turned off with [setToggleActivationOnClick]) and then
 * calls the listener set with [setOnViewSelected].
 */
class LottieTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * With attachToRoot set to true, the layout's root becomes a child of this FrameLayout. The
     * click listener, background, padding and margins all apply to that inner root.
     */
    private val binding = ViewLottieTextBinding.inflate(LayoutInflater.from(context), this, true)

    private var toggleActivationOnClick = true

    /**
     * Stays null until setOnViewSelected is called, so taps before then only toggle the activated
     * state.
     */
    private var onViewSelected: (() -> Unit)? = null

    init {
        // A missing or broken animation file leaves the image empty instead of crashing.
        binding.tileLottieImage.setFailureListener { error ->
            MBLog.w(TAG, "Unable to load the tile animation", error)
        }
        // The toggle runs before the callback, so the callback already sees the new isActivated
        // value.
        binding.root.setOnClickListener {
            if (toggleActivationOnClick) {
                isActivated = !isActivated
            }
            onViewSelected?.invoke()
        }
    }

    /**
     * Calling updateAnimation after loading the new animation makes it start playing, or sit at
     * frame zero, to match the tile's current activated state.
     */
    fun setData(animationAssetName: String, @StringRes textRes: Int) {
        binding.tileLottieImage.setAnimation(animationAssetName)
        binding.tileText.setText(textRes)
        updateAnimation()
    }

    fun setOnViewSelected(listener: () -> Unit) {
        onViewSelected = listener
    }

    fun setToggleActivationOnClick(toggle: Boolean) {
        toggleActivationOnClick = toggle
    }

    /**
     * Each change of activated state restarts or rewinds the animation through updateAnimation.
     */
    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)
        // setActivated can run from the super constructor, before the binding exists.
        @Suppress("SENSELESS_COMPARISON")
        if (binding != null) updateAnimation()
    }

    /**
     * When the inner root has no margin-capable params, new FrameLayout params with MATCH_PARENT
     * width and WRAP_CONTENT height replace its old ones. Any earlier width and height are then
     * lost.
     */
    fun setParentLayoutMargin(left: Int, top: Int, right: Int, bottom: Int) {
        val params = binding.root.layoutParams as? MarginLayoutParams
            ?: LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.setMargins(left, top, right, bottom)
        binding.root.layoutParams = params
    }

    fun setParentLayoutPadding(left: Int, top: Int, right: Int, bottom: Int) {
        binding.root.setPadding(left, top, right, bottom)
    }

    fun setLayoutBackground(@DrawableRes backgroundRes: Int) {
        binding.root.setBackgroundResource(backgroundRes)
    }

    fun setLottieImageViewScaleType(scaleType: ImageView.ScaleType) {
        binding.tileLottieImage.scaleType = scaleType
    }

    /**
     * Each side defaults to its current padding, so a Kotlin caller can change one side by name
     * and leave the others as they are.
     */
    fun setLottieImageViewPadding(
        left: Int = binding.tileLottieImage.paddingLeft,
        top: Int = binding.tileLottieImage.paddingTop,
        right: Int = binding.tileLottieImage.paddingRight,
        bottom: Int = binding.tileLottieImage.paddingBottom
    ) {
        binding.tileLottieImage.setPadding(left, top, right, bottom)
    }

    /**
     * The values are raw pixels. Reassigning the same params object is what makes the image view
     * request a new layout.
     */
    fun setLottieImageViewHeightAndWidth(height: Int, width: Int) {
        binding.tileLottieImage.layoutParams = binding.tileLottieImage.layoutParams.apply {
            this.height = height
            this.width = width
        }
    }

    fun setTextViewMinLines(minLines: Int) {
        binding.tileText.minLines = minLines
    }

    fun setTextViewPadding(
        left: Int = binding.tileText.paddingLeft,
        top: Int = binding.tileText.paddingTop,
        right: Int = binding.tileText.paddingRight,
        bottom: Int = binding.tileText.paddingBottom
    ) {
        binding.tileText.setPadding(left, top, right, bottom)
    }

    /**
     * The label style of the category filter grid: centred, small and dark.
     */
    fun updateTextViewStyleForNewFilters() {
        binding.tileText.gravity = Gravity.CENTER
        // The textSize setter reads 12f as scaled pixels.
        binding.tileText.textSize = 12f
        binding.tileText.setTextColor(ContextCompat.getColor(context, R.color.text_black))
    }

    /**
     * The activated state is mirrored onto the inner root so that its state-based backgrounds
     * follow the tile.
     */
    private fun updateAnimation() {
        binding.root.isActivated = isActivated
        if (isActivated) {
            binding.tileLottieImage.playAnimation()
        } else {
            // Cancelling alone would leave the animation on its current frame. Setting progress to
            // 0 resets it to the first frame.
            binding.tileLottieImage.cancelAnimation()
            binding.tileLottieImage.progress = 0f
        }
    }

    private companion object {
        const val TAG = "LottieTextView"
    }
}
