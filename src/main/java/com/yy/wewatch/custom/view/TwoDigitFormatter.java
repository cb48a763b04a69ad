/*
 * Zero-pads picker values to two digits: 5 shows as "05", 12 as "12", and 123 stays "123".
 */
package com.yy.wewatch.custom.view;

import android.widget.NumberPicker;

final class TwoDigitFormatter implements NumberPicker.Formatter {
    final ReleaseView releaseView;

    TwoDigitFormatter(ReleaseView myview) {
        this.releaseView = myview;
    }

    @Override
    public final String format(int value) {
        return String.format("%02d", value);
    }
}
