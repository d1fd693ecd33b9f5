// Replacement for DiscreteScrollView's ScaleTransformer, covering the builder calls this app makes
// (Builder(), setMinScale, build).
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

/** Shrinks items as they leave the centre: full size when centred, minScale one item away. */
public class ScaleTransformer implements DiscreteScrollItemTransformer {
    private static final float MAX_SCALE = 1f;
    private float minScale = 0.8f;

    @Override
    public void transformItem(View item, float position) {
        float closeness = 1f - Math.min(1f, Math.abs(position));
        float scale = minScale + (MAX_SCALE - minScale) * closeness;
        item.setPivotX(item.getWidth() / 2f);
        item.setPivotY(item.getHeight() / 2f);
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {
        private final ScaleTransformer transformer = new ScaleTransformer();

        /** The scale of an item one position (or more) away from the centre. */
        public Builder setMinScale(float scale) {
            transformer.minScale = scale;
            return this;
        }

        public ScaleTransformer build() {
            return transformer;
        }
    }
}
