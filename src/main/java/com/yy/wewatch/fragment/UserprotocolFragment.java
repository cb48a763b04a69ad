/*
 * Shows the bundled user protocol text: onActivityCreated reads the asset UserProtocol.txt in one
 * pass, decodes it as GB2312 and puts it into a TextView in the fragment's own layout.
 */
package com.yy.wewatch.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.wewatch.R;

import java.io.IOException;
import java.io.InputStream;

public class UserprotocolFragment extends Fragment {
	private TextView mText = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_userprotocol, container,
				false);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The TextView is looked up in this fragment's layout, not the activity's title bar.
		mText = (TextView) getView().findViewById(R.id.title_bar_text);
        try
        {
            InputStream stream = getActivity().getAssets().open("UserProtocol.txt"); 
            int length= stream.available();
            byte [] buffer=new byte[length];
            stream.read(buffer);
            stream.close();
            // The asset has to be stored in GB2312; other encodings would show garbled characters.
            String text=new String(buffer,"GB2312");
            mText.setText(text);   

        }
        catch(IOException e)

        {
        // On a read error only the stack trace is printed and the TextView keeps its layout text.
        e.printStackTrace();
    }  
	}
}
