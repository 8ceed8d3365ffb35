/*
 * Copies each frame's Float value onto one property of a NAZoomableView, chosen by property: 0
 * sets scaleX, 1 scaleY, 2 translationX and any other value translationY.
 */
package com.caldenor.epubreader.epubReaderMVP

import android.animation.ValueAnimator

class ZoomAnimatorUpdateListener(val zoomView: NAZoomableView, val property: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        with(zoomView) {
            when (property) {
                0 -> scaleX = animation.animatedValue as Float
                1 -> scaleY = animation.animatedValue as Float
                2 -> translationX = animation.animatedValue as Float
                else -> translationY = animation.animatedValue as Float
            }
        }
    }
}
