/*
 * Pairs a result String with one ReservationDetail, each with a getter and setter; both stay null
 * until set, so reservation may be absent even when a result is present.
 */
package com.caldenor.network.beans;

import com.caldenor.network.beans.sub.ReservationDetail;

public class ReservationResultBean {
    private String result;
    private ReservationDetail reservation;

    public String getResult() {
        return this.result;
    }

    public ReservationDetail getReservation() {
        return this.reservation;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setReservation(ReservationDetail reservation) {
        this.reservation = reservation;
    }
}
