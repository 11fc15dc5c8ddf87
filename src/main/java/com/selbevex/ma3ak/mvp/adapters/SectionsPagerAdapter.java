package com.selbevex.ma3ak.mvp.adapters;

import c.l.a.d_2;
import androidx.fragment.app.FragmentManager;
import c.l.a.n_2;

import java.util.ArrayList;
import java.util.List;

public class SectionsPagerAdapter extends n_2 {

  private List<String> titles = new ArrayList<>();
  private List<d_2> fragments = new ArrayList<>();

  public SectionsPagerAdapter(FragmentManager fm) {
    super(fm);
  }

  @Override
  public d_2 b(int position) {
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
    return POSITION_NONE;
  }

  /**
   * Titles and fragments are always added as a pair, so index i in each list refers to the same
   * page.
   */
  public void addFragment(d_2 fragment, String title) {
    fragments.add(fragment);
    titles.add(title);
  }
}
