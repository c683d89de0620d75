/*
 * Handles a tap on a read-list row. It trims the row's content for speech and switches the play
 * flags and icons to playing. It then starts speech through mTts and marks the tapped row as
 * selected, with its title in the header.
 */
package com.belvaren.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.belvaren.modle.ReadItemBean;
import com.tellerel.R;

import org.xutils.common.util.LogUtil;

//点击开始阅读
class ReadActivityItemPlayListener implements AdapterView.OnItemClickListener {
    final ReadActivity activity;

    ReadActivityItemPlayListener(ReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // position comes from the list itself, so it indexes the adapter's current data, and each
        // item is expected to be a ReadItemBean.
        ReadItemBean bean = (ReadItemBean) this.activity.adapter.getItem(position);
        String str = bean.getContent();
        // Speech text is capped. Content over 4096 characters is cut to its first 4000, so 5000
        // becomes 4000, while 4050 is kept whole. Content must not be null.
        if (str.length() > 4096) {
            str = str.substring(0, 4000);
        }
        // The play state and icons are switched to playing before startSpeaking is called.
        this.activity.isplay = true;
        this.activity.img_read_play.setBackgroundResource(R.drawable.read_pause);
        this.activity.img_gif.setVisibility(View.VISIBLE);
        this.activity.isfirst = false;
        // The return code of startSpeaking is only logged here.
        LogUtil.i("code-->" + this.activity.mTts.startSpeaking(str, this.activity.mTtsListener));
//       传入选中项的位置，以及title
        this.activity.adapter.setSelectedPosition(position);
        this.activity.read_title_count_id.setText(bean.getTitle());
        // Invalidating redraws the rows so the new selected position shows.
        this.activity.adapter.notifyDataSetInvalidated();
    }
}
