/*
 * Animates a trailing ellipsis while an update check runs. Each message with what 3001 advances a
 * dot counter kept on the fragment, then passes a three-slot string to the fragment's check-state
 * display.
 */
package com.yy.wewatch.fragment;

import com.yy.wewatch.R;
import android.os.Handler;
import android.os.Message;

final class AboutFragmentHandler extends Handler
{
    final AboutFragment fragment;
    
    AboutFragmentHandler(AboutFragment aboutfragment)
    {
        fragment = aboutfragment;
    }

    @Override
    public final void handleMessage(Message message)
    {
        int i = 0;
        switch (message.what)
        {
        case 3001:
        {
            // cycles the number of dots shown while checking for updates
            fragment.mEllipsis++;
            // The counter cycles 1, 2, 3, 0: a fourth step wraps to 0, which shows three blank
            // fillers.
            fragment.mEllipsis = fragment.mEllipsis > 3 ? 0 : fragment.mEllipsis;
            String text = "";
            // Always fills three slots so the text width stays steady; with mEllipsis 2 the result
            // is two dots, then one blank.
            for (; i < 3; i++)
            {
                if (i < fragment.mEllipsis)
                {
                    text = text + ".";
                } else
                {
                    text = text + fragment.getString(R.string.blank_1);
                }
            }
            fragment.updateCheckState(1, text);
            break;
        }
        default:
            break;
        }
        super.handleMessage(message);
    }
}
