package app.adapter2;

import a.k.a.g_2;
import a.k.a.m;

import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * Pages over the caller's own list, stored without copying. Later edits to that list change what
 * getCount and getItemPosition return.
 */
public class FragmentListAdapter extends m {
    public List<Fragment> fragments;

    public FragmentListAdapter(g_2 fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // indexOf compares with equals, so a fragment's position is its current index in the list.
        int index = fragments.indexOf(object);
        // -2 tells the pager the fragment is no longer in the list
        if (index == -1)
            return -2;
        else
            return index;
    }
}
