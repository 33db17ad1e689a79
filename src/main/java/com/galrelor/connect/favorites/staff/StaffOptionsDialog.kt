/*
 * Shows a bottom-anchored options sheet for one favorite staff member and forwards each button tap
 * to a callback set by the host. newInstance stores the staff as JSON in the fragment arguments,
 * and onCreate parses it back, so the staff is rebuilt when the fragment is recreated.
 * onViewCreated then decides which buttons are visible and wires their listeners.
 */
package com.galrelor.connect.favorites.staff

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.galrelor.android.util.SafeGson
import com.galrelor.connect.R
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.common.utilities.toJson
import com.galrelor.connect.databinding.StaffOptionsDialogBinding
import com.galrelor.connect.fragments.custom.MBDialogFragment
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.SourceUtils
import com.galrelor.connect.utils.ToastUtils
import com.galrelor.connect.utils.api.connv3.model.FavoriteStaff
import com.galrelor.connect.utils.toCityStateCountry
import com.galrelor.data.services.locator.ServiceLocator

import kotlin.jvm.JvmStatic

class StaffOptionsDialog : MBDialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(staff: FavoriteStaff) = StaffOptionsDialog().apply {
            arguments = Bundle().apply {
                putString(STAFF_BUNDLE_KEY, staff.toJson())
            }
        }

        private const val STAFF_BUNDLE_KEY = "STAFF_BUNDLE_KEY"
    }

    private lateinit var staff: FavoriteStaff
    private var _binding: StaffOptionsDialogBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because of the non-null assertion.
     */
    private val binding get() = _binding!!
    /**
     * The host sets these hooks before showing the dialog; when one is null, the matching button
     * tap does nothing.
     */
    var onShareClicked: ((FavoriteStaff) -> Unit)? = null
    var onMakePrimaryFavoriteClicked: ((FavoriteStaff) -> Unit)? = null
    var onReorderClicked: (() -> Unit)? = null
    var onRemoveFavoriteClicked: ((FavoriteStaff) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        staff = arguments?.getString(STAFF_BUNDLE_KEY)?.let {
            SafeGson.fromJson(it, FavoriteStaff::class.java)
        } ?: run {
            AnalyticsUtils.reportOrThrowException(IllegalStateException("No staff argument passed to options dialog"))
            ToastUtils.showServerErrorToast(SourceUtils.source(this::class.java, "onCreate"))
            dismiss()
            return
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = StaffOptionsDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setDialogWidthHeightRatios(-1f, -2f)

        val favoritesStaffRepository = ServiceLocator.favoriteStaffRepository

        // The make-primary button is hidden when this staff is already the primary favorite, but
        // its listener below is attached either way.
        if (favoritesStaffRepository.isPrimaryFavorite(staff.FavoriteUserStaffId)) {
            binding.makePrimaryButton.setVisible(false)
        }

        // Sharing is hidden when the global indicator location is in Washington
        if (!SharedPreferencesUtils.getGlobalIndicatorLocation().toCityStateCountry()?.second.equals("Washington", ignoreCase = true)) {
            binding.shareButton.setVisible(true)
            binding.shareButton.setOnClickListener {
                onShareClicked?.invoke(staff)
            }
        } else {
            binding.shareButton.setVisible(false)
        }
        binding.makePrimaryButton.setOnClickListener {
            onMakePrimaryFavoriteClicked?.invoke(staff)
        }

        binding.reorderFavoritesButton.setOnClickListener {
            onReorderClicked?.invoke()
        }

        binding.unfavoriteStaffButton.setOnClickListener {
            onRemoveFavoriteClicked?.invoke(staff)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Full-width, content-height window pinned to the bottom of the screen, using the slide
        // animation style.
        val dialog = Dialog(requireContext(), R.style.DialogSlideAnim)
        dialog.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so the destroyed view hierarchy is not retained while the
        // fragment lives on.
        _binding = null
    }
}
