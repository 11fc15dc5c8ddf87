// Shim for androidx.fragment.app.FragmentTransaction (fragment 1.2.5) under the obfuscated name the app's
// code uses. The real transaction comes from FragmentManager.beginTransaction(), so this wraps it and hands
// each short name on to the real member.
package c.l.a;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class o_2 {

    private final FragmentTransaction transaction;

    public o_2(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** add(int, Fragment) */
    public o_2 b(int containerViewId, Fragment fragment) {
        transaction.add(containerViewId, fragment);
        return this;
    }

    /** commit() */
    public int d() {
        return transaction.commit();
    }

    /** hide(Fragment) */
    public o_2 g(Fragment fragment) {
        transaction.hide(fragment);
        return this;
    }

    /** setCustomAnimations(int, int) */
    public o_2 i(int enter, int exit) {
        transaction.setCustomAnimations(enter, exit);
        return this;
    }

    /** setTransition(int) */
    public o_2 j(int transit) {
        transaction.setTransition(transit);
        return this;
    }

    /** show(Fragment) */
    public o_2 k(Fragment fragment) {
        transaction.show(fragment);
        return this;
    }
}
