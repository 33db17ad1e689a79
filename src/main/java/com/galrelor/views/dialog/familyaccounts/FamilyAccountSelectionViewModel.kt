/*
 * Builds the list of selectable family accounts and holds the current choice for the selection
 * dialog.
 */
package com.galrelor.views.dialog.familyaccounts

import androidx.lifecycle.ViewModel
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.data.services.MBAuth

class FamilyAccountSelectionViewModel : ViewModel() {

    lateinit var selectedFamilyAccount: FamilyAccount

    /**
     * Rebuilt on every read. The signed-in user comes first as the primary account, followed by
     * the associated users, and the list is empty when no user is signed in.
     */
    val familyMembers: List<FamilyAccount>
        get() {
            val list: MutableList<FamilyAccount> = mutableListOf()
            val user = MBAuth.getUser()
            user?.let {
                val primaryUser = FamilyAccount(it.id.toString(), it.firstName, it.lastName, true)
                list.add(primaryUser)
                list.addAll(SharedPreferencesUtils.getAssociatedUsersForCurrentUser().map {assoUser ->
                    FamilyAccount(assoUser.id, assoUser.firstName, assoUser.lastName, false)
                })
            }
            return list
        }
}
