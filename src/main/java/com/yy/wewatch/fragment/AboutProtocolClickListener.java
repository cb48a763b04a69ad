/*
 * Opens the user-protocol screen from the About screen by swapping the two fragments in one
 * back-stack transaction.
 */
package com.yy.wewatch.fragment;

import android.view.View;

import com.yy.wewatch.R;

final class AboutProtocolClickListener implements View.OnClickListener {
    AboutProtocolClickListener(AboutFragment paramAboutFragment) {
        fragment = paramAboutFragment;
    }

    /**
     * Because the transaction goes on the back stack, pressing back reverses it: the protocol
     * fragment is removed and the About fragment is shown again.
     */
    public final void onClick(View v) {
    	fragment.getFragmentManager().beginTransaction()
    	.add(R.id.mainLayout, fragment.mUserProtocolFragment,"userprotocolFragment")
    	.hide(fragment)
    	.show(fragment.mUserProtocolFragment)
    	.addToBackStack(null)
    	.commit();
    }
    
    final AboutFragment fragment;
}
