package com.prirerio.android.sdk.paymenthistorydetail;

import android.content.Context;
import android.text.TextUtils;

import com.prirerio.android.sdk.CLBaseRequestHandler;
import com.prirerio.android.sdk.R;
import com.prirerio.android.sdk.imagehandler.CLDownloadHandler;
import com.prirerio.android.sdk.imagehandler.CLDownloadImageResponse;
import com.prirerio.android.sdk.imagehandler.ICLDownloadHandler;
import com.prirerio.android.sdk.imagehandler.ICLDownloadService;

/**
 * Details reach the service first; if an item image is named, it follows later through
 * onGetSalesHistoryImage.
 */
public class CLPaymentHistoryDetailHandler extends CLBaseRequestHandler implements ICLDownloadService, CLPaymentHistoryDetailHandlerCallback, ICLPaymentHistoryDetailHandler {

    private ICLPaymentHistoryDetailService historyDetailService;
    private CLPaymentHistoryDetailResponse historyResponse;

    public CLPaymentHistoryDetailHandler(Context context, ICLPaymentHistoryDetailService historyDetailService) {
        super(context);
        this.historyDetailService = historyDetailService;
    }

    @Override
    public void doGetSalesHistoryDetail(String transId) {

        // Created before any check so the empty-id path and the session and network hooks all have
        // an object to fill.
        historyResponse = new CLPaymentHistoryDetailResponse();

        ICLPaymentHistoryDetailPresenter thPresenter = new CLPaymentHistoryDetailPresenter(applicationState, this);

        // An empty or null id fails at once without contacting the server.
        if (TextUtils.isEmpty(transId)) {
            historyResponse.setMessage(context.getResources().getString(R.string.provide_transaction_id));
            historyResponse.setSuccess(false);

            historyDetailService.onGetSalesHistoryDetailResponse(historyResponse);
        } else {
            if (isRequestValid())
                thPresenter.doGetSalesHistoryDetail(transId);
        }

    }

    @Override
    public void onGetTransHistoryDetailResponse(String itemImage, CLPaymentHistoryDetailResponse transHistoryDetailResponse) {

        // Kept so the later download result can attach its photo to this same response.
        historyResponse = transHistoryDetailResponse;

        // Details are delivered before the download starts, so callers get them without waiting
        // for the image.
        historyDetailService.onGetSalesHistoryDetailResponse(transHistoryDetailResponse);

        if (!TextUtils.isEmpty(itemImage)) {
            ICLDownloadHandler downloadHandler = new CLDownloadHandler(context, this);
            downloadHandler.doDownload(itemImage);
        }

    }

    @Override
    public void onGetDownloadResponse(CLDownloadImageResponse downloadResponse) {
        // Also stores the photo in the held response before forwarding the download result.
        historyResponse.getPaymentResponse().setItemImage(downloadResponse.getPhoto());
        historyDetailService.onGetSalesHistoryImage(downloadResponse);
    }

    @Override
    protected void onHandleSessionNotValid() {
        historyResponse.setMessage(createSessionNotValidError());
        historyResponse.setSuccess(createFailedStatus());

        historyDetailService.onGetSalesHistoryDetailResponse(historyResponse);
    }

    @Override
    protected void onHandleNoNetwork() {
        historyResponse.setMessage(createNoNoNetworkError());
        historyResponse.setSuccess(createFailedStatus());

        historyDetailService.onGetSalesHistoryDetailResponse(historyResponse);
    }

}
