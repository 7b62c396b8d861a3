/*
 * Plain mutable holder for a menu entry's name plus visibility and checked flags, which both start
 * as false.
 */
package com.torvavo.justori.model

class MenuListModel {
    var name: String? = null
    var isVisible: Boolean? = false
    var isChecked: Boolean? = false
}
