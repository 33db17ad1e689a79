/*
 * Backs an expandable list with one group per UserSite and that site's sessions as children.
 * setList rebuilds all of the state from a map, and every getter reads it. groupHeaders keeps the
 * group order, and sessionMap keeps each group's sorted sessions. Child ids are flat running
 * positions across the groups. Only some program types can be selected.
 */
package com.galrelor.connect.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import com.galrelor.android.util.api.model.ProgramType
import com.galrelor.domain.UserSession
import com.galrelor.domain.UserSite
import com.galrelor.views.GroupedListHeaderView
import com.galrelor.views.SessionListRowView

class SessionExpandableListAdapter : BaseExpandableListAdapter() {
    private val groupHeaders = ArrayList<UserSite>()
    private val sessionMap = HashMap<UserSite, List<UserSession>>()

    /**
     * Replaces the whole contents, and a null map leaves the adapter empty. Sites with no sessions
     * get no group. Sessions sort by expiration date and then by name.
     */
    fun setList(list: Map<UserSite, List<UserSession>>?) {
        sessionMap.clear()
        groupHeaders.clear()

        if (list == null) return

        for ((key, value) in list) {
            if (!sessionMap.containsKey(key) && value.isNotEmpty()) {
                groupHeaders.add(key)
                sessionMap[key] = value.sortedWith(
                        compareBy(UserSession::getExpirationDateAsCalendar, UserSession::getName)
                )
            }
        }

        // Groups are ordered by the expiration of their first (earliest) session. With fewer than
        // two groups there is nothing to sort.
        if (groupHeaders.size > 1) {
            groupHeaders.sortWith(kotlin.Comparator { o1, o2 ->
                compareValues(sessionMap[o1]?.get(0)?.expirationDateAsCalendar,
                        sessionMap[o2]?.get(0)?.expirationDateAsCalendar)
            })
        }
    }

    override fun getChild(groupPosition: Int, childPosition: Int): UserSession? {
        val list = sessionMap[groupHeaders[groupPosition]]
        return list?.get(childPosition)
    }

    /**
     * Adds up the child counts of all earlier groups. For example, with groups of 3 and 2
     * children, child 1 of group 1 gets id 3 + 1 = 4.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        var startPos = 0
        for (i in 0 until groupPosition) {
            startPos += getChildrenCount(i)
        }

        return (startPos + childPosition).toLong()
    }

    override fun getGroup(groupPosition: Int) = groupHeaders[groupPosition]

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup) =
            (convertView as? GroupedListHeaderView ?: GroupedListHeaderView(parent.context)).also {
                it.setHeaderText(getGroup(groupPosition).siteName)
                it.showExpandImage(false)
            }

    override fun getGroupId(groupPosition: Int) = groupPosition.toLong()

    override fun getChildrenCount(groupPosition: Int): Int {
        val list = sessionMap[groupHeaders[groupPosition]]
        return list?.size ?: 0
    }

    override fun getGroupCount() = groupHeaders.size

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean,
                              convertView: View?, parent: ViewGroup) =
            (convertView as? SessionListRowView ?: SessionListRowView(parent.context)).also {
                it.setSession(getChild(groupPosition, childPosition))
            }

    /**
     * Ids are positions and shift whenever setList changes the groups, so they are not stable.
     */
    override fun hasStableIds() = false

    /**
     * Only APPOINTMENT, CLASS and ENROLLMENT sessions are selectable; a null child or any other
     * type returns false.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = when (getChild(groupPosition, childPosition)?.programTypeEnum) {
        ProgramType.APPOINTMENT -> true
        ProgramType.CLASS -> true
        ProgramType.ENROLLMENT -> true
        else -> false
    }
}
