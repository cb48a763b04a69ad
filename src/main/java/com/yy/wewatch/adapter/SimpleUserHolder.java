/*
 * Caches the avatar, name and count views of a SimpleUserAdapter row; the byte constructor ignores
 * its argument and delegates to the private one.
 */
package com.yy.wewatch.adapter;

import android.widget.TextView;

import com.yy.wewatch.custom.view.CircleImageView;

final class SimpleUserHolder
{
public CircleImageView avatar;
public TextView nameView;
public TextView countView;
final SimpleUserAdapter owner;

private SimpleUserHolder(SimpleUserAdapter paramSimpleUserAdapter)
{
this.owner = paramSimpleUserAdapter;
}

SimpleUserHolder(SimpleUserAdapter paramSimpleUserAdapter, byte paramByte)
{
this(paramSimpleUserAdapter);
}
}
