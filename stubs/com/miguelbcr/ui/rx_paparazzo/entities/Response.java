// Stand-in for RxPaparazzo's Response (com.miguelbcr.ui.rx_paparazzo.entities.Response): the activity result code and
// the picked file's path.
package com.miguelbcr.ui.rx_paparazzo.entities;

public class Response<T, D> {
    private final D data;
    private final int resultCode;

    public Response(D data, int resultCode) {
        this.data = data;
        this.resultCode = resultCode;
    }

    public D data() {
        return data;
    }

    public int resultCode() {
        return resultCode;
    }
}
