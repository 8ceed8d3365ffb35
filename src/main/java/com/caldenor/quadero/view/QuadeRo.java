package com.caldenor.quadero.view;

public class QuadeRo {
}
