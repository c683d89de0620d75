/*
 * Shows a swipeable guide of four asset images in a ViewPager and hands control back to the
 * hosting WelcomeActivity when its button is pressed. onCreateView inflates the layout and injects
 * the annotated pager field. onActivityCreated then attaches an empty adapter, fills it with image
 * paths and tells the pager the data changed. Each page inflates an item layout and loads its
 * image through the inherited mImageLoader. Only the page at the last position shows the text
 * button.
 */
package com.belvaren.ui.fragments.welcome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belvaren.ui.activity.WelcomeActivity;
import com.belvaren.ui.fragments.BaseFragment;
import com.tellerel.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class GuideFragment extends BaseFragment {
    @ViewInject(R.id.wel_guid_vp)
    private ViewPager wel_guid_vp;

    private GuidAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wel_guidpic_layout, container, false);
        // Binds annotated fields such as wel_guid_vp to views in the inflated layout; without it
        // the field stays null when onActivityCreated uses it.
        x.view().inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new GuidAdapter();
        wel_guid_vp.setAdapter(adapter);
        List<String> list = new ArrayList<String>();
        list.add("assets://pics/1.png");
        list.add("assets://pics/2.png");
        list.add("assets://pics/3.png");
        list.add("assets://pics/4.png");
        // setData copies the paths into the adapter's own list, so later edits to this local list
        // do not reach the pager.
        adapter.setData(list);
        // The adapter was attached while its count was 0, so the pager must be told the count is
        // now 4.
        adapter.notifyDataSetChanged();
    }

    private class GuidAdapter extends PagerAdapter {
        private ArrayList<String> list = new ArrayList<String>();

        public void setData(List<String> list) {
            // Null or empty input returns early and leaves any earlier list in place rather than
            // clearing it.
            if (list == null || list.size() < 1) {
                return;
            }
            this.list.clear();
            this.list.addAll(list);
        }

        @Override
        public int getCount() {
            // Both branches return list.size().
            return list.size() == 0 ? 0 : list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by its own root view, which instantiateItem returns as the key
            // object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(container.getContext()).inflate(
                    R.layout.wel_guid_item, container, false);
            ImageView ivGuid = (ImageView) view.findViewById(R.id.wel_guid_iv);
            // The last guide page shows the button that leaves the guide
            if (position == list.size() - 1) {
                TextView tv = (TextView) view.findViewById(R.id.wel_guid_tv);
                tv.setVisibility(View.VISIBLE);
                // The click casts the host to WelcomeActivity, so this fragment must be hosted by
                // one.
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((WelcomeActivity) getActivity()).guideclick();
                    }
                });
            }
            // The view is added here and removed in destroyItem, so the pager keeps only its live
            // pages as children.
            container.addView(view);
            mImageLoader.displayImage(list.get(position), ivGuid);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
