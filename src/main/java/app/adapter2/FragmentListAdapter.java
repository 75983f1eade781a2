/*
 * Feeds a ViewPager from a caller-owned list of fragments. The count and items come straight from
 * the list, and position lookups let the pager drop fragments that are no longer in it.
 */
package app.adapter2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class FragmentListAdapter extends FragmentStatePagerAdapter {
    /**
     * The list is kept by reference, not copied, so edits to it take effect once the pager is told
     * its data changed.
     */
    public List<Fragment> fragments;

    public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        int index = fragments.indexOf(object);
        // POSITION_NONE tells the pager the fragment is no longer in the list
        if (index == -1)
            return POSITION_NONE;
        else
            return index;
    }
}
