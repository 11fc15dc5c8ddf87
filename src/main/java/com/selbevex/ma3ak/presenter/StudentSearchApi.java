package com.selbevex.ma3ak.presenter;

import com.selbevex.ma3ak.mvp.model.dto.SearchStudentUsingBarCodeDTO;
import com.selbevex.ma3ak.network.ApiClient;
import com.selbevex.ma3ak.view.BarcodeSearchView;

import io.reactivex.Observer;

import java.util.Map;

/**
 * Looks a student up by barcode for a teacher ({TeacherId, BarCode}) at
 * invitations/SearchForStudentUsingBarCode. The reply goes to showBarcodeStudent, which reads its
 * code (200 found, 704 invalid, 707 not scanned by a student yet, 708 already added).
 */
public class StudentSearchApi extends ApiClient {

    BarcodeSearchView view;

    public StudentSearchApi(BarcodeSearchView view) {
        this.view = view;
    }

    public void searchStudentByBarcode(Map<String, Object> params) {
        Observer<SearchStudentUsingBarCodeDTO> observer = new ViewObserver<SearchStudentUsingBarCodeDTO>(view) {
            @Override
            public void onNext(SearchStudentUsingBarCodeDTO result) {
                view.showBarcodeStudent(result);
            }
        };

        if (liveApi() != null) {
            subscribe(liveApi().searchStudentUsingBarCode(params), observer);
        } else {
            view.onNoInternet();
        }
    }
}
