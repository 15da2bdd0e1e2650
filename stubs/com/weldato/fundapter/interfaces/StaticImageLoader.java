/*
 * Stand-in for the FunDapter adapter library, which no registry serves under this package; written
 * from this app's calls alone.
 */
package com.weldato.fundapter.interfaces;

import android.widget.ImageView;

/**
 * Fills a row's ImageView for an item.
 */
public interface StaticImageLoader {

    void loadImage(Object item, ImageView imageView, int position);
}
