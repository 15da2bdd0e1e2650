/*
 * Stand-in for the FunDapter adapter library, which no registry serves under this package; written
 * from this app's calls alone.
 */
package com.weldato.fundapter;

import com.weldato.fundapter.extractors.StringExtractor;
import com.weldato.fundapter.interfaces.StaticImageLoader;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Which view of a row shows which field of an item, by view id.
 */
public class BindDictionary<T> {

    final Map<Integer, StringExtractor<T>> stringFields = new LinkedHashMap<>();
    final Map<Integer, StaticImageLoader> staticImageFields = new LinkedHashMap<>();

    public void addStringField(int viewId, StringExtractor<T> extractor) {
        stringFields.put(viewId, extractor);
    }

    public void addStaticImageField(int viewId, StaticImageLoader loader) {
        staticImageFields.put(viewId, loader);
    }
}
