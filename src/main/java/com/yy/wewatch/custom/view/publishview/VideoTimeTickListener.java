/*
 * Chronometer tick handler that overwrites the chronometer's own text with the owner's elapsed
 * time as HH:MM:SS. Once a full day has passed, the text starts with a zero-padded day count and a
 * fixed one-character suffix.
 */
package com.yy.wewatch.custom.view.publishview;

import android.widget.Chronometer;

import com.yy.wwbase.util.Logger;

final class VideoTimeTickListener implements Chronometer.OnChronometerTickListener {
    final OwnerView owner;
    VideoTimeTickListener(OwnerView ownerView) {
        owner = ownerView;
    }

    @Override
    public final void onChronometerTick(Chronometer chronometer) {
        // Skips the update while the owner has no chronometer.
        if(owner.mChronometer != null)
            try
            {
                // Splits whole seconds into days, hours, minutes and seconds. For example, 90061 s
                // gives i 1501, j 1 and k 25, then i 1, i1 1 and k 1, shown as 01, the suffix and
                // 01:01:01; 3725 s gives 01:02:05.
                long l = owner.getElapsedTime() / 1000L;
                int i = (int)(l / 60L);
                int j = (int)(l % 60L);
                int k = i / 60;
                // When k is 0, i is already under 60, so skipping the modulo leaves the result
                // unchanged.
                if(k > 0)
                    i %= 60;
                int i1 = k / 24;
                if(i1 > 0)
                    k %= 24;
                StringBuffer stringbuffer = new StringBuffer();
                // The day part appears only when at least 24 hours have passed.
                if(i1 > 0)
                    stringbuffer.append((new StringBuilder()).append(String.format("%02d", new Object[] {
                        Integer.valueOf(i1)
                    })).append("\u5929").toString());
                stringbuffer.append((new StringBuilder()).append(String.format("%02d", new Object[] {
                    Integer.valueOf(k)
                })).append(":").toString()).append((new StringBuilder()).append(String.format("%02d", new Object[] {
                    Integer.valueOf(i)
                })).append(":").toString()).append(String.format("%02d", new Object[] {
                    Integer.valueOf(j)
                }));
                owner.mChronometer.setText(stringbuffer.toString());
            }
            catch(Exception exception)
            {
                Logger.info("WW", (new StringBuilder()).append("Update video time failed:").append(exception.toString()).toString());
            }
    }
}
