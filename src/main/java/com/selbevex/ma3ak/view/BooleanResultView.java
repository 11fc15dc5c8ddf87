/*
 * Callback that receives a single Boolean result, on top of BaseView.
 */
package com.selbevex.ma3ak.view;

import com.selbevex.ma3ak.network.BaseView;

public interface BooleanResultView extends BaseView {
    void showResult(Boolean result);
}
