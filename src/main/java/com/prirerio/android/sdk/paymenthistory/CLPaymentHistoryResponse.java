/*
 * Holds one page of sales history: the listed payments, paging position, a has-more flag and
 * totals, plus the message and success status inherited from CLResponse. It implements Parcelable
 * so the whole result, including those inherited fields, can be written to a Parcel and rebuilt by
 * CREATOR.
 */
package com.prirerio.android.sdk.paymenthistory;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirerio.android.sdk.CLResponse;
import com.prirerio.android.sdk.payment.CLPaymentResponse;

import java.util.List;

public class CLPaymentHistoryResponse extends CLResponse implements Parcelable {

    private String readerSerialNo;
    private String userID;
    private int pagingNo;
    private int itemsPerPage;
    private boolean hasMore;
    /**
     * Each entry is a CLPaymentResponse, which is parcelled and rebuilt through its own CREATOR
     * along with this object.
     */
    private List<CLPaymentResponse> paymentList;
    private String totalAmount;
    private int totalTransactionCount;

    public String getReaderSerialNo() {
        return readerSerialNo;
    }

    public void setReaderSerialNo(String readerSerialNo) {
        this.readerSerialNo = readerSerialNo;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public int getPagingNo() {
        return pagingNo;
    }

    public void setPagingNo(int pagingNo) {
        this.pagingNo = pagingNo;
    }

    public int getItemsPerPage() {
        return itemsPerPage;
    }

    public void setItemsPerPage(int itemsPerPage) {
        this.itemsPerPage = itemsPerPage;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public List<CLPaymentResponse> getPaymentList() {
        return paymentList;
    }

    public void setPaymentList(List<CLPaymentResponse> paymentList) {
        this.paymentList = paymentList;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getTotalTransactionCount() {
        return totalTransactionCount;
    }

    public void setTotalTransactionCount(int totalTransactionCount) {
        this.totalTransactionCount = totalTransactionCount;
    }

    @Override
    public int describeContents() {
        // Zero reports that none of the parcelled fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the contract with the Parcel constructor, which reads the same types
        // in the same sequence. A field added in one place but not at the matching position in the
        // other misaligns every value read after it.
        dest.writeString(this.readerSerialNo);
        dest.writeString(this.userID);
        dest.writeInt(this.pagingNo);
        dest.writeInt(this.itemsPerPage);
        // The boolean is stored as byte 1 for true and 0 for false, and reading treats any
        // non-zero byte as true.
        dest.writeByte(this.hasMore ? (byte) 1 : (byte) 0);
        // A null list is written as a length of -1 and comes back from createTypedArrayList as
        // null, not as an empty list.
        dest.writeTypedList(this.paymentList);
        dest.writeString(this.totalAmount);
        dest.writeInt(this.totalTransactionCount);
        // The inherited message and success flag go last and are read back through the setters at
        // the end of the constructor.
        dest.writeString(getMessage());
        dest.writeByte(isSuccess() ? (byte) 1 : (byte) 0);
    }

    public CLPaymentHistoryResponse() {
    }

    protected CLPaymentHistoryResponse(Parcel in) {
        this.readerSerialNo = in.readString();
        this.userID = in.readString();
        this.pagingNo = in.readInt();
        this.itemsPerPage = in.readInt();
        this.hasMore = in.readByte() != 0;
        this.paymentList = in.createTypedArrayList(CLPaymentResponse.CREATOR);
        this.totalAmount = in.readString();
        this.totalTransactionCount = in.readInt();
        setMessage(in.readString());
        setSuccess(in.readByte() != 0);
    }

    public static final Parcelable.Creator<CLPaymentHistoryResponse> CREATOR = new Parcelable.Creator<CLPaymentHistoryResponse>() {
        @Override
        public CLPaymentHistoryResponse createFromParcel(Parcel source) {
            return new CLPaymentHistoryResponse(source);
        }

        @Override
        public CLPaymentHistoryResponse[] newArray(int size) {
            return new CLPaymentHistoryResponse[size];
        }
    };
}
