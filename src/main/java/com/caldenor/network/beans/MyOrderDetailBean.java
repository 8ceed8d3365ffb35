/*
 * Holds one order's detail as a tree of mutable beans. The outer class carries order-level ints, a
 * date string, a resend flag and a list of items, and each nested static class groups one
 * sub-record: atm, conveniencestore, invoices, invoices_shippinginfos, payments or shippinginfos.
 * Every type is only fields, each with one getter and one setter, with no validation and no
 * derived values. Any relation between the amounts, such as a total against fees and vouchers, is
 * therefore never checked here. Unset int fields read as 0, the boolean as false and references as
 * null.
 */
package com.caldenor.network.beans;

import java.util.List;

/**
 * Final, so it cannot be subclassed. The nested types are static, so they can be created without
 * an outer instance, e.g. new MyOrderDetailBean.AtmBean().
 */
public final class MyOrderDetailBean {
    private AtmBean atm;
    private ConveniencestoreBean conveniencestore;
    /**
     * Stored as a plain int, so an absent value and a real zero both read as 0 and callers cannot
     * tell them apart.
     */
    private int handlingfee;
    private InvoicesBean invoices;
    /**
     * The underscore is kept in the getter and setter names, so bean-property tools see this
     * property as invoices_shippinginfos.
     */
    private InvoicesShippinginfosBean invoices_shippinginfos;
    /**
     * Kept as raw text; no date format is parsed or checked here.
     */
    private String orderdate;
    private int orderid;
    /**
     * The list reference is stored and returned as given, not copied. Edits made through
     * getOrderitems, or by the caller that passed the list in, change this bean's list; it is null
     * when never set.
     */
    private List<OrderitemsBean> orderitems;
    private int paymentprocessfee;
    /**
     * The fully qualified name resolves to the nested PaymentsBean below, the same type the getter
     * and setter use by its simple name.
     */
    private com.caldenor.network.beans.MyOrderDetailBean.PaymentsBean payments;
    /**
     * Defaults to false until setResend is called.
     */
    private boolean resend;
    private com.caldenor.network.beans.MyOrderDetailBean.ShippinginfosBean shippinginfos;
    private int store;
    /**
     * Kept separately from totalprice and the fee fields. Nothing here adds or compares them, so a
     * caller reading both gets whatever values were set.
     */
    private int summary;
    private int totalprice;
    private int voucher;

    public final AtmBean getAtm() {
        return atm;
    }

    public final ConveniencestoreBean getConveniencestore() {
        return conveniencestore;
    }

    public final int getHandlingfee() {
        return handlingfee;
    }

    public final InvoicesBean getInvoices() {
        return invoices;
    }

    public final InvoicesShippinginfosBean getInvoices_shippinginfos() {
        return invoices_shippinginfos;
    }

    public final String getOrderdate() {
        return orderdate;
    }

    public final int getOrderid() {
        return orderid;
    }

    public final List<OrderitemsBean> getOrderitems() {
        return orderitems;
    }

    public final int getPaymentprocessfee() {
        return paymentprocessfee;
    }

    public final PaymentsBean getPayments() {
        return payments;
    }

    public final ShippinginfosBean getShippinginfos() {
        return shippinginfos;
    }

    public final int getStore() {
        return store;
    }

    public final int getSummary() {
        return summary;
    }

    public final int getTotalprice() {
        return totalprice;
    }

    public final int getVoucher() {
        return voucher;
    }

    /**
     * Named isResend rather than getResend, following the bean convention for primitive boolean
     * properties.
     */
    public final boolean isResend() {
        return resend;
    }

    public final void setAtm(AtmBean atm) {
        this.atm = atm;
    }

    public final void setConveniencestore(ConveniencestoreBean conveniencestore) {
        this.conveniencestore = conveniencestore;
    }

    public final void setHandlingfee(int handlingfee) {
        this.handlingfee = handlingfee;
    }

    public final void setInvoices(InvoicesBean invoices) {
        this.invoices = invoices;
    }

    public final void setInvoices_shippinginfos(InvoicesShippinginfosBean invoices_shippinginfos) {
        this.invoices_shippinginfos = invoices_shippinginfos;
    }

    public final void setOrderdate(String orderdate) {
        this.orderdate = orderdate;
    }

    public final void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    public final void setOrderitems(List<OrderitemsBean> orderitems) {
        this.orderitems = orderitems;
    }

    public final void setPaymentprocessfee(int paymentprocessfee) {
        this.paymentprocessfee = paymentprocessfee;
    }

    public final void setPayments(PaymentsBean payments) {
        this.payments = payments;
    }

    public final void setResend(boolean resend) {
        this.resend = resend;
    }

    public final void setShippinginfos(ShippinginfosBean shippinginfos) {
        this.shippinginfos = shippinginfos;
    }

    public final void setStore(int store) {
        this.store = store;
    }

    public final void setSummary(int summary) {
        this.summary = summary;
    }

    public final void setTotalprice(int totalprice) {
        this.totalprice = totalprice;
    }

    public final void setVoucher(int voucher) {
        this.voucher = voucher;
    }

    /**
     * Sub-record held in the outer atm field: an int amount, an int bank number and two text
     * fields. Nothing links its amount to the outer totals.
     */
    public static final class AtmBean {
        private int amount;
        private int banknumber;
        private String desc;
        private String transno;

        public final int getAmount() {
            return amount;
        }

        public final int getBanknumber() {
            return banknumber;
        }

        public final String getDesc() {
            return desc;
        }

        public final String getTransno() {
            return transno;
        }

        public final void setAmount(int amount) {
            this.amount = amount;
        }

        public final void setBanknumber(int banknumber) {
            this.banknumber = banknumber;
        }

        public final void setDesc(String desc) {
            this.desc = desc;
        }

        public final void setTransno(String transno) {
            this.transno = transno;
        }
    }

    /**
     * Sub-record held in the outer conveniencestore field. It has the same amount, desc and
     * transno shape as AtmBean, but a free-text parameter in place of the bank number. The two
     * classes share no base type, so code handling both must treat them separately.
     */
    public static final class ConveniencestoreBean {
        private int amount;
        private String desc;
        private String parameter;
        private String transno;

        public final int getAmount() {
            return amount;
        }

        public final String getDesc() {
            return desc;
        }

        public final String getParameter() {
            return parameter;
        }

        public final String getTransno() {
            return transno;
        }

        public final void setAmount(int amount) {
            this.amount = amount;
        }

        public final void setDesc(String desc) {
            this.desc = desc;
        }

        public final void setParameter(String parameter) {
            this.parameter = parameter;
        }

        public final void setTransno(String transno) {
            this.transno = transno;
        }
    }

    /**
     * Sub-record for the outer invoices field. Number and randomnumber are text, so any leading
     * zeros or letters in them survive as given.
     */
    public static final class InvoicesBean {
        private int amount;
        private String number;
        private String randomnumber;

        public final int getAmount() {
            return amount;
        }

        public final String getNumber() {
            return number;
        }

        public final String getRandomnumber() {
            return randomnumber;
        }

        public final void setAmount(int amount) {
            this.amount = amount;
        }

        public final void setNumber(String number) {
            this.number = number;
        }

        public final void setRandomnumber(String randomnumber) {
            this.randomnumber = randomnumber;
        }
    }

    /**
     * Sub-record for invoices_shippinginfos. It repeats InvoicesBean's amount, number and
     * randomnumber and ShippinginfosBean's address, recipient and telphone, plus invoicetitle and
     * unisn. It extends neither class, so a change to one of those classes is not reflected here.
     */
    public static final class InvoicesShippinginfosBean {
        private String address;
        private int amount;
        private String invoicetitle;
        private String number;
        private String randomnumber;
        private String recipient;
        private String telphone;
        private String unisn;

        public final String getAddress() {
            return address;
        }

        public final int getAmount() {
            return amount;
        }

        public final String getInvoicetitle() {
            return invoicetitle;
        }

        public final String getNumber() {
            return number;
        }

        public final String getRandomnumber() {
            return randomnumber;
        }

        public final String getRecipient() {
            return recipient;
        }

        public final String getTelphone() {
            return telphone;
        }

        public final String getUnisn() {
            return unisn;
        }

        public final void setAddress(String address) {
            this.address = address;
        }

        public final void setAmount(int amount) {
            this.amount = amount;
        }

        public final void setInvoicetitle(String invoicetitle) {
            this.invoicetitle = invoicetitle;
        }

        public final void setNumber(String number) {
            this.number = number;
        }

        public final void setRandomnumber(String randomnumber) {
            this.randomnumber = randomnumber;
        }

        public final void setRecipient(String recipient) {
            this.recipient = recipient;
        }

        public final void setTelphone(String telphone) {
            this.telphone = telphone;
        }

        public final void setUnisn(String unisn) {
            this.unisn = unisn;
        }
    }

    /**
     * One element of the outer orderitems list, with a name, an int pid and an int price. There is
     * no quantity field, so price is whatever per-entry value was set.
     */
    public static final class OrderitemsBean {
        private String name;
        private int pid;
        private int price;

        public final String getName() {
            return name;
        }

        public final int getPid() {
            return pid;
        }

        public final int getPrice() {
            return price;
        }

        public final void setName(String name) {
            this.name = name;
        }

        public final void setPid(int pid) {
            this.pid = pid;
        }

        public final void setPrice(int price) {
            this.price = price;
        }
    }

    /**
     * Sub-record for the outer payments field. Method and status are free text with no fixed set
     * of values checked here, and payamount is kept apart from the outer totalprice.
     */
    public static final class PaymentsBean {
        private String method;
        private int payamount;
        private String status;

        public final String getMethod() {
            return method;
        }

        public final int getPayamount() {
            return payamount;
        }

        public final String getStatus() {
            return status;
        }

        public final void setMethod(String method) {
            this.method = method;
        }

        public final void setPayamount(int payamount) {
            this.payamount = payamount;
        }

        public final void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * Sub-record for the outer shippinginfos field, holding three text contact fields; unset ones
     * read as null.
     */
    public static final class ShippinginfosBean {
        private String address;
        private String recipient;
        private String telphone;

        public final String getAddress() {
            return address;
        }

        public final String getRecipient() {
            return recipient;
        }

        public final String getTelphone() {
            return telphone;
        }

        public final void setAddress(String address) {
            this.address = address;
        }

        public final void setRecipient(String recipient) {
            this.recipient = recipient;
        }

        public final void setTelphone(String telphone) {
            this.telphone = telphone;
        }
    }
}
