/*
 * Stand-in for the FunDapter adapter library, which no registry serves under this package; written
 * from this app's calls alone.
 */
package com.weldato.fundapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldato.fundapter.extractors.StringExtractor;
import com.weldato.fundapter.interfaces.StaticImageLoader;

import java.util.List;
import java.util.Map;

/**
 * A list adapter that inflates one row layout per item and fills its views from a BindDictionary.
 */
public class FunDapter<T> extends BaseAdapter {

    private final Context context;
    private final List<T> items;
    private final int layoutResource;
    private final BindDictionary<T> dictionary;

    public FunDapter(Context context, List<T> items, int layoutResource, BindDictionary<T> dictionary) {
        this.context = context;
        this.items = items;
        this.layoutResource = layoutResource;
        this.dictionary = dictionary;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This stub looks up every bound view with findViewById on each call, even for a recycled
        // row, whereas the FunDapter library keeps each row's views in a view holder.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(layoutResource, parent, false);
        T item = items.get(position);
        for (Map.Entry<Integer, StringExtractor<T>> field : dictionary.stringFields.entrySet()) {
            ((TextView) row.findViewById(field.getKey())).setText(field.getValue().getStringValue(item, position));
        }
        for (Map.Entry<Integer, StaticImageLoader> field : dictionary.staticImageFields.entrySet()) {
            field.getValue().loadImage(item, (ImageView) row.findViewById(field.getKey()), position);
        }
        return row;
    }
}
