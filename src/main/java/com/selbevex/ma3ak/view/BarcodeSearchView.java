/*
 * Callback that receives a SearchStudentUsingBarCodeDTO result, in addition to the BaseView
 * callbacks.
 */
package com.selbevex.ma3ak.view;

import com.selbevex.ma3ak.mvp.model.dto.SearchStudentUsingBarCodeDTO;
import com.selbevex.ma3ak.network.BaseView;

public interface BarcodeSearchView extends BaseView {
    void showBarcodeStudent(SearchStudentUsingBarCodeDTO searchStudentUsingBarCodeDTO);
}
