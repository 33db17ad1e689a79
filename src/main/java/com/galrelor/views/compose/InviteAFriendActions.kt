/*
 * Implements BookedClassActions by taking each property it overrides (activity, ClassTypeObject,
 * fragment manager and dialog) as a constructor value, with no body of its own.
 */
package com.galrelor.views.compose

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.galrelor.connect.fragments.custom.MBDialogFragment
import com.galrelor.domain.ClassTypeObject

class InviteAFriendActions (
    override val context: FragmentActivity,
    override val cto: ClassTypeObject,
    override val fragmentManager: FragmentManager,
    override val dialog: MBDialogFragment,
) : BookedClassActions
