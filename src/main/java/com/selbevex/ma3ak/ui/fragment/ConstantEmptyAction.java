package com.selbevex.ma3ak.ui.fragment;

import d.b.b_2;

/**
 * Stateless singleton. Use instance, since the constructor is private.
 */
public final class ConstantEmptyAction implements b_2 {
    public static final ConstantEmptyAction instance = new ConstantEmptyAction();

    private ConstantEmptyAction() {
    }
}
