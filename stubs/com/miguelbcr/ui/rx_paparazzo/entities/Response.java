// Stand-in for RxPaparazzo's Response (com.miguelbcr.ui.rx_paparazzo.entities.Response): the caller, the activity
// result code and the picked file's path.
package com.miguelbcr.ui.rx_paparazzo.entities;

public class Response<T, D> {
    private final T targetUI;
    private final D data;
    private final int resultCode;

    public Response(T targetUI, D data, int resultCode) {
        this.targetUI = targetUI;
        this.data = data;
        this.resultCode = resultCode;
    }

    public T targetUI() {
        return targetUI;
    }

    public D data() {
        return data;
    }

    public int resultCode() {
        return resultCode;
    }
}
