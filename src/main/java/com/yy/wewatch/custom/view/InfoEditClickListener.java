/*
 * Handles clicks in LiveRoomInfoEditView. The location image or text opens LocationActivity with
 * the current place, the nearby places and a share index. Confirm pushes a changed title or
 * location to mPublishController and then exits, while close just exits.
 */
package com.yy.wewatch.custom.view;

import com.yy.wewatch.R;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.yy.wewatch.activity.LocationActivity;

final class InfoEditClickListener implements View.OnClickListener {
    final LiveRoomInfoEditView infoView;

    InfoEditClickListener(LiveRoomInfoEditView myview) {
        infoView = myview;
    }

    @Override
    public final void onClick(View v) {
        if ((v == infoView.mLocationImg) || (v == infoView.mLocationText)) {
            Intent intent = new Intent(infoView.getContext(), LocationActivity.class);
            Bundle bundle = new Bundle();
            // Without a location, the baiduLocation extra is left out entirely.
            if (infoView.mPublishController.getLiveState().location != null) {
                intent.putExtra("baiduLocation", infoView.mPublishController.getLiveState().location.desc);
            }
            // Copies nearbyPlaces into an array sized to the list, so index i here lines up with
            // the i+2 share index below.
            String[] array = infoView.mPublishController.getLiveState().nearbyPlaces
                    .toArray(new String[infoView.mPublishController.getLiveState().nearbyPlaces.size()]);
            bundle.putStringArray("locationArray", array);
            String curLocation = infoView.mLocationText.getText().toString();
            // mShareLocationIndex is 0 when the text is the location_secret string, 1 when it
            // equals the current location desc, and i+2 when it equals nearbyPlaces[i]. For
            // example, places [A, B] with text B gives 3. If nothing matches, the previous index
            // is kept.
            if (TextUtils.equals(infoView.getContext().getString(R.string.location_secret), curLocation)) {
                infoView.mShareLocationIndex = 0;
            } else if (infoView.mPublishController.getLiveState().location == null
                    || !TextUtils.equals(infoView.mPublishController.getLiveState().location.desc,
                    curLocation)) {
                for (int i = 0; i < array.length; i++) {
                    if (TextUtils.equals(array[i], curLocation)) {
                        infoView.mShareLocationIndex = i + 2;
                        break;
                    }
                }
            } else {
                infoView.mShareLocationIndex = 1;
            }
            intent.putExtra("shareLocation", infoView.mShareLocationIndex);
            intent.putExtras(bundle);
            // The user's choice comes back through mActivity's onActivityResult under request code
            // 1111.
            infoView.mActivity.startActivityForResult(intent, 1111);
        } else if (v == infoView.mConfirmBtn) {
            // updateSessionInfo is called only when the title or the location text differs from the
            // stored live info, so an unchanged confirm sends nothing.
            if (!infoView.mTitleEditText.getText().toString()
                    .equals(infoView.mPublishController.getLiveState().current.title)
                    || !TextUtils.equals(infoView.mLocationText.getText().toString(),
                            infoView.mPublishController.getLiveState().current.location.desc)) {
                infoView.mPublishController.updateSessionInfo(infoView.mTitleEditText.getText()
                        .toString(), infoView.mLocationText.getText().toString());
            }
            // Runs whether or not an update was sent.
            infoView.exitView();
        } else if (v == infoView.mCloseImg) {
            infoView.exitView();
        }
    }
}
