/*
 * Holds pager pages and their tab titles in two parallel lists. addFragment appends to both lists
 * together, so index i in each list refers to the same page.
 */
package com.selbevex.ma3ak.mvp.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

  private List<String> titles = new ArrayList<>();
  private List<Fragment> fragments = new ArrayList<>();

  public SectionsPagerAdapter(FragmentManager fm) {
    super(fm);
  }

  @Override
  public Fragment getItem(int position) {
    return fragments.get(position);
  }

  @Override
  public int getCount() {
    return fragments.size();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return titles.get(position);
  }

  @Override
  public int getItemPosition(Object object) {
    // Returning POSITION_NONE makes the pager treat every page as gone on each
    // notifyDataSetChanged, so all pages are rebuilt from the lists.
    return POSITION_NONE;
  }

  public void addFragment(Fragment fragment, String title) {
    fragments.add(fragment);
    titles.add(title);
  }
}
