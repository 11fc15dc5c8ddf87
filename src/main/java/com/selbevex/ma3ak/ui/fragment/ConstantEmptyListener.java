package com.selbevex.ma3ak.ui.fragment;

import d.b.b_2;

/**
 * Stateless singleton. Use instance, since the constructor is private.
 */
public final class ConstantEmptyListener implements b_2 {
    public static final ConstantEmptyListener instance = new ConstantEmptyListener();

    private ConstantEmptyListener() {
    }
}
