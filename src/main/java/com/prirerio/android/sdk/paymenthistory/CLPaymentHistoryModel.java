/*
 * Turns a SALES_HISTORY reply into a CLPaymentHistoryResponse on top of CLServiceModel. fill
 * copies the paging and totals fields and maps each listed transaction. The mapping reuses
 * CLPaymentResponseModel through a private subclass: each transaction is wrapped in a throwaway
 * dto as its transactionDetail, so the same fill that handles a payment reply builds its
 * CLPaymentResponse.
 */
package com.prirerio.android.sdk.paymenthistory;

import com.prirerio.android.sdk.CLServiceCallback;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.bean.JSONTransaction;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.prirerio.android.sdk.payment.CLPaymentResponseModel;
import com.prirerio.android.sdk.payment.CLServiceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * SALES_HISTORY model: a success response carries the page (paging data, totals and one
 * CLPaymentResponse per transaction of the reply's transactionList).
 */
class CLPaymentHistoryModel extends CLServiceModel<CLPaymentHistoryResponse> {

    CLPaymentHistoryModel(CLServiceCallback<JSONServiceDTO, CLPaymentHistoryResponse> callback) {
        super(callback);
    }

    @Override
    protected CLPaymentHistoryResponse newResponse() {
        return new CLPaymentHistoryResponse();
    }

    @Override
    protected void fill(JSONServiceDTO reply, CLPaymentHistoryResponse response) {
        response.setReaderSerialNo(reply.getReaderSerialNo());
        response.setUserID(reply.getUserID());
        // Null paging and count fields become 0 and a null hasMore becomes false; totalAmount is
        // copied as is.
        response.setPagingNo(reply.getPagingNo() != null ? reply.getPagingNo() : 0);
        response.setItemsPerPage(reply.getItemsPerPage() != null ? reply.getItemsPerPage() : 0);
        response.setHasMore(Boolean.TRUE.equals(reply.getHasMore()));
        response.setTotalAmount(reply.getTotalAmount());
        response.setTotalTransactionCount(reply.getTotalTransactionCount() != null ? reply.getTotalTransactionCount() : 0);
        List<CLPaymentResponse> list = new ArrayList<>();
        // A null transactionList yields an empty, non-null paymentList.
        if (reply.getTransactionList() != null) {
            // One mapper serves the whole page.
            TransactionMapper mapper = new TransactionMapper();
            for (JSONTransaction transaction : reply.getTransactionList()) {
                list.add(mapper.map(transaction));
            }
        }
        response.setPaymentList(list);
    }

    /** Maps one listed transaction the way a payment reply's transactionDetail is mapped. */
    private static class TransactionMapper extends CLPaymentResponseModel {
        TransactionMapper() {
            // No callback is given, because the mapper is only used for newResponse and fill and
            // never sends a request.
            super(null);
        }

        CLPaymentResponse map(JSONTransaction transaction) {
            JSONServiceDTO item = new JSONServiceDTO();
            item.setTransactionDetail(transaction);
            CLPaymentResponse response = newResponse();
            fill(item, response);
            // The listed transaction's own status is written last, so it wins over any status that
            // fill set.
            response.setTransactionStatus(transaction.getTransactionStatus());
            return response;
        }
    }
}
