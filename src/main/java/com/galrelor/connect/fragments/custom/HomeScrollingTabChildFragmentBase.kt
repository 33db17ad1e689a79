/*
 * Inflates a shared card frame and places the subclass layout from getContentLayoutRes inside it.
 * The page margin can be set at any time: it is stored, applied to the card right away if there is
 * one, and applied again each time the view is created. Subclasses call linkScrollStateToRecycler
 * to attach a listener that reports whether the list is at its top, through the callback the
 * parent sets with setOnScrollingListener.
 */
package com.galrelor.connect.fragments.custom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.cardview.widget.CardView
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.databinding.FragmentCardScrollingChildBaseBinding
import kotlin.jvm.internal.Ref

/**
 * A page of HomeScrollingTabbedBaseFragment: its content layout sits on a card whose side margins
 * follow the pager's, and scrolling in it is reported to the tabbed parent.
 */
abstract class HomeScrollingTabChildFragmentBase : MBFragment() {

    private var _baseBinding: FragmentCardScrollingChildBaseBinding? = null

    private var scrollingListener: ((Boolean) -> Unit)? = null

    val onScrollingListener: ((Boolean) -> Unit)?
        get() = scrollingListener

    private var pageMargin = 0

    @LayoutRes
    abstract fun getContentLayoutRes(): Int

    /**
     * Non-null asserted, so it works only between onCreateView and onDestroyView. The two getters
     * below return null outside that window.
     */
    protected val childScrollingMainContent: FrameLayout
        get() = _baseBinding!!.childScrollingMainContent

    protected val contentCardContainer: CardView?
        get() = _baseBinding?.contentCardContainer

    protected val dragImage: View?
        get() = _baseBinding?.dragImage

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val baseBinding = FragmentCardScrollingChildBaseBinding.inflate(inflater, container, false)
        _baseBinding = baseBinding
        // Attached into the frame, so the subclass layout takes its layout params from it.
        inflater.inflate(getContentLayoutRes(), baseBinding.childScrollingMainContent, true)
        applyPageMargin()
        return baseBinding.root
    }

    fun setPageMargin(margin: Int) {
        pageMargin = margin
        applyPageMargin()
    }

    private fun applyPageMargin() {
        // Does nothing before the view exists; the stored margin is applied from onCreateView
        // instead.
        contentCardContainer?.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            marginStart = pageMargin
            marginEnd = pageMargin
        }
    }

    fun setOnScrollingListener(listener: ((Boolean) -> Unit)?) {
        scrollingListener = listener
    }

    /**
     * Reports when the list leaves or returns to its top.
     */
    protected fun linkScrollStateToRecycler(recyclerView: RecyclerView) {
        // Each call adds another listener with its own fresh flag, so call it once per
        // RecyclerView.
        recyclerView.addOnScrollListener(LinkScrollStateListener(Ref.BooleanRef(), this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _baseBinding = null
    }
}
