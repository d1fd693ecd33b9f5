// Replacement for DiscreteScrollView's item transformer interface, covering what this app uses.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

/** Changes how an item looks depending on where it sits in a DiscreteScrollView. */
public interface DiscreteScrollItemTransformer {
    /**
     * @param item     a child of the list
     * @param position the distance of the item's centre from the list's centre, in item widths:
     *                 0 when centred, -1 one item to the left, 1 one item to the right
     */
    void transformItem(View item, float position);
}
