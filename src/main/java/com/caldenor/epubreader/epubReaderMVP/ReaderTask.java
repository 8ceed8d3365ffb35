package com.caldenor.epubreader.epubReaderMVP;

public class ReaderTask {
}
