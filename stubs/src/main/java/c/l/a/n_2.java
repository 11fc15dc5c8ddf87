// Shim for androidx.fragment.app.FragmentStatePagerAdapter (fragment 1.2.5) under the obfuscated name the
// app's code uses: the pager's getItem(int) hands on to the short name b(int) the adapter overrides.
package c.l.a;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public abstract class n_2 extends FragmentStatePagerAdapter {

    public n_2(FragmentManager fm) {
        super(fm);
    }

    /** getItem(int) */
    public abstract d_2 b(int position);

    @Override
    public Fragment getItem(int position) {
        return b(position);
    }
}
