// Replacement for PhotoView 2.x's com.github.chrisbanes.photoview.PhotoView: the zoomable
// ImageView comes from the served library com.github.chrisbanes.photoview:library:1.2.4
// (package uk.co.senab.photoview); this class only gives it the package this app imports.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

/** An ImageView that zooms by pinch and double tap. */
public class PhotoView extends uk.co.senab.photoview.PhotoView {
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
