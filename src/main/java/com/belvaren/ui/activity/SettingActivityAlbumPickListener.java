/*
 * Takes the files chosen in the album picker for the settings screen and passes the path of the
 * first one on to startPhotoZoom.
 */
package com.belvaren.ui.activity;

import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;

class SettingActivityAlbumPickListener implements Action<ArrayList<AlbumFile>> {
    final SettingActivity activity;

    SettingActivityAlbumPickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(ArrayList<AlbumFile> result) {
        // Only the first selected file is cropped, so the list must hold at least one entry.
        activity.startPhotoZoom(result.get(0).getPath());
    }
}
