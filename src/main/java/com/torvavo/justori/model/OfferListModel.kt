/*
 * Plain mutable holder pairing a numeric id with a name; both start null.
 */
package com.torvavo.justori.model

class OfferListModel {
var id:Int?=null
var name:String?=null

}
