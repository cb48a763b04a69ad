/*
 * On a long press of the account label, copies the label text with a fixed prefix removed to the
 * clipboard, then shows a copied toast.
 */
package com.yy.wewatch.fragment;

import android.view.View;
import android.widget.Toast;

import com.yy.wewatch.R;
import com.yy.wewatch.login.StringUtils;

final class AccountLongClickListener implements View.OnLongClickListener {
    final MeFragment fragment;

    AccountLongClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        String text = (String) fragment.mAccount.getText();

        // Every occurrence of the prefix is removed, not only a leading one.
        String account = text.replace("快看号:", "");
        StringUtils.copyToClipboard(fragment.getActivity(), account);
        Toast.makeText(fragment.getActivity(), R.string.copied, Toast.LENGTH_SHORT).show();
        // Returning false reports the long press as not consumed.
        return false;
    }
}
