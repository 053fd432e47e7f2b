package com.fenralia.app.cloud.ijkplayersdk.untils;

import java.util.Random;

public class Shuffle {
    private static final Random RANDOM = new Random();

    /** A random index below size other than current (current itself when size is 1). */
    public static int getRandom(int size, int current) {
        if (size <= 1) return size == 1 ? 0 : -1;
        int next = RANDOM.nextInt(size - 1);
        return next >= current ? next + 1 : next;
    }
}
