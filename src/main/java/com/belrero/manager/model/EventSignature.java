/*
 * Holds one SVG string. The constructor and setter store the value exactly as passed, so any
 * trimming has to happen before it reaches this class.
 */
package com.belrero.manager.model;

public class EventSignature {
    private String trimmedSignatureSvg;

    public EventSignature(String signatureSvg) {
        this.trimmedSignatureSvg = signatureSvg;
    }

    public String getTrimmedSignatureSvg() {
        return trimmedSignatureSvg;
    }

    public void setTrimmedSignatureSvg(String trimmedSignatureSvg) {
        this.trimmedSignatureSvg = trimmedSignatureSvg;
    }
}
