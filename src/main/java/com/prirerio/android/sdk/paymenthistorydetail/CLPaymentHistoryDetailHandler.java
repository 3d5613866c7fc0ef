/*
 * Fetches one sale's details by transaction id and reports to the ICLPaymentHistoryDetailService
 * in up to two steps. The detail response comes from CLPaymentHistoryDetailPresenter through
 * onGetTransHistoryDetailResponse and is forwarded at once. If it names an item image, a
 * CLDownloadHandler then fetches it, and the photo follows through onGetSalesHistoryImage. An
 * empty id, an invalid session or no network each produce a single failed detail response and
 * start no download.
 */
package com.prirerio.android.sdk.paymenthistorydetail;

import android.content.Context;
import android.text.TextUtils;

import com.prirerio.android.sdk.CLBaseRequestHandler;
import com.prirerio.android.sdk.R;
import com.prirerio.android.sdk.imagehandler.CLDownloadHandler;
import com.prirerio.android.sdk.imagehandler.CLDownloadImageResponse;
import com.prirerio.android.sdk.imagehandler.ICLDownloadHandler;

public class CLPaymentHistoryDetailHandler extends CLBaseRequestHandler implements CLPaymentHistoryDetailHandlerCallback, ICLPaymentHistoryDetailHandler {

    private ICLPaymentHistoryDetailService historyDetailService;
    private CLPaymentHistoryDetailResponse historyResponse;

    public CLPaymentHistoryDetailHandler(Context context, ICLPaymentHistoryDetailService historyDetailService) {
        super(context);
        this.historyDetailService = historyDetailService;
    }

    @Override
    public void doGetSalesHistoryDetail(String transId) {

        // Replaced on every call so that the empty-id branch and the session and network hooks
        // fill a new response rather than one from an earlier request.
        historyResponse = new CLPaymentHistoryDetailResponse();

        ICLPaymentHistoryDetailPresenter historyDetailPresenter = new CLPaymentHistoryDetailPresenter(applicationState, this);

        // TextUtils.isEmpty treats both null and zero-length ids as missing, so either fails here
        // before any presenter call or network request.
        if (TextUtils.isEmpty(transId)) {
            historyResponse.setMessage(context.getResources().getString(R.string.provide_transaction_id));
            historyResponse.setSuccess(false);

            historyDetailService.onGetSalesHistoryDetailResponse(historyResponse);
        } else {
            if (isRequestValid())
                historyDetailPresenter.doGetSalesHistoryDetail(transId);
        }

    }

    @Override
    public void onGetTransHistoryDetailResponse(String itemImage, CLPaymentHistoryDetailResponse transHistoryDetailResponse) {

        historyResponse = transHistoryDetailResponse;

        // The listener gets the details before the image download starts, so the item image is not
        // yet set on this response when it arrives.
        historyDetailService.onGetSalesHistoryDetailResponse(transHistoryDetailResponse);

        if (!TextUtils.isEmpty(itemImage)) {
            // The download result attaches its photo to this same response, even when a later
            // request has replaced historyResponse meanwhile.
            ICLDownloadHandler downloadHandler = new CLDownloadHandler(context,
                    downloadResponse -> onGetDownloadResponse(transHistoryDetailResponse, downloadResponse));
            downloadHandler.doDownload(itemImage);
        }

    }

    private void onGetDownloadResponse(CLPaymentHistoryDetailResponse detailResponse, CLDownloadImageResponse downloadResponse) {
        // Also stores the photo in the detail response before forwarding the download result.
        detailResponse.getPaymentResponse().setItemImage(downloadResponse.getPhoto());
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
        historyResponse.setMessage(createNoNetworkError());
        historyResponse.setSuccess(createFailedStatus());

        historyDetailService.onGetSalesHistoryDetailResponse(historyResponse);
    }

}
