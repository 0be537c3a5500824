/*
 * Binds one organization to a CheckedTextView row for DelegateAdapter. The checked state is kept
 * in the item, so it survives rebinding.
 */
package com.selsalix.motionvibe.ui.adapter

import android.view.View
import android.widget.CheckedTextView
import com.selsalix.motionvibe.R
import com.selsalix.motionvibe.api.model.Organization
import com.selsalix.motionvibe.ui.adapter.diffUtil.DisplayableItem

/**
 * A row with the organization's name and a check mark; checking it calls onChecked.
 */
class CheckableClubDisplayableItem(val organization: Organization,
                                   var isItemChecked: Boolean,
                                   private val onChecked: (Organization) -> Unit) : DisplayableItem {

    override val layoutId: Int = R.layout.item_checkable_club

    override fun bind(view: View) {
        // The layout's root view must be a CheckedTextView, or this cast throws.
        val row = view as CheckedTextView
        row.text = organization.name
        row.isChecked = isItemChecked
        // A click never unchecks anything; clearing the marks of other rows is left to whoever
        // handles onChecked.
        row.setOnClickListener {
            isItemChecked = true
            row.isChecked = true
            onChecked(organization)
        }
    }

    /**
     * Identity is the organization ID, so DiffUtil keeps the row in place. Content equality is by
     * reference, because the class does not override equals, so a new item for the same club is
     * always rebound.
     */
    override fun isSameItem(other: DisplayableItem): Boolean =
            other is CheckableClubDisplayableItem && other.organization.organizationID == organization.organizationID
}
