package com.android.billingclient;

public final class R {
  private R() {}

  public static final class raw {
    public static final int com_android_billingclient_heterodyne_info = 0x7f100002;
    public static final int com_android_billingclient_registration_info = 0x7f100003;
  }

  public static final class xml {
    public static final int com_android_billingclient_phenotype = 0x7f140000;
  }
}
