/*
 * Builds the two local filter labels, already-fixed and not-fixed, taking their text from string
 * resources.
 */
package com.evdanix.duiba.luntan.label.module

import android.content.Context
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch

class LunTanLabelProvider {

    fun getDefaultLabels(context: Context): List<LabelLunTanHomeSearch> {
        val fix = LabelLunTanHomeSearch().apply {
            showLabel = context.getString(R.string.lt_list_already_fix)
            type =LabelLunTanHomeSearch.TYPE_FIXED
        }
        val unFix = LabelLunTanHomeSearch().apply {
            showLabel = context.getString(R.string.lt_list_un_fix)
            type = LabelLunTanHomeSearch.TYPE_NO_FIX
        }

        // The fix label comes before unFix; neither entry sets id, groupId or value, so they keep
        // their defaults of 0, 0 and null.
        return arrayOf(
            fix, unFix
        ).toList()
    }
}
