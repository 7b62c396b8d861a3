/*
 * Mutable menu entry holder with a name and two nullable flags that start as false.
 */
package com.torvavo.justori.models

class MenuListModel {
    var name: String? = null
    var isVisible: Boolean? = false
    var isChecked: Boolean? = false
}
