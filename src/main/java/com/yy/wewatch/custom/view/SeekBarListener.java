/*
 * Callbacks for MySeekBar attachment, seek start and progress changes.
 */
package com.yy.wewatch.custom.view;

public interface SeekBarListener {
    void onSeekBarAttached(MySeekBar seekbar);

    void onSeekStart();

    void onProgressChanged(float progress, boolean fromUser);
}
