package com.caldenor.quadero.view;

public class QuadeRoSettingView {
}
