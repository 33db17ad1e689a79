/*
 * Shows a full-screen list of recent searches that the user can pick from or clear one at a time.
 * The fragment subscribes to the view model's recent searches in onCreate and asks for a fetch,
 * then pushes each non-null list into a nested adapter that replaces its contents wholesale. Row
 * taps travel from each view holder through the adapter's callbacks to the fragment. The fragment
 * forwards a pick to onItemSelectedListener, and it logs a clear as an analytics event before
 * handing it to the view model. The view binding exists only between onCreateView and
 * onDestroyView.
 */
package com.galrelor.connect.activities.workflow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.R
import com.galrelor.connect.databinding.FragmentRecentSearchesListBinding
import com.galrelor.connect.databinding.RecentSearchItemRowBinding
import com.galrelor.connect.fragments.FullScreenDialogFragment
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.data.services.RecentSearch

class RecentSearchesListFragment : FullScreenDialogFragment(), OnApplyWindowInsetsListener {
    private val viewModel by viewModels<SearchEntryViewModel>()
    private var _binding: FragmentRecentSearchesListBinding? = null
    /**
     * Throws if read while _binding is null, that is, before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Assigned by the host; while it is null, tapping a row has no effect outside this fragment.
     */
    var onItemSelectedListener: ((RecentSearch) -> Unit)? = null
    private val adapter = RecentSearchesAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer is bound to the fragment's own lifecycle because the adapter outlives
        // individual views; a null emission is skipped, so the list keeps its last contents.
        viewModel.recentSearches.observe(this) {
            it?.let {
                adapter.setRecentSearches(it)
            }
        }
        viewModel.fetchRecentSearches()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRecentSearchesListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewCompat.setOnApplyWindowInsetsListener(view, this)
        binding.toolbar.toolbar.apply {
            setTitle(R.string.recent_searches_title)
            setNavigationIcon(R.drawable.back_gray)
            setNavigationOnClickListener { dismiss() }
        }
        binding.recentsList.adapter = adapter.apply {
            // The lambda reads onItemSelectedListener at click time, so the host may assign it
            // after the view is created.
            onItemClickListener = { onItemSelectedListener?.invoke(it) }
            // Removal is delegated to the view model; the adapter does not drop the row here.
            onItemClearListener = {
                AnalyticsUtils.logEvent("(Search) | Clear Phrase")
                viewModel.removeRecentSearch(it)
            }
        }
    }

    // Sizes the status bar scrim to the top system inset
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // The insets are returned unconsumed, so child views still receive them.
        binding.statusBarScrim.layoutParams.height = insets.systemWindowInsetTop
        return insets
    }

    override fun onDestroyView() {
        // Clearing the binding before super releases the destroyed view hierarchy.
        _binding = null
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(): RecentSearchesListFragment {
            return RecentSearchesListFragment()
        }
    }

    class RecentSearchesAdapter : RecyclerView.Adapter<RecentSearchesAdapter.RecentSearchViewHolder>() {
        private val recentSearches = mutableListOf<RecentSearch>()
        var onItemClickListener: ((RecentSearch) -> Unit)? = null
        var onItemClearListener: ((RecentSearch) -> Unit)? = null

        /**
         * The entries are copied into the adapter's own list, so later edits to the caller's list
         * do not affect it. notifyDataSetChanged rebinds every row; for example, replacing 5
         * entries with 3 redraws three rows and removes two.
         */
        fun setRecentSearches(recentSearches: List<RecentSearch>) {
            this.recentSearches.clear()
            this.recentSearches.addAll(recentSearches)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentSearchViewHolder {
            val binding = RecentSearchItemRowBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return RecentSearchViewHolder(binding)
        }

        override fun getItemCount(): Int = recentSearches.size

        override fun onBindViewHolder(holder: RecentSearchViewHolder, position: Int) {
            // Listeners are handed over on every bind, so recycled holders pick up the adapter's
            // current callbacks.
            holder.bind(recentSearches[position], onItemClickListener, onItemClearListener)
        }

        class RecentSearchViewHolder(binding: RecentSearchItemRowBinding) :
            RecyclerView.ViewHolder(binding.root),
            View.OnClickListener {
            private val searchItemTextView: TextView = binding.searchItem
            private var onItemClickListener: ((RecentSearch) -> Unit)? = null
            private var onItemClearListener: ((RecentSearch) -> Unit)? = null
            /**
             * Holds the bound search so the shared onClick knows which entry was tapped.
             */
            private var value: RecentSearch? = null

            private fun setValue(value: RecentSearch?) {
                this.value = value
                searchItemTextView.text = value?.searchText
            }

            fun bind(
                value: RecentSearch,
                onItemClickListener: ((RecentSearch) -> Unit)?,
                onItemClearListener: ((RecentSearch) -> Unit)?
            ) {
                setValue(value)
                this.onItemClickListener = onItemClickListener
                this.onItemClearListener = onItemClearListener
            }

            /**
             * Runs after the property initializers, so searchItemTextView is already assigned
             * here.
             */
            init {
                searchItemTextView.setOnClickListener(this)
                binding.clearSearchItem.setOnClickListener(this)
            }

            /**
             * The text and the clear button share this handler and are told apart by view id;
             * before the first bind, value is null and a click does nothing.
             */
            override fun onClick(view: View) {
                when (view.id) {
                    R.id.search_item -> value?.let { this@RecentSearchViewHolder.onItemClickListener?.invoke(it) }
                    R.id.clear_search_item -> value?.let { this@RecentSearchViewHolder.onItemClearListener?.invoke(it) }
                }
            }
        }
    }
}
