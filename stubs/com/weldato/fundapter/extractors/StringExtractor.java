/*
 * Stand-in for the FunDapter adapter library, which no registry serves under this package; written
 * from this app's calls alone.
 */
package com.weldato.fundapter.extractors;

/**
 * Gives the text that a row's TextView shows for an item.
 */
public interface StringExtractor<T> {

    String getStringValue(T item, int position);
}
