/*
 * Gson-mapped record of one business function: its name, id and a status code.
 */
package com.torvavo.justori.jalvevioSection.model.businessownerdetails

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BusinessFunction {

    @SerializedName("function")
    @Expose
    var function: String? = null
    @SerializedName("id")
    @Expose
    var id: String? = null
    /**
     * Stays 1 when the JSON has no "status" key, because Gson builds this class through its
     * no-argument constructor, which runs the initializer.
     */
    @SerializedName("status")
    @Expose
    var status: Int = 1

}
