/*
 * Callback that receives a list of BooksDTO, plus the BaseView callbacks.
 */
package com.selbevex.ma3ak.view;

import com.selbevex.ma3ak.mvp.model.dto.BooksDTO;
import com.selbevex.ma3ak.network.BaseView;

import java.util.List;

public interface BookListView extends BaseView {
    void showBooks(List<BooksDTO> result);
}
