// Stand-in for the polites GestureImageView (the library isn't served by the registry): an
// ImageView built from the layout; the app only hands it to the image loader. Pinch-zoom isn't
// reproduced.
package com.polites.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GestureImageView extends ImageView {
    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
