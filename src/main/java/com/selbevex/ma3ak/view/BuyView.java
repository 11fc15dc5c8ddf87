/*
 * Both methods take a BuyResponseDTO; only the method called tells them apart.
 */
package com.selbevex.ma3ak.view;

import com.selbevex.ma3ak.mvp.model.dto.BuyResponseDTO;
import com.selbevex.ma3ak.network.BaseView;

public interface BuyView extends BaseView {
    void showBuyResponse(BuyResponseDTO buyResponseDTO);

    void showBuyResult(BuyResponseDTO buyResponseDTO);
}
