/*
 * Separate methods for the student and teacher purchase DTOs, so a presenter picks the method by
 * DTO type.
 */
package com.selbevex.ma3ak.view;

import com.selbevex.ma3ak.mvp.model.dto.AddAndBuyStudentBookDTO;
import com.selbevex.ma3ak.mvp.model.dto.AddAndBuyTeacherBookDTO;
import com.selbevex.ma3ak.network.BaseView;

public interface BookPurchaseView extends BaseView {
    void showStudentBookPurchase(AddAndBuyStudentBookDTO request);

    void showTeacherBookPurchase(AddAndBuyTeacherBookDTO  request);
}
