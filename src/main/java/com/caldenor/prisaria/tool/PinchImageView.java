package com.caldenor.prisaria.tool;

public class PinchImageView {
}
