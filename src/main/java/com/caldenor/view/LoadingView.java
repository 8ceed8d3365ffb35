package com.caldenor.view;

public class LoadingView {
}
