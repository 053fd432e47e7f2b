/*
 * Forwards ViewPager2 page-change events to a MagicIndicator so the indicator follows swipes and
 * page selection. Each call registers a new callback, so binding the same pager twice delivers
 * every event twice to the indicator.
 */
package com.torvarex.project.shanshipin.utils

import androidx.viewpager2.widget.ViewPager2

import net.lucode.hackware.magicindicator.MagicIndicator

fun ViewPager2.bindMagicIndicator(magicIndicator: MagicIndicator){
    registerOnPageChangeCallback(object :ViewPager2.OnPageChangeCallback(){
        override fun onPageScrollStateChanged(state: Int) {
            magicIndicator.onPageScrollStateChanged(state)
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            magicIndicator.onPageScrolled(
                position,
                positionOffset,
                positionOffsetPixels
            )
        }

        override fun onPageSelected(position: Int) {
            magicIndicator.onPageSelected(
                position
            )
        }

    })
}
