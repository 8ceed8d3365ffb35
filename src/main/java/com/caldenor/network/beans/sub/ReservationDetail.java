/*
 * Holds one reservation: its id, the date it was made and the expected arrival date, all as text;
 * unlike LoanDetail, it is not Serializable.
 */
package com.caldenor.network.beans.sub;

public class ReservationDetail {
    private String id;
    private String reservationDate;
    /**
     * expectedArrivalDate is stored as received and may be null; nothing here parses it.
     */
    private String expectedArrivalDate;

    public String getId() {
        return this.id;
    }

    public String getReservationDate() {
        return this.reservationDate;
    }

    public String getExpectedArrivalDate() {
        return this.expectedArrivalDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReservationDate(String reservationDate) {
        this.reservationDate = reservationDate;
    }

    public void setExpectedArrivalDate(String expectedArrivalDate) {
        this.expectedArrivalDate = expectedArrivalDate;
    }
}
