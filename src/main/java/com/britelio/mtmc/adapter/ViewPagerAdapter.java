/*
 * Supplies pages to a ViewPager from two parallel lists, one of fragments and one of tab titles.
 */
package com.britelio.mtmc.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    private Context mComtext;



    private List<? extends Fragment> fs;
    private List<String>  list;

    public ViewPagerAdapter(Context context,FragmentManager fm,List<String>list, List<? extends Fragment> fs) {
        super( fm );
        this.mComtext=context;

    this.list=list;
        this.fs  = fs;
    }

    @Override
    public int getCount() {
        // The page count follows the fragment list alone, so the title list needs at least as many
        // entries.
        return fs!=null?fs.size():0;
    }

    @Override
    public Fragment getItem(int position) {

        return fs!=null?fs.get(position):null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes the title list directly; a shorter list throws here.
        return list.get(position);
    }
}
