package com.caldenor.quadero;

public class QuadeRoActivity {
}
