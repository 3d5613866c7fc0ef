// Stand-in for RxPaparazzo's crop Options (com.miguelbcr.ui.rx_paparazzo.entities.Options, no reachable registry serves
// the library): only the members the app sets. The stand-in crops plainly to the aspect ratio; the toolbar colour of
// the real crop screen is accepted and ignored (there is no crop screen).
package com.miguelbcr.ui.rx_paparazzo.entities;

public class Options {
    private float aspectRatioX, aspectRatioY;

    public void setToolbarColor(int toolbarColor) {
    }

    public void setAspectRatio(float x, float y) {
        aspectRatioX = x;
        aspectRatioY = y;
    }

    public float getAspectRatioX() {
        return aspectRatioX;
    }

    public float getAspectRatioY() {
        return aspectRatioY;
    }
}
