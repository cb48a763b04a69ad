/*
 * Caches the text view and layout of one StringListAdapter row; the byte constructor ignores its
 * argument and delegates to the private one.
 */
package com.yy.wewatch.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class ItemHolder
{
TextView textView;
RelativeLayout layout;
final StringListAdapter owner;

private ItemHolder(StringListAdapter paramStringListAdapter)
{
this.owner = paramStringListAdapter;
}

ItemHolder(StringListAdapter paramStringListAdapter, byte paramByte)
{
this(paramStringListAdapter);
}
}
