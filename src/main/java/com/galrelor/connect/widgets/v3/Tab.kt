/*
 * Names the widget's two tabs and turns a stored name back into one, throwing on unknown names.
 */
package com.galrelor.connect.widgets.v3

enum class Tab {
  SCHEDULE_TAB,
  FAVORITE_TAB,
}

fun getTabForName(name: String) = when (name) {
  Tab.SCHEDULE_TAB.name -> Tab.SCHEDULE_TAB
  Tab.FAVORITE_TAB.name -> Tab.FAVORITE_TAB
  else -> throw IllegalArgumentException("No Tab with name $name exists")
}
